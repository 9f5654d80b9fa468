/*
 * Enables the plugin by writing the default config, building the managers and menus, running the
 * shared load steps, then registering the four listeners, the command executor and, when
 * PlaceholderAPI is installed, the placeholder hook. Every listener and command gets this instance
 * and reaches the shared managers through the getters. load() is also called by the reload
 * command, so its steps must be safe to repeat. onDisable stops both timers before saving all
 * player data.
 */
package com.tellelin.waterborne;

import com.tellelin.waterborne.commands.WaterborneCommand;
import com.tellelin.waterborne.data.StorageManager;
import com.tellelin.waterborne.gui.RecipeGUI;
import com.tellelin.waterborne.gui.StatusGUI;
import com.tellelin.waterborne.hooks.PlaceholderHook;
import com.tellelin.waterborne.hydration.ThirstManager;
import com.tellelin.waterborne.listeners.CureListener;
import com.tellelin.waterborne.listeners.DrinkListener;
import com.tellelin.waterborne.listeners.MenuListener;
import com.tellelin.waterborne.listeners.PlayerListener;
import com.tellelin.waterborne.managers.LangManager;
import com.tellelin.waterborne.parasites.ParasiteManager;
import com.tellelin.waterborne.water.WaterManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Plugin entry point: creates the managers and menus and joins them to the server. */
public class Waterborne extends JavaPlugin {

    /**
     * Set once in onEnable and each passed this instance; until onEnable has run, the getters
     * below return null.
     */
    private LangManager lang;
    private StorageManager storage;
    private ThirstManager thirst;
    private ParasiteManager parasites;
    private WaterManager water;
    private StatusGUI statusGUI;
    private RecipeGUI recipeGUI;

    @Override
    public void onEnable() {
        // Runs first, so config.yml is on disk before the managers are built and load() reads
        // settings.
        saveDefaultConfig();
        lang = new LangManager(this);
        storage = new StorageManager(this);
        thirst = new ThirstManager(this);
        parasites = new ParasiteManager(this);
        water = new WaterManager(this);
        statusGUI = new StatusGUI(this);
        recipeGUI = new RecipeGUI(this);
        // Runs before any listener or command is registered, so cures, recipes and timers exist
        // when the first event or command arrives.
        load();

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new PlayerListener(this), this);
        pm.registerEvents(new DrinkListener(this), this);
        pm.registerEvents(new CureListener(this), this);
        pm.registerEvents(new MenuListener(this), this);
        getCommand("waterborne").setExecutor(new WaterborneCommand(this));
        // The hook is created only when PlaceholderAPI is present, so the plugin still enables
        // without it.
        if (pm.getPlugin("PlaceholderAPI") != null) new PlaceholderHook(this).register();
    }

    /** The load steps that a reload repeats, in order: the parasite types and cures before the recipes and timers. */
    public void load() {
        lang.load();
        parasites.loadTypes();
        water.loadCures();
        water.registerRecipes();
        thirst.start();
        parasites.start();
    }

    @Override
    public void onDisable() {
        // The timers stop first, so no later tick changes the data that saveAll writes.
        thirst.stop();
        parasites.stop();
        storage.saveAll();
    }

    /** Thirst and parasites only touch players in survival or adventure mode. */
    public boolean isAffected(Player p) {
        // Creative and spectator players return false; PlayerDataTest shows thirst staying at 50
        // in creative.
        return p.getGameMode() == GameMode.SURVIVAL || p.getGameMode() == GameMode.ADVENTURE;
    }

    public LangManager getLang() { return lang; }
    public StorageManager getStorage() { return storage; }
    public ThirstManager getThirst() { return thirst; }
    public ParasiteManager getParasites() { return parasites; }
    public WaterManager getWater() { return water; }
    public StatusGUI getStatusGUI() { return statusGUI; }
    public RecipeGUI getRecipeGUI() { return recipeGUI; }
}
