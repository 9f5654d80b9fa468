/* Stand-in for the Spigot API's Enchantment: the one that the plug-in uses. */
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

public class Enchantment {
    public static final Enchantment UNBREAKING = new Enchantment(NamespacedKey.minecraft("unbreaking"));

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) { this.key = key; }

    @Override public String toString() { return key.toString(); }
}
