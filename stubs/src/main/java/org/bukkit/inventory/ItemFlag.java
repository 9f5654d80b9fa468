/* Stand-in for the Spigot API's ItemFlag. */
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ENCHANTS }
