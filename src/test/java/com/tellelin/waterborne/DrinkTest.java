/*
 * Tests the drink path. Plain water adds 25 thirst up to a cap of 100 and may infect at the
 * configured drink-dirty-chance. Purified water, crafted from coal and a water bottle, quenches
 * without infecting, and other potions change nothing.
 */
package com.tellelin.waterborne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrinkTest extends ServerTest {

    @BeforeEach
    void join() throws Exception {
        start();
        run("join Alex");
    }

    private void chance(double chance) {
        // Sets the chance on the live config, so the next drink uses it without a reload.
        plugin.getConfig().set("parasites.infection.drink-dirty-chance", chance);
    }

    @Test
    void plainWaterQuenchesAndMayInfect() {
        chance(0.0);
        data("Alex").setThirst(50.0);
        run("hold Alex water", "drink Alex");
        // 50 + 25 = 75; the next two drinks would reach 125 but stop at 100.
        assertEquals(75.0, data("Alex").getThirst());
        run("hold Alex water", "drink Alex", "hold Alex water", "drink Alex");
        assertEquals(100.0, data("Alex").getThirst());
        assertEquals(0, data("Alex").parasiteCount());

        chance(1.0);
        run("hold Alex water", "drink Alex");
        assertEquals(1, data("Alex").parasiteCount());
        assertTrue(player("Alex").chat.get(0).contains("has contraído"));
    }

    @Test
    void dirtyBiomeMultipliesTheChance() {
        chance(0.5);
        run("set Alex biome swamp");
        // At a 0.5 chance in a swamp, each of the three drinks is expected to add exactly one
        // parasite.
        for (int i = 1; i <= 3; i++) {
            run("hold Alex water", "drink Alex");
            assertEquals(i, data("Alex").parasiteCount());
        }
    }

    @Test
    void purifiedWaterNeverInfectsAndOtherPotionsDoNothing() {
        // At chance 1.0 any dirty drink would infect, so no parasite afterwards shows that
        // purified water is not dirty.
        chance(1.0);
        data("Alex").setThirst(50.0);
        assertTrue(run("craft Alex COAL water").startsWith("crafted POTION"));
        assertTrue(plugin.getWater().isPurified(player("Alex").getInventory().getItemInMainHand()));
        run("drink Alex");
        assertEquals(75.0, data("Alex").getThirst());

        ItemStack awkward = new ItemStack(Material.POTION);
        PotionMeta meta = (PotionMeta) awkward.getItemMeta();
        meta.setBasePotionType(PotionType.AWKWARD);
        awkward.setItemMeta(meta);
        player("Alex").getInventory().setItemInMainHand(awkward);
        run("drink Alex");
        assertEquals(75.0, data("Alex").getThirst());
        assertEquals(0, data("Alex").parasiteCount());
    }
}
