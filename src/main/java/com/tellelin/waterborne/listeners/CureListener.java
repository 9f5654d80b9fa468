/*
 * Turns a right click with a cure item into a treatment: WaterManager maps the held item to a cure
 * id and then a CureType, and ParasiteManager.cureWith removes one parasite that the cure treats.
 * Any cure item cancels the event, so its normal use does not happen.
 */
package com.tellelin.waterborne.listeners;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.util.MessageUtils;
import com.tellelin.waterborne.water.CureType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/** A right click with a cure item treats one parasite that the cure names. */
public class CureListener implements Listener {

    private final Waterborne plugin;

    public CureListener(Waterborne plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = e.getItem();
        CureType cure = plugin.getWater().getCure(plugin.getWater().getCureId(item));
        if (cure == null) return;
        e.setCancelled(true);
        Player p = e.getPlayer();
        String cured = plugin.getParasites().cureWith(plugin.getStorage().load(p.getUniqueId()), cure.getTreats());
        // Nothing to treat: the item is kept.
        if (cured == null) {
            MessageUtils.send(p, plugin.getLang().msg("parasite.cure-nothing"));
            return;
        }
        MessageUtils.send(p, plugin.getLang().msg("parasite.cured").replace("%parasite%", cured));
        // One item is used up only after a parasite was treated and the cure is marked consume;
        // ParasiteTest shows a stack of 2 dropping to 1.
        if (cure.isConsume()) item.setAmount(item.getAmount() - 1);
    }
}
