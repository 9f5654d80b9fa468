/*
 * Tracks each player's thirst on a 0-to-max scale, drains it on a timer and shows it as a boss bar
 * or action bar. start schedules a decay task and, if display is enabled, a display task; stop
 * cancels both and removes every boss bar, and start calls stop first so restarts never stack
 * timers. Each decay tick lowers thirst through setThirst, then applies damage and potion effects.
 * Each display tick renders from the same stored value.
 */
package com.tellelin.waterborne.hydration;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.data.PlayerData;
import com.tellelin.waterborne.util.EffectUtil;
import com.tellelin.waterborne.util.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitTask;

public class ThirstManager {

    private final Waterborne plugin;
    private BukkitTask decayTask;
    private BukkitTask displayTask;
    /**
     * One reusable boss bar per player UUID, created lazily by updateBossBar and dropped by
     * removeBossBar or removeAllBossBars.
     */
    private final Map<UUID, BossBar> bossBars = new HashMap<>();

    public ThirstManager(Waterborne plugin) {
        this.plugin = plugin;
    }

    /**
     * Read from config on every call, so a reload takes effect without restarting the tasks.
     */
    public double max() { return plugin.getConfig().getDouble("thirst.max", 100.0); }

    public void start() {
        stop();

        // Clamped to at least 20 ticks, one second, so a tiny or negative config value cannot run
        // decay every tick.
        int decayInterval = Math.max(20, plugin.getConfig().getInt("thirst.decay.interval-ticks", 120));
        decayTask = Bukkit.getScheduler().runTaskTimer(plugin, this::tickDecay, decayInterval, decayInterval);

        if (plugin.getConfig().getBoolean("display.enabled", true)) {
            int displayInterval = Math.max(5, plugin.getConfig().getInt("display.interval-ticks", 20));
            displayTask = Bukkit.getScheduler().runTaskTimer(plugin, this::tickDisplay, displayInterval, displayInterval);
        }
    }

    public void stop() {
        if (decayTask != null) { decayTask.cancel(); decayTask = null; }
        if (displayTask != null) { displayTask.cancel(); displayTask = null; }
        removeAllBossBars();
    }

