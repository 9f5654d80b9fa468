/*
 * Each test starts with Alex joined, then crafts and uses cures or sets swimming and biome and
 * advances ticks. Results are read from the parasite list, thirst, food, health and potion
 * effects.
 */
package com.tellelin.waterborne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cure items and the parasite timer. */
class ParasiteTest extends ServerTest {

    @BeforeEach
    void join() throws Exception {
        start();
        run("join Alex");
    }

    private ItemStack hand() {
        return player("Alex").getInventory().getItemInMainHand();
    }

    @Test
    void craftedCureTreatsOneParasitePerUse() {
        assertTrue(run("craft Alex SUGAR GLASS_BOTTLE GLOW_BERRIES").startsWith("crafted HONEY_BOTTLE x1 \"Herbal Tonic\""));
        // A stack of two lets the test see a single item being used up.
        hand().setAmount(2);
        data("Alex").getParasites().addAll(List.of("giardia", "amebiasis"));
        run("use Alex");
        // One use removes one parasite, giardia here, and amebiasis stays.
        assertEquals(List.of("amebiasis"), data("Alex").getParasites());
        assertEquals(1, hand().getAmount());
        assertTrue(player("Alex").chat.get(0).contains("Has tratado Giardia"));

        // With consume off and the cures reloaded, the next use treats amebiasis and keeps the
        // item.
        plugin.getConfig().set("cures.herbal_tonic.consume", false);
        plugin.getWater().loadCures();
        run("use Alex");
        assertEquals(0, data("Alex").parasiteCount());
        assertEquals(1, hand().getAmount());
    }

    @Test
    void cureWithNothingToTreatIsKept() {
        // The cure crafted here does not treat giardia, so using it leaves both the parasite and
        // the item.
        run("craft Alex DRIED_KELP BONE_MEAL SUGAR");
        data("Alex").addParasite("giardia");
        run("use Alex");
        assertEquals(1, data("Alex").parasiteCount());
        assertEquals(1, hand().getAmount());
        assertTrue(player("Alex").chat.get(0).contains("no trata"));
    }

    @Test
    void swimmingInDirtyWaterInfectsAndParasitesDrain() {
        plugin.getConfig().set("parasites.infection.swim-chance", 1.0);
        plugin.getConfig().set("parasites.infection.swim-types", List.of("amebiasis"));
        plugin.getConfig().set("parasites.max-per-player", 2);
        // With swim-chance 1.0, 100 ticks of swimming in a swamp give amebiasis. The thirst, food,
        // health and weakness checked next combine the thirst timer with the parasite's drain.
        run("set Alex biome swamp", "set Alex swim true", "tick 100");
        Player p = player("Alex");
        assertEquals(List.of("amebiasis"), data("Alex").getParasites());
        assertEquals(99.5, data("Alex").getThirst());
        assertEquals(19, p.food);
        assertEquals(19.5, p.health);
        assertTrue(p.effects.containsKey(PotionEffectType.WEAKNESS));

        run("tick 200");
        // The cap of two stops further infection, and food falls to 15 over the longer run.
        assertEquals(2, data("Alex").parasiteCount());
        assertEquals(15, p.food);

        data("Alex").clearParasites();
        // With the parasites cleared, neither a swamp without swimming nor a swim in plains
        // infects.
        run("set Alex swim false", "tick 100", "set Alex swim true", "set Alex biome plains", "tick 100");
        assertEquals(0, data("Alex").parasiteCount());
    }
}
