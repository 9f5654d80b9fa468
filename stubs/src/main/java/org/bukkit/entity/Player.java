/*
 * Stand-in for the Spigot API's Player: a joined player's state, which the plug-in reads and changes
 * through the API's members and the stand-in server's console through the public fields.
 */
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity, OfflinePlayer {
    private final String name;
    private final UUID uuid;
    private final PrintStream echo;
    private final PlayerInventory inventory = new PlayerInventory();
    public GameMode gameMode = GameMode.SURVIVAL;
    public Biome biome = Biome.PLAINS;
    public boolean sprinting, inWater, op;
    public int food = 20;
    public double health = 20.0;
    public final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    public final Set<BossBar> bossBars = new LinkedHashSet<>();
    public final List<String> chat = new ArrayList<>();
    public String actionBar = "";
    public Inventory openInventory;

    /** An offline-mode player: the UUID follows from the name. Chat lines also go to echo, if given. */
    public Player(String name, PrintStream echo) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.echo = echo;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    /**
     * Every permission follows the op flag alone here, while Spigot also weighs permission
     * defaults and attachments.
     */
    @Override public boolean hasPermission(String permission) { return op; }

    @Override public void sendMessage(String message) {
        chat.add(ChatColor.stripColor(message));
        if (echo != null) echo.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public GameMode getGameMode() { return gameMode; }
    public PlayerInventory getInventory() { return inventory; }
    public void openInventory(Inventory inventory) { openInventory = inventory; }
    public boolean isSprinting() { return sprinting; }
    public boolean isInWater() { return inWater; }
    public Location getLocation() { return new Location(new Block(biome)); }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int food) { this.food = food; }
    /**
     * Armour, game mode and damage events play no part here, while Spigot's damage goes through
     * them.
     */
    public void damage(double amount) { health = Math.max(0.0, health - amount); }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            // Only the action bar is kept here, while chat and system positions, which Spigot
            // shows in chat, are dropped.
            if (position == ChatMessageType.ACTION_BAR) actionBar = ChatColor.stripColor(BaseComponent.toLegacyText(components));
        }
    }
}
