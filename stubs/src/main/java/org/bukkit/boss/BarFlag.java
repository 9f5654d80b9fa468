/* Stand-in for the Spigot API's BarFlag: the plug-in sets none. */
package org.bukkit.boss;

public enum BarFlag {}
