/* Stand-in for the Spigot API's PlayerInventory: 36 slots, the first one held in the main hand. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(null, 36, "Inventory"); }

    public ItemStack getItemInMainHand() {
        ItemStack it = getItem(0);
        return it == null ? new ItemStack(Material.AIR, 0) : it;
    }

    public void setItemInMainHand(ItemStack item) { setItem(0, item); }
}
