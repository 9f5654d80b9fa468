/*
 * Each test starts with Alex joined and checks the player object, the data record or the saved
 * data.yml; tick advances the server timers.
 */
package com.tellelin.waterborne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tellelin.waterborne.data.PlayerData;

import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Joined players: thirst decay, the HUD, saved data and placeholders. */
class PlayerDataTest extends ServerTest {

    @BeforeEach
    void join() throws Exception {
        start();
        run("join Alex");
    }

    @Test
    void thirstDecays() {
        run("tick 120");
        // 120 ticks at rest take 1 thirst; 120 more ticks of sprinting in a desert take 3.5.
        assertEquals(99.0, data("Alex").getThirst());
        run("set Alex sprint true", "set Alex biome desert", "tick 120");
        assertEquals(95.5, data("Alex").getThirst());

        run("set Alex sprint false", "set Alex biome plains");
        data("Alex").setThirst(11.0);
        run("tick 120");
        Player p = player("Alex");
        // At thirst 11, slowness has amplifier 1 and nausea is added, with no health loss yet.
        assertEquals(1, p.effects.get(PotionEffectType.SLOWNESS).getAmplifier());
        assertTrue(p.effects.containsKey(PotionEffectType.NAUSEA));
        assertEquals(20.0, p.health);

        data("Alex").setThirst(0.5);
        run("tick 120");
        assertEquals(0.0, data("Alex").getThirst());
        // From 0.5, thirst stops at 0 rather than going negative, and the player loses 1 health.
        assertEquals(19.0, p.health);

        run("set Alex mode creative");
        data("Alex").setThirst(50.0);
        run("tick 120");
        // Creative players are not affected, so thirst stays at 50.
        assertEquals(50.0, data("Alex").getThirst());
    }

    private BossBar bar() {
        return player("Alex").bossBars.stream().findFirst().orElse(null);
    }

    @Test
    void hudFollowsThirst() {
        run("tick 20");
        // The bar is blue when full, yellow at 40 and red at 20, where its progress is 0.2.
        assertEquals(BarColor.BLUE, bar().getColor());
        data("Alex").setThirst(40.0);
        run("tick 20");
        assertEquals(BarColor.YELLOW, bar().getColor());
        data("Alex").setThirst(20.0);
        run("tick 20");
        assertEquals(BarColor.RED, bar().getColor());
        assertEquals("§b💧 Sed: 20%", bar().getTitle());
        assertEquals(0.2, bar().getProgress());

        plugin.getConfig().set("display.show-below-percent", 10.0);
        run("tick 20");
        // With show-below-percent at 10, thirst 20 is too high for the bar to show.
        assertNull(bar());

        plugin.getConfig().set("display.show-below-percent", 100.0);
        plugin.getConfig().set("display.mode", "ACTIONBAR");
        run("tick 20");
        assertNull(bar());
        // In ACTIONBAR mode no boss bar is shown, and the text goes to the action bar.
        assertEquals("💧 Sed 20% ||||||||||", player("Alex").actionBar);
    }

    @Test
    void dataIsSavedOnQuitAndStop() throws Exception {
        PlayerData pd = data("Alex");
        pd.setThirst(42.0);
        pd.addParasite("giardia");
        pd.setHudEnabled(false);
        run("tick 20", "quit Alex");
        String base = "players." + pd.getUuid();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile("data.yml"));
        assertEquals(42.0, saved.getDouble(base + ".thirst", 0.0));
        assertEquals(List.of("giardia"), saved.getStringList(base + ".parasites"));
        assertFalse(saved.getBoolean(base + ".hud", true));
        // After quit the record is unloaded, so get returns null while the values stay in
        // data.yml.
        assertNull(plugin.getStorage().get(pd.getUuid()));

        run("join Bob");
        data("Bob").setThirst(7.0);
        // Stopping the server saves Bob, who never quit, and a fresh start reloads both players.
        run("stop");
        start();
        run("join Alex", "join Bob");
        assertEquals(42.0, data("Alex").getThirst());
        assertEquals(List.of("giardia"), data("Alex").getParasites());
        assertFalse(data("Alex").isHudEnabled());
        assertEquals(7.0, data("Bob").getThirst());
    }

    @Test
    void placeholdersResolve() {
        data("Alex").setThirst(37.0);
        data("Alex").addParasite("leech");
        // Thirst 37 gives ten bar segments with four filled; the unknown placeholder is left as
        // written.
        assertEquals("37 100 37 <aqua>||||<dark_gray>|||||| 1 true %waterborne_nope%",
                run("papi Alex %waterborne_thirst% %waterborne_thirst_max% %waterborne_thirst_percent% "
                        + "%waterborne_thirst_bar% %waterborne_parasites% %waterborne_infected% %waterborne_nope%"));
    }
}
