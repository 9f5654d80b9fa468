/*
 * Ties player data to sessions: join loads the record through StorageManager. Quit removes the
 * player's boss bar, unloads the record with its save flag set, then flushes storage, so
 * PlayerDataTest finds the values in data.yml right after a quit.
 */
package com.tellelin.waterborne.listeners;

import com.tellelin.waterborne.Waterborne;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/** Loads a player's data on join; saves and drops it, with the HUD, on quit. */
public class PlayerListener implements Listener {

    private final Waterborne plugin;

    public PlayerListener(Waterborne plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        plugin.getStorage().load(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        UUID id = e.getPlayer().getUniqueId();
        plugin.getThirst().removeBossBar(id);
        plugin.getStorage().unload(id, true);
        plugin.getStorage().flush();
    }
}
