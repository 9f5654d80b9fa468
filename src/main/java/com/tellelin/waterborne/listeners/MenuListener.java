/*
 * Routes clicks in the two custom menus, recognised by their inventory holder classes. A parasite
 * slot in the status menu opens that parasite's recipe view at its first cure. In the recipe view,
 * BACK returns to the status menu and TOGGLE moves to the next cure.
 */
package com.tellelin.waterborne.listeners;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.gui.RecipeGUI;
import com.tellelin.waterborne.gui.StatusGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;

/** Clicks in the status and recipe menus move between them; no item is taken out. */
public class MenuListener implements Listener {

    private final Waterborne plugin;

    public MenuListener(Waterborne plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        InventoryHolder holder = e.getInventory().getHolder();
        if (!(holder instanceof StatusGUI.Holder) && !(holder instanceof RecipeGUI.Holder)) return;
        // Cancelled before any check, so no click in these menus moves an item, even a click on an
        // empty slot.
        e.setCancelled(true);
        if (!(e.getWhoClicked() instanceof Player p)) return;
        int slot = e.getRawSlot();
        if (holder instanceof StatusGUI.Holder h) {
            String key = h.parasiteSlots.get(slot);
            if (key != null) plugin.getRecipeGUI().open(p, key, 0);
        } else if (holder instanceof RecipeGUI.Holder h) {
            if (slot == RecipeGUI.BACK) plugin.getStatusGUI().open(p);
            else if (slot == RecipeGUI.TOGGLE && h.cureKeys.size() > 1) {
                // Wraps around: with two cures, index 1 becomes (1 + 1) % 2 = 0. The size check
                // leaves a view with a single cure unchanged.
                plugin.getRecipeGUI().open(p, h.parasiteKey, (h.index + 1) % h.cureKeys.size());
            }
        }
    }
}
