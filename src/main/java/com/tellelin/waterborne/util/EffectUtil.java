package com.tellelin.waterborne.util;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** Resolves potion-effect type names across Minecraft versions and builds PotionEffects. */
public final class EffectUtil {

    private EffectUtil() {
    }

    /** Looks up an effect by NamespacedKey (registry) with a legacy getByName fallback. */
    public static PotionEffectType byName(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        String n = name.trim().toLowerCase();

        try { // Registry lookup by minecraft key.
            // Minecraft keys must be lower case. An invalid key, or a server without this
            // registry, throws, and the lookup falls through to the legacy name.
            PotionEffectType t = Registry.EFFECT.get(NamespacedKey.minecraft(n));
            if (t != null) return t;
        } catch (Throwable ignored) {
        }

        try { // Legacy upper-case name lookup.
            // Uses the trimmed name in upper case, e.g. "slow" becomes "SLOW".
            return PotionEffectType.getByName(name.trim().toUpperCase());
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Builds an ambient effect of the given duration from "effect_name:amplifier" or "effect_name".
     * Ambient=true and showParticles=false keep it mostly invisible; the icon is still shown.
     */
    public static PotionEffect parse(String raw, int durationTicks) {
        if (raw == null || raw.trim().isEmpty()) return null;
        String[] parts = raw.split(":");
        // byName trims, so " speed :1" still resolves.
        PotionEffectType type = byName(parts[0]);
        if (type == null) return null;
        int amp = 0;
        if (parts.length > 1) {
            try {
                // An unreadable amplifier stays 0 and a negative one is raised to 0. Amplifier 1
                // is level II.
                amp = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // Arguments: ambient true, particles false, icon true.
        return new PotionEffect(type, durationTicks, Math.max(0, amp), true, false, true);
    }
}
