/* Stand-in for the Spigot API's Inventory: a row of slots with an optional holder and title. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    /** Stand-in: the title the inventory was created with. */
    public String getTitle() { return title; }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    /** The slot's item; a stack used up to nothing reads as an empty slot, as air does in the game. */
    public ItemStack getItem(int slot) { return items[slot] == null || items[slot].getAmount() <= 0 ? null : items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public boolean contains(Material material) {
        for (int s = 0; s < items.length; s++) if (getItem(s) != null && items[s].getType() == material) return true;
        return false;
    }

    /** Adds each item to a similar stack or the first empty slot; what finds no place is returned. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack similar = null;
            int empty = -1;
            for (int s = 0; s < items.length; s++) {
                if (getItem(s) == null) { if (empty < 0) empty = s; }
                else if (similar == null && items[s].isSimilar(add[i])) similar = items[s];
            }
            if (similar != null) similar.setAmount(similar.getAmount() + add[i].getAmount());
            else if (empty >= 0) items[empty] = add[i].clone();
            else left.put(i, add[i]);
        }
        return left;
    }
}
