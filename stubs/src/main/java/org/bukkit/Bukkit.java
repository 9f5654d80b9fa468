/* Stand-in for the Spigot API's Bukkit: hands the plug-in's static calls to the stand-in server. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Server;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static void setServer(Server server) { Bukkit.server = server; }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.players.values(); }

    public static Player getPlayerExact(String name) { return server.players.get(name); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    /**
     * Style and flags are ignored here, while Spigot's bar keeps them.
     */
    public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new BossBar(title, color, style);
    }

    public static Recipe getRecipe(NamespacedKey key) { return server.recipes.get(key); }

    public static boolean addRecipe(Recipe recipe) {
        // Only a ShapelessRecipe works here, and other kinds throw ClassCastException, while
        // Spigot accepts any recipe.
        return server.recipes.putIfAbsent(((ShapelessRecipe) recipe).getKey(), recipe) == null;
    }
}
