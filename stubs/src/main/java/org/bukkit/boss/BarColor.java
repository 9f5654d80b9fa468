/* Stand-in for the Spigot API's BarColor. */
package org.bukkit.boss;

public enum BarColor { BLUE, YELLOW, RED }
