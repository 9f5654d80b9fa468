/*
 * Holds the values of one configured parasite, all set once in the constructor: key, display name,
 * per-tick thirst and hunger drains, damage, effect specs, selection weight, icon and description
 * lines.
 */
package com.tellelin.waterborne.parasites;

import java.util.List;

/** Configuration-defined parasite type. */
public class ParasiteType {

    private final String key;
    private final String displayName;
    private final double drainThirst;
    private final int drainHunger;
    private final double damage;
    /**
     * Stored as the list reference passed in; nothing here copies it.
     */
    private final List<String> effects;
    private final int weight;
    private final String icon;
    private final List<String> description;

    public ParasiteType(String key, String displayName, double drainThirst, int drainHunger,
                        double damage, List<String> effects, int weight, String icon, List<String> description) {
        this.key = key;
        this.displayName = displayName;
        this.drainThirst = drainThirst;
        this.drainHunger = drainHunger;
        this.damage = damage;
        this.effects = effects;
        // Clamped to at least 1, so a zero or negative configured weight still leaves the type
        // selectable and keeps randomType's total positive for any nonempty pool.
        this.weight = Math.max(1, weight);
        this.icon = icon;
        this.description = description;
    }

    public List<String> getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getDrainThirst() {
        return drainThirst;
    }

    public int getDrainHunger() {
        return drainHunger;
    }

    public double getDamage() {
        return damage;
    }

    public List<String> getEffects() {
        return effects;
    }

    public int getWeight() {
        return weight;
    }

    public String getIcon() {
        return icon;
    }
}
