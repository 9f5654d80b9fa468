/* Stand-in for PlaceholderAPI's PlaceholderExpansion. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() { return false; }

    public String onRequest(OfflinePlayer player, String params) { return null; }

    /** Makes PlaceholderAPI resolve %identifier_params% through this expansion. */
    public boolean register() {
        // Always returns true and replaces any expansion with the same identifier, while
        // PlaceholderAPI's register can return false.
        PlaceholderAPI.EXPANSIONS.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
