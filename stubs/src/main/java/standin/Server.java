/*
 * Stand-in for a Minecraft server running the Spigot API and PlaceholderAPI: it loads one plug-in by its
 * plugin.yml, keeps players, recipes, the scheduler and the plug-in manager, and its main is a console
 * that reads the lines that run() takes. Not a game: no world, blocks or network.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Biome;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Drives one loaded plug-in from console lines: run splits a line, then either builds the matching
 * event and passes it through the plug-in manager, or hands a slash command to the plug-in. Load
 * must come before any line that reaches the plug-in. Players, recipes and chat live in public
 * maps with no world behind them, so each event carries only what its line names.
 */
public class Server {
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final PluginManager pluginManager = new PluginManager();
    public final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** The chat lines that the console received. */
    public final List<String> consoleChat = new ArrayList<>();
    public JavaPlugin plugin;
    private final File folder;
    private final PrintStream echo;

    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String name) { return true; }

        @Override public void sendMessage(String message) {
            consoleChat.add(ChatColor.stripColor(message));
            if (echo != null) echo.println("[CONSOLE] " + ChatColor.stripColor(message));
        }
    };

    /** A server in folder; the chat lines that players and the console receive are printed to echo, if given. */
    public Server(File folder, PrintStream echo) {
        this.folder = folder;
        this.echo = echo;
        Bukkit.setServer(this);
        pluginManager.addPlugin(() -> "PlaceholderAPI");
    }

    /** Loads the plug-in whose plugin.yml the loader finds, with its data folder in plugins/, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin p = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        p.init(description, new File(folder, "plugins/" + description.getName()), loader);
        pluginManager.addPlugin(p);
        p.onEnable();
        plugin = p;
        return p;
    }

    /** Disables the plug-in. */
    public void stop() {
        if (plugin != null) plugin.onDisable();
        plugin = null;
    }

    /** Runs one console line (the README lists them) and returns what it prints. */
    public String run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "tick":
                // "tick N" runs N scheduler ticks at once, with no real time passing, so timers
                // fire as fast as the loop runs rather than twenty times a second.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) scheduler.tick();
                return "";
            case "stop":
                stop();
                return "";
            case "join":
                Player joined = new Player(w[1], echo);
                players.put(w[1], joined);
                pluginManager.callEvent(new PlayerJoinEvent(joined));
                return "";
            case "console":
                dispatch(console, line.substring(line.indexOf('/') + 1));
                return "";
            default:
        }
        Player p = players.get(w[1].startsWith("/") ? w[0] : w[1]);
        if (p == null) throw new IllegalArgumentException("no such player");
        if (w[1].startsWith("/")) {
            dispatch(p, line.substring(line.indexOf('/') + 1));
            return "";
        }
        ItemStack hand = p.getInventory().getItemInMainHand();
        switch (w[0]) {
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(p));
                players.remove(w[1]);
                return "";
            case "hold":
                p.getInventory().setItemInMainHand(item(w[2], w.length > 3 ? Integer.parseInt(w[3]) : 1));
                return "";
            case "drink":
                PlayerItemConsumeEvent consume = new PlayerItemConsumeEvent(p, hand);
                pluginManager.callEvent(consume);
                // Unlike the game, drinking only lowers the stack by one: no glass bottle comes
                // back, and no effect applies unless a handler adds it.
                if (!consume.isCancelled()) hand.setAmount(hand.getAmount() - 1);
                return "";
            case "use":
                pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(0)));
                return "";
            case "click":
                return click(p, Integer.parseInt(w[2]));
            case "craft":
                List<ItemStack> items = new ArrayList<>();
                for (int i = 2; i < w.length; i++) items.add(item(w[i], 1));
                // Only shapeless recipes are tried, in insertion order, and the first match wins.
                // The result replaces the held item, and no ingredient leaves the inventory.
                for (Recipe r : recipes.values()) {
                    if (r instanceof ShapelessRecipe s && matches(s.getChoiceList(), items)) {
                        p.getInventory().setItemInMainHand(r.getResult());
                        return "crafted " + describe(r.getResult());
                    }
                }
                return "no recipe takes these items";
            case "set":
                set(p, w[2], w[3]);
                return "";
            case "show":
                return show(p);
            case "papi":
                return PlaceholderAPI.setPlaceholders(p, line.trim().split("\\s+", 3)[2]);
            default:
                throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        PluginCommand command = plugin == null ? null : plugin.getCommand(parts[0]);
        // Only the loaded plug-in's commands exist here, and an unknown one gets this plain reply
        // rather than Spigot's configurable message.
        if (command == null) sender.sendMessage("Unknown command: " + parts[0]);
        else command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** A click on a slot of the open menu: unless a handler cancels it, the item goes to the player. */
    private String click(Player p, int slot) {
        Inventory top = p.openInventory;
        if (top == null) throw new IllegalArgumentException("no open menu");
        InventoryClickEvent e = new InventoryClickEvent(p, top, slot);
        pluginManager.callEvent(e);
        // The slot is read after the handlers run, so a handler that changes it changes what is
        // taken. An uncancelled click moves the item straight into the player's inventory, not
        // onto the cursor as in the game.
        ItemStack taken = top.getItem(slot);
        if (e.isCancelled() || taken == null) return "";
        p.getInventory().addItem(taken);
        top.setItem(slot, null);
        return "took " + describe(taken);
    }

    private static void set(Player p, String key, String value) {
        switch (key) {
            case "mode" -> p.gameMode = GameMode.valueOf(value.toUpperCase());
            case "biome" -> p.biome = Biome.valueOf(value.toUpperCase());
            case "sprint" -> p.sprinting = Boolean.parseBoolean(value);
            case "swim" -> p.inWater = Boolean.parseBoolean(value);
            case "food" -> p.food = Integer.parseInt(value);
            case "op" -> p.op = Boolean.parseBoolean(value);
            default -> throw new IllegalArgumentException("unknown key: " + key);
        }
    }

    /** A material, or "water": a plain water bottle. */
    public static ItemStack item(String name, int amount) {
        if (name.equalsIgnoreCase("water")) {
            ItemStack bottle = new ItemStack(Material.POTION, amount);
            PotionMeta meta = (PotionMeta) bottle.getItemMeta();
            meta.setBasePotionType(PotionType.WATER);
            bottle.setItemMeta(meta);
            return bottle;
        }
        Material m = Material.matchMaterial(name);
        if (m == null) throw new IllegalArgumentException("unknown item: " + name);
        return new ItemStack(m, amount);
    }

    /** Whether each choice takes a different one of the items, and no item is left. */
    private static boolean matches(List<RecipeChoice> choices, List<ItemStack> items) {
        if (choices.size() != items.size()) return false;
        if (choices.isEmpty()) return true;
        for (int i = 0; i < items.size(); i++) {
            if (!choices.get(0).test(items.get(i))) continue;
            List<ItemStack> rest = new ArrayList<>(items);
            rest.remove(i);
            if (matches(choices.subList(1, choices.size()), rest)) return true;
        }
        return false;
    }

    private static String show(Player p) {
        StringBuilder sb = new StringBuilder(p.getName() + ": health " + p.health + ", food " + p.food
                + ", " + p.gameMode + ", " + p.biome + (p.sprinting ? ", sprinting" : "") + (p.inWater ? ", in water" : ""));
        sb.append("\n  effects:");
        for (PotionEffect e : p.effects.values()) sb.append(' ').append(e.getType()).append(':').append(e.getAmplifier());
        sb.append("\n  hand: ").append(describe(p.getInventory().getItem(0)));
        for (int i = 1; i < p.getInventory().getSize(); i++) {
            ItemStack it = p.getInventory().getItem(i);
            if (it != null) sb.append("\n  slot ").append(i).append(": ").append(describe(it));
        }
        if (p.openInventory != null) {
            sb.append("\n  menu: ").append(ChatColor.stripColor(p.openInventory.getTitle())).append(" (panes in the other slots)");
            for (int i = 0; i < p.openInventory.getSize(); i++) {
                ItemStack it = p.openInventory.getItem(i);
                if (it != null && !it.getType().name().endsWith("GLASS_PANE")) sb.append("\n    ").append(i).append(": ").append(describe(it));
            }
        }
        for (BossBar b : p.bossBars) {
            if (b.isVisible()) sb.append("\n  boss bar: ").append(ChatColor.stripColor(b.getTitle())).append(", ")
                    .append(b.getColor()).append(", ").append(b.getProgress());
        }
        return sb.append("\n  action bar: ").append(p.actionBar).toString();
    }

    private static String describe(ItemStack it) {
        if (it == null) return "empty";
        StringBuilder sb = new StringBuilder(it.getType() + " x" + it.getAmount());
        ItemMeta m = it.hasItemMeta() ? it.getItemMeta() : null;
        if (m instanceof PotionMeta pm && pm.getBasePotionType() != null) sb.append(" (").append(pm.getBasePotionType()).append(')');
        if (m != null && m.getDisplayName() != null) sb.append(" \"").append(ChatColor.stripColor(m.getDisplayName())).append('"');
        if (m != null && m.getLore() != null && !m.getLore().isEmpty()) {
            sb.append(" [").append(ChatColor.stripColor(String.join(" | ", m.getLore()))).append(']');
        }
        return sb.toString();
    }

    /** The console: java standin.Server PLUGIN.jar [SERVER_FOLDER], then one line at a time on standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java standin.Server PLUGIN.jar [SERVER_FOLDER]");
            System.exit(2);
        }
        Server server = new Server(new File(args.length > 1 ? args[1] : "run"), System.out);
        JavaPlugin p = server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        System.out.println("Enabled " + p.getName() + " " + p.getDescription().getVersion());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            if (line.isBlank()) continue;
            try {
                String out = server.run(line);
                if (!out.isEmpty()) System.out.println(out);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
        System.out.println("Stopped");
    }
}
