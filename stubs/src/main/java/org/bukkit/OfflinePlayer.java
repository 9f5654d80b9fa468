/* Stand-in for the Spigot API's OfflinePlayer. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
