/* Stand-in for the Spigot API's PotionEffectType: only the effects that the plug-in's config names. */
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

/**
 * Only six types exist here, so getByKey and getByName give null for any other effect Spigot
 * knows.
 */
public final class PotionEffectType {
    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new HashMap<>();

    public static final PotionEffectType SLOWNESS = new PotionEffectType("slowness");
    public static final PotionEffectType MINING_FATIGUE = new PotionEffectType("mining_fatigue");
    public static final PotionEffectType NAUSEA = new PotionEffectType("nausea");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("weakness");
    public static final PotionEffectType HUNGER = new PotionEffectType("hunger");
    public static final PotionEffectType POISON = new PotionEffectType("poison");

    private final NamespacedKey key;

    private PotionEffectType(String name) {
        key = NamespacedKey.minecraft(name);
        BY_KEY.put(key, this);
    }

    public static PotionEffectType getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public static PotionEffectType getByName(String name) { return BY_KEY.get(NamespacedKey.minecraft(name.toLowerCase())); }

    @Override public String toString() { return key.getKey().toUpperCase(); }
}
