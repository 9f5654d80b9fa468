/* Stand-in for the Spigot API's PotionType. */
package org.bukkit.potion;

public enum PotionType { WATER, AWKWARD }
