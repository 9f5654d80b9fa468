/*
 * Exposes a player's thirst and parasite state to PlaceholderAPI under the "waterborne"
 * identifier. Each request looks up the player's stored data and the configured maximum, then
 * formats the value named by the lower-cased parameter.
 */
package com.tellelin.waterborne.hooks;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.data.PlayerData;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class PlaceholderHook extends PlaceholderExpansion {

    private final Waterborne plugin;

    public PlaceholderHook(Waterborne plugin) { this.plugin = plugin; }

    @Override public @NotNull String getIdentifier() { return "waterborne"; }
    @Override public @NotNull String getAuthor() { return "plugin-author"; }
    @Override public @NotNull String getVersion() { return plugin.getDescription().getVersion(); }
    /**
     * Keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // A missing player, or one with no loaded data, renders as empty text rather than as an
        // unresolved placeholder.
        if (player == null) return "";
        PlayerData pd = plugin.getStorage().get(player.getUniqueId());
        if (pd == null) return "";
        double max = plugin.getThirst().max();
        switch (params.toLowerCase()) {
            case "thirst": return String.valueOf((int) Math.round(pd.getThirst()));
            case "thirst_max": return String.valueOf((int) Math.round(max));
            // Rounded to a whole number: thirst 37.5 of max 100 gives 38.
            case "thirst_percent": return String.valueOf((int) Math.round(pd.getThirst() / max * 100.0));
            case "thirst_bar": return plugin.getThirst().buildBar(pd.getThirst(), max);
            case "parasites": return String.valueOf(pd.parasiteCount());
            case "infected": return pd.isInfected() ? "true" : "false";
            // Returning null marks the parameter as unknown to PlaceholderAPI, so the placeholder
            // text is left as is.
            default: return null;
        }
    }
}
