/*
 * Manages parasite infections. loadTypes builds ParasiteType records from the parasites.types
 * config section, and start schedules a repeating tick. For each affected online player with
 * stored data, the tick may add an infection from swimming in dirty water, then applies the summed
 * thirst, hunger and damage drains and the potion effects of every parasite carried. infect adds
 * infections, checking the enabled flag and a per-player cap, and randomType makes weighted picks.
 * cureWith and cureAll remove infections. Infection and drains both read the types map, so an
 * empty map means parasites do nothing.
 */
package com.tellelin.waterborne.parasites;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.data.PlayerData;
import com.tellelin.waterborne.util.EffectUtil;
import com.tellelin.waterborne.util.MessageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs the parasite system: infection acquisition and the periodic effect ticker.
 * A player may carry multiple infections, each with its own drains and effects.
 */
public class ParasiteManager {

    private final Waterborne plugin;
    /**
     * Insertion-ordered, so getTypes iterates types in the order loadTypes added them.
     */
    private final Map<String, ParasiteType> types = new LinkedHashMap<>();
    /**
     * Handle of the repeating tick; null while it is not scheduled.
     */
    private BukkitTask task;

    public ParasiteManager(Waterborne plugin) {
        this.plugin = plugin;
    }

    // ---- types ----------------------------------------------------------------

    public void loadTypes() {
        // Cleared first so a reload drops types removed from the config; if the section is missing
        // the map stays empty.
        types.clear();
        ConfigurationSection root = plugin.getConfig().getConfigurationSection("parasites.types");
        if (root == null) return;
        for (String key : root.getKeys(false)) {
            ConfigurationSection s = root.getConfigurationSection(key);
            // Entries that are plain values rather than sections are skipped.
            if (s == null) continue;
            // Missing fields fall back to defaults: the name to the key, weight to 10, drains and
            // damage to zero, and the icon to defaultIcon.
            types.put(key, new ParasiteType(
                    key,
                    s.getString("name", key),
                    s.getDouble("drain-thirst", 0.0),
                    s.getInt("drain-hunger", 0),
                    s.getDouble("damage", 0.0),
                    s.getStringList("effects"),
                    s.getInt("weight", 10),
                    s.getString("icon", defaultIcon(key)),
                    s.getStringList("description")));
        }
    }

    /**
     * Returns the live map itself, so callers see later reloads.
     */
    public Map<String, ParasiteType> getTypes() {
        return types;
    }

    public ParasiteType getType(String key) {
        return types.get(key);
    }

    /**
     * Fallback icon names for known keys when a type sets no icon; any other key gets SPIDER_EYE.
     */
    private String defaultIcon(String key) {
        switch (key) {
            case "giardia": return "SLIME_BALL";
            case "amebiasis": return "LIME_DYE";
            case "cryptosporidium": return "PRISMARINE_CRYSTALS";
            case "tapeworm": return "STRING";
            case "hookworm": return "BROWN_DYE";
            case "dracunculus": return "STRING";
            case "leech": return "INK_SAC";
            case "schistosoma": return "INK_SAC";
            default: return "SPIDER_EYE";
        }
    }

    // ---- tick -----------------------------------------------------------------

