/* Stand-in for the Spigot API's BarStyle. */
package org.bukkit.boss;

public enum BarStyle { SEGMENTED_10 }
