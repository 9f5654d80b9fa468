/* Stand-in for the Spigot API's Block: known only by its biome. */
package org.bukkit.block;

public class Block {
    private final Biome biome;

    public Block(Biome biome) { this.biome = biome; }

    public Biome getBiome() { return biome; }
}