    private void tickDecay() {
        double base = plugin.getConfig().getDouble("thirst.decay.base", 1.0);
        double sprintExtra = plugin.getConfig().getDouble("thirst.decay.sprint-extra", 1.0);
        double hotExtra = plugin.getConfig().getDouble("thirst.decay.hot-biome-extra", 1.5);
        List<String> hotBiomes = plugin.getConfig().getStringList("thirst.decay.hot-biomes");

        // Config is read once per tick above and shared by all players in this loop.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!plugin.isAffected(p)) continue;
            PlayerData pd = plugin.getStorage().get(p.getUniqueId());
            if (pd == null) continue;

            // Example with defaults: sprinting in a hot biome costs 1 + 1 + 1.5 = 3.5 per
            // interval, so 80 becomes 76.5; the result is floored at 0 by setThirst.
            double dec = base;
            if (p.isSprinting()) dec += sprintExtra;
            if (isHot(p, hotBiomes)) dec += hotExtra;

            setThirst(pd, pd.getThirst() - dec);
            applyThirstEffects(p, pd);
        }
    }

    private boolean isHot(Player p, List<String> hotBiomes) {
        if (hotBiomes.isEmpty()) return false;
        String key;
        try {
            // Uses the biome key's path without its namespace, so list entries like "desert" match
            // and "minecraft:desert" does not.
            key = p.getLocation().getBlock().getBiome().getKey().getKey().toLowerCase();
        } catch (Throwable t) {
            // If the key lookup throws, the biome's string form is compared instead.
            key = p.getLocation().getBlock().getBiome().toString().toLowerCase();
        }
        for (String b : hotBiomes) if (b.equalsIgnoreCase(key)) return true;
        return false;
    }

    private void applyThirstEffects(Player p, PlayerData pd) {
        double t = pd.getThirst();
        // Damage repeats on every decay tick while thirst stays at or below zero.
        if (t <= 0.0 && plugin.getConfig().getBoolean("thirst.damage-at-zero.enabled", true)) {
            double dmg = plugin.getConfig().getDouble("thirst.damage-at-zero.amount", 1.0);
            if (dmg > 0.0) p.damage(dmg);
        }

        ConfigurationSection eff = plugin.getConfig().getConfigurationSection("thirst.effects");
        if (eff == null) return;

        // Section keys are numeric thresholds; non-numeric keys are skipped, and sorting ascending
        // makes the loop below find the lowest threshold at or above the current thirst.
        List<Integer> keys = new ArrayList<>();
        for (String k : eff.getKeys(false)) {
            try { keys.add(Integer.parseInt(k)); } catch (NumberFormatException ignored) {}
        }
        Collections.sort(keys);
        // Lasts 40 ticks past the decay interval, at least 60, so effects overlap into the next
        // decay tick and stay on while thirst remains low; the default 120 gives 160.
        int effDuration = Math.max(60, plugin.getConfig().getInt("thirst.decay.interval-ticks", 120) + 40);

        for (int k : keys) {
            // Only the first matching tier applies: with keys 10 and 30, thirst 25 gets tier 30's
            // effects and thirst 5 gets only tier 10's.
            if (t <= k) {
                for (String raw : eff.getStringList(String.valueOf(k))) {
                    PotionEffect pe = EffectUtil.parse(raw, effDuration);
                    if (pe != null) p.addPotionEffect(pe);
                }
                break;
            }
        }
    }

    private void tickDisplay() {
        String mode = plugin.getConfig().getString("display.mode", "BOSSBAR").toUpperCase();
        // Re-read each tick so turning display off at runtime removes existing bars on the next
        // pass.
        boolean enabled = plugin.getConfig().getBoolean("display.enabled", true);
        double showBelow = plugin.getConfig().getDouble("display.show-below-percent", 100.0);

        for (Player p : Bukkit.getOnlinePlayers()) {
            UUID id = p.getUniqueId();
            PlayerData pd = plugin.getStorage().get(id);

            boolean shouldShow = enabled && !mode.equals("NONE") && plugin.isAffected(p) && pd != null && pd.isHudEnabled();
            if (shouldShow) {
                double percent = pd.getThirst() / max() * 100.0;
                // Example: with threshold 50, thirst 60 of 100 is 60 percent and is hidden; the
                // default 100 never hides.
                if (percent > showBelow) shouldShow = false; // solo muestra si está por debajo del umbral
            }

            if (!shouldShow) {
                removeBossBar(id);
                continue;
            }

            if (mode.equals("BOSSBAR")) {
                updateBossBar(p, pd);
            } else if (mode.equals("ACTIONBAR")) {
                // Clears any boss bar left over from a switch to action bar mode.
                removeBossBar(id);
                MessageUtils.actionBar(p, formatDisplay(pd));
            }
        }
    }

    private void updateBossBar(Player p, PlayerData pd) {
        double max = max();
        double value = pd.getThirst();
        int percent = (int) Math.round(value / max * 100.0);

        String title = plugin.getConfig().getString("display.bossbar.title", "<aqua>💧 Sed: %percent%%")
                .replace("%percent%", String.valueOf(percent))
                .replace("%value%", String.valueOf((int) Math.round(value)))
                .replace("%max%", String.valueOf((int) Math.round(max)));

        // Colores dinámicos por porcentaje restante
        BarColor color;
        double medium = plugin.getConfig().getDouble("display.bossbar.medium-threshold-percent", 50.0);
        double low = plugin.getConfig().getDouble("display.bossbar.low-threshold-percent", 25.0);

        // Comparisons are strict: 50 percent with medium 50 falls to the medium colour, and 25
        // with low 25 falls to the low colour.
        if (percent > medium) color = parseColor(plugin.getConfig().getString("display.bossbar.color-high", "BLUE"), BarColor.BLUE);
        else if (percent > low) color = parseColor(plugin.getConfig().getString("display.bossbar.color-medium", "YELLOW"), BarColor.YELLOW);
        else color = parseColor(plugin.getConfig().getString("display.bossbar.color-low", "RED"), BarColor.RED);

        BossBar bar = bossBars.get(p.getUniqueId());
        if (bar == null) {
            // Style is only applied when the bar is created, so a style change in config shows
            // only after the bar is removed and rebuilt.
            bar = Bukkit.createBossBar(MessageUtils.legacy(title), color,
                    parseStyle(plugin.getConfig().getString("display.bossbar.style", "SEGMENTED_10"), BarStyle.SEGMENTED_10));
            bar.addPlayer(p);
            bossBars.put(p.getUniqueId(), bar);
        } else {
            bar.setTitle(MessageUtils.legacy(title));
            bar.setColor(color);
            // Re-attaches the player if the cached bar has lost them as a viewer.
            if (!bar.getPlayers().contains(p)) bar.addPlayer(p);
        }

        // Clamped to 0..1 because Bukkit rejects boss bar progress outside that range.
        bar.setProgress(Math.max(0.0, Math.min(1.0, value / max)));
        bar.setVisible(true);
    }

    public void removeBossBar(UUID id) {
        BossBar bar = bossBars.remove(id);
        // Detaches all viewers before the bar is dropped; an unknown UUID is a no-op.
        if (bar != null) bar.removeAll();
    }

    public void removeAllBossBars() {
        for (BossBar bar : bossBars.values()) bar.removeAll();
        bossBars.clear();
    }

    private BarColor parseColor(String s, BarColor def) {
        // Any bad or missing name, including null, falls back to the given default.
        try { return BarColor.valueOf(s.toUpperCase()); } catch (Exception e) { return def; }
    }
    private BarStyle parseStyle(String s, BarStyle def) {
        try { return BarStyle.valueOf(s.toUpperCase()); } catch (Exception e) { return def; }
    }

    public String formatDisplay(PlayerData pd) {
        double max = max();
        double value = pd.getThirst();
        int percent = (int) Math.round(value / max * 100.0);
        // In the default format "%percent%%" leaves a literal percent sign after the number, e.g.
        // "37%".
        String fmt = plugin.getConfig().getString("display.format", "<aqua>💧 Sed <white>%percent%%</white> %bar%");
        return fmt
                .replace("%bar%", buildBar(value, max))
                .replace("%percent%", String.valueOf(percent))
                .replace("%value%", String.valueOf((int) Math.round(value)))
                .replace("%max%", String.valueOf((int) Math.round(max)));
    }

    public String buildBar(double value, double max) {
        int length = plugin.getConfig().getInt("display.bar.length", 10);
        String filledChar = plugin.getConfig().getString("display.bar.filled", "|");
        String emptyChar = plugin.getConfig().getString("display.bar.empty", "|");

        // Colores de la parte llena y de la parte vacía de la barra.
        String fc = plugin.getConfig().getString("display.bar.filled-color", "<aqua>");
        String ec = plugin.getConfig().getString("display.bar.empty-color", "<dark_gray>");

        // Example: length 10, thirst 37 of 100 gives round(3.7) = 4 filled and 6 empty characters.
        int filled = (int) Math.round((value / max) * length);
        // Keeps the filled count within 0..length when thirst is outside the expected range.
        filled = Math.max(0, Math.min(length, filled));

        StringBuilder sb = new StringBuilder();
        sb.append(fc);
        for (int i = 0; i < filled; i++) sb.append(filledChar);
        sb.append(ec);
        for (int i = filled; i < length; i++) sb.append(emptyChar);
        return sb.toString();
    }

    public void setThirst(PlayerData pd, double v) {
        // Every thirst change passes through here, so stored thirst always stays within 0..max().
        pd.setThirst(Math.max(0.0, Math.min(max(), v)));
    }

    public void addThirst(Player p, PlayerData pd, double delta) {
        setThirst(pd, pd.getThirst() + delta);
    }

    public void drink(Player p, PlayerData pd, double amount, boolean dirty, boolean dirtyBiome) {
        setThirst(pd, pd.getThirst() + amount);
        // The infection roll happens after thirst is raised and only for dirty water with
        // parasites enabled; dirtyBiome is passed through to the parasite logic.
        if (dirty && plugin.getConfig().getBoolean("parasites.enabled", true)) {
            plugin.getParasites().tryInfectFromDrink(p, pd, dirtyBiome);
        }
    }
}
