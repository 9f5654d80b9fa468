/* Stand-in for the Spigot API's Location: where a player stands, known only by its block. */
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final Block block;

    public Location(Block block) { this.block = block; }

    public Block getBlock() { return block; }
}