    public void start() {
        // Cancels any running timer first, so calling start again on reload never leaves two
        // tickers running.
        stop();
        if (!plugin.getConfig().getBoolean("parasites.enabled", true)) return;
        // Clamped to at least 20 ticks; the same value serves as the initial delay and the period.
        int interval = Math.max(20, plugin.getConfig().getInt("parasites.tick-interval", 100));
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::tick, interval, interval);
    }

    public void stop() {
        if (task != null) { task.cancel(); task = null; }
    }

    private void tick() {
        double swimChance = plugin.getConfig().getDouble("parasites.infection.swim-chance", 0.08);
        // Effects last 40 ticks longer than the interval, e.g. 100 gives 140, so each tick renews
        // them before they expire and they do not blink off between ticks.
        int effDuration = Math.max(40, plugin.getConfig().getInt("parasites.tick-interval", 100) + 40);

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!plugin.isAffected(p)) continue;
            PlayerData pd = plugin.getStorage().get(p.getUniqueId());
            if (pd == null) continue;

            // Swimming in dirty water can inject a parasite even if not already infected.
            if (p.isInWater() && plugin.getWater().isDirtyBiome(p.getLocation().getBlock().getBiome())
                    && ThreadLocalRandom.current().nextDouble() < swimChance) {
                // This runs before the isInfected check, so a player with no parasites can pick
                // one up here; an empty swim-types list makes randomType choose from all types.
                infectRandom(p, pd, plugin.getConfig().getStringList("parasites.infection.swim-types"));
            }

            if (!pd.isInfected()) continue;

            double drainThirst = 0.0;
            double damage = 0.0;
            int drainHunger = 0;
            for (String key : pd.getParasites()) {
                ParasiteType t = types.get(key);
                // Keys of types no longer in the config are ignored rather than failing.
                if (t == null) continue;
                drainThirst += t.getDrainThirst();
                damage += t.getDamage();
                drainHunger += t.getDrainHunger();
                for (String eff : t.getEffects()) {
                    PotionEffect pe = EffectUtil.parse(eff, effDuration);
                    if (pe != null) p.addPotionEffect(pe);
                }
            }
            // Drains are summed over all parasites and applied once; thirst drops by passing a
            // negative amount, e.g. parasites draining 0.5 and 1.0 remove 1.5.
            if (drainThirst > 0) plugin.getThirst().addThirst(p, pd, -drainThirst);
            // Food level is floored at 0.
            if (drainHunger > 0) p.setFoodLevel(Math.max(0, p.getFoodLevel() - drainHunger));
            if (damage > 0) p.damage(damage);
        }
    }

    // ---- infection ------------------------------------------------------------

    /** Infects the player with the given type (or a random one if null). Returns true if an infection was added. */
    public boolean infect(Player p, PlayerData pd, String typeKey) {
        if (!plugin.getConfig().getBoolean("parasites.enabled", true)) return false;
        int max = plugin.getConfig().getInt("parasites.max-per-player", 3);
        // Cap on simultaneous infections, default 3: a player already carrying 3 gets nothing.
        if (pd.parasiteCount() >= max) return false;
        // An unknown key yields null and no infection; a null key picks randomly among all loaded
        // types.
        ParasiteType type = typeKey != null ? types.get(typeKey) : randomType(null);
        if (type == null) return false;
        pd.addParasite(type.getKey());
        MessageUtils.send(p, plugin.getLang().msg("parasite.infected")
                .replace("%parasite%", type.getDisplayName()));
        return true;
    }

    /** Infects with a random type picked from the allowed list (or all types). */
    public boolean infectRandom(Player p, PlayerData pd, List<String> allowed) {
        // Returns false when no allowed key names a loaded type.
        ParasiteType t = randomType(allowed);
        if (t == null) return false;
        return infect(p, pd, t.getKey());
    }

    /** Rolls the chance to infect a player after drinking; dirty biomes multiply the chance. */
    public void tryInfectFromDrink(Player p, PlayerData pd, boolean dirtyBiome) {
        double chance = plugin.getConfig().getDouble("parasites.infection.drink-dirty-chance", 0.20);
        // The base chance is scaled, e.g. 0.20 with a multiplier of 2 becomes 0.40; at 1 or more
        // the roll always passes, though infect may still refuse.
        if (dirtyBiome) chance *= plugin.getWater().dirtyBiomeMultiplier();
        if (ThreadLocalRandom.current().nextDouble() < chance) {
            infectRandom(p, pd, plugin.getConfig().getStringList("parasites.infection.drink-types"));
        }
    }

    // ---- curing ---------------------------------------------------------------

    /**
     * Cures the player using a medicine identified by its treated parasite keys.
     * Treats at most one infection with a matching key per use.
     * @return the display name of the parasite that was treated, or null if nothing matched.
     */
    public String cureWith(PlayerData pd, Set<String> treats) {
        if (!pd.isInfected() || treats == null || treats.isEmpty()) return null;
        // Removes only the first treated parasite in iteration order, using the iterator of the
        // collection getParasites returns.
        for (Iterator<String> it = pd.getParasites().iterator(); it.hasNext();) {
            String key = it.next();
            if (treats.contains(key)) {
                it.remove();
                ParasiteType t = types.get(key);
                // Falls back to the raw key when the type is no longer in the config.
                return t != null ? t.getDisplayName() : key;
            }
        }
        return null; // the player has none of the parasites this medicine treats
    }

    /** Removes every parasite at once. @return the amount cured. */
    public int cureAll(PlayerData pd) {
        // Counted before clearing so the return value is the number removed.
        int n = pd.parasiteCount();
        pd.clearParasites();
        return n;
    }

    // ---- helpers --------------------------------------------------------------

    private ParasiteType randomType(List<String> allowed) {
        List<ParasiteType> pool = new ArrayList<>();
        // Allowed keys are mapped to loaded types, skipping unknown ones; a key listed twice
        // enters the pool twice and doubles its odds.
        if (allowed != null && !allowed.isEmpty()) {
            for (String k : allowed) {
                ParasiteType t = types.get(k);
                if (t != null) pool.add(t);
            }
        } else {
            pool.addAll(types.values());
        }
        int total = 0;
        for (ParasiteType t : pool) total += t.getWeight();
        // Only an empty pool gives zero here, since every ParasiteType weight is at least 1.
        if (total <= 0) return null;
        // Weighted pick: with weights 10 and 30 the total is 40, so r below 10 selects the first
        // type and 10 to 39 the second.
        int r = ThreadLocalRandom.current().nextInt(total);
        int acc = 0;
        for (ParasiteType t : pool) {
            acc += t.getWeight();
            if (r < acc) return t;
        }
        return null;
    }
}
