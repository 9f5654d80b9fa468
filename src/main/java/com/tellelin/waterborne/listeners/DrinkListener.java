/*
 * Passes water drinks to the thirst manager: purified water and plain water bottles both call
 * ThirstManager.drink with thirst.drink-amount (25 when unset), and other potions return early.
 * Only plain water is flagged dirty, and the dirty-biome check for the block under the player goes
 * along with it.
 */
package com.tellelin.waterborne.listeners;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.water.WaterManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

/** Drinking purified water or a plain water bottle quenches thirst; only the plain bottle is dirty. */
public class DrinkListener implements Listener {

    private final Waterborne plugin;

    public DrinkListener(Waterborne plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        ItemStack item = e.getItem();
        if (item.getType() != Material.POTION) return;
        WaterManager water = plugin.getWater();
        boolean purified = water.isPurified(item);
        // Other potions are left alone.
        if (!purified && !(item.getItemMeta() instanceof PotionMeta pm && pm.getBasePotionType() == PotionType.WATER)) return;
        Player p = e.getPlayer();
        double amount = plugin.getConfig().getDouble("thirst.drink-amount", 25.0);
        plugin.getThirst().drink(p, plugin.getStorage().load(p.getUniqueId()), amount, !purified,
                water.isDirtyBiome(p.getLocation().getBlock().getBiome()));
    }
}
