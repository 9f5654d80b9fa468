/* Stand-in for the Spigot API's Biome: only the biomes that the plug-in's config names, and plains. */
package org.bukkit.block;

import org.bukkit.NamespacedKey;

public enum Biome {
    PLAINS, DESERT, BADLANDS, SAVANNA, SWAMP, MANGROVE_SWAMP;

    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase()); }
}
