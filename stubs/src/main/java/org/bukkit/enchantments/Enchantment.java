/* Stand-in for the Spigot API's Enchantment: the one that the plug-in uses. */
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment UNBREAKING = new Enchantment();

    private Enchantment() {}
}
