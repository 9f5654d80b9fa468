/* Stand-in for the Spigot API's Recipe. */
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
