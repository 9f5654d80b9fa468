/* Stand-in for the Spigot API's Plugin. */
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
