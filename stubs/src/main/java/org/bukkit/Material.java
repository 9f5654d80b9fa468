/* Stand-in for the Spigot API's Material: only the materials that the plug-in and its config name. */
package org.bukkit;

public enum Material {
    AIR, POTION, GLASS_BOTTLE, WATER_BUCKET, ARROW, BARRIER, BOOK, EMERALD, COAL, CHARCOAL, SUGAR, BONE_MEAL,
    DRIED_KELP, GLOW_BERRIES, HONEY_BOTTLE, SPIDER_EYE, FERMENTED_SPIDER_EYE, SLIME_BALL, LIME_DYE,
    PRISMARINE_CRYSTALS, STRING, BROWN_DYE, INK_SAC, GRAY_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE;

    /** The material of a name such as "coal", "minecraft:coal" or "COAL", or null. */
    public static Material matchMaterial(String name) {
        String n = name.trim().toUpperCase().replace(' ', '_');
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        try {
            return valueOf(n);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
