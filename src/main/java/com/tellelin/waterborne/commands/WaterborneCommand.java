/*
 * Handles /waterborne: the first argument picks a subcommand, and no argument means status. status
 * and hud need a Player sender, while reload, infect, cure and give check waterborne.admin and
 * then go to admin(), which returns false for missing or malformed arguments. An unknown
 * subcommand, or a false from admin(), falls out of the switch to the help lines from the language
 * file. onCommand always returns true, so the server never prints its own usage line.
 */
package com.tellelin.waterborne.commands;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.data.PlayerData;
import com.tellelin.waterborne.managers.LangManager;
import com.tellelin.waterborne.util.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * /waterborne (alias /wb): status menu and HUD toggle for players; reload, infect, cure and give for
 * waterborne.admin. Anything else shows the help.
 */
public class WaterborneCommand implements CommandExecutor {

    private final Waterborne plugin;

    public WaterborneCommand(Waterborne plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LangManager lang = plugin.getLang();
        // Lowercasing lets /wb HUD and /wb hud match the same case.
        String sub = args.length == 0 ? "status" : args[0].toLowerCase();
        switch (sub) {
            case "status":
            case "hud":
                if (!(sender instanceof Player p)) {
                    MessageUtils.send(sender, lang.msg("command.players-only"));
                } else if (sub.equals("status")) {
                    plugin.getStatusGUI().open(p);
                } else {
                    // The HUD flag is kept on the player's data record, so the toggle is saved
                    // with the rest of that record.
                    PlayerData pd = plugin.getStorage().load(p.getUniqueId());
                    pd.setHudEnabled(!pd.isHudEnabled());
                    MessageUtils.send(p, lang.msg(pd.isHudEnabled() ? "command.hud-on" : "command.hud-off"));
                }
                return true;
            case "reload":
            case "infect":
            case "cure":
            case "give":
                if (!sender.hasPermission("waterborne.admin")) {
                    MessageUtils.send(sender, lang.msg("command.no-permission"));
                    return true;
                }
                // A false from admin means bad arguments, and break leads to the help below.
                if (admin(sender, sub, args)) return true;
                break;
            default:
        }
        // Reached for unknown subcommands and for admin calls whose arguments were rejected.
        for (String line : lang.list("command.help")) MessageUtils.send(sender, line);
        return true;
    }

    /** Runs an admin subcommand; false when its arguments are missing or wrong, for the help. */
    private boolean admin(CommandSender sender, String sub, String[] args) {
        LangManager lang = plugin.getLang();
        if (sub.equals("reload")) {
            plugin.reloadConfig();
            plugin.load();
            MessageUtils.send(sender, lang.msg("command.reloaded"));
            return true;
        }
        // give needs a player and an item, so 3 arguments, while infect and cure need only a
        // player, so 2; /wb give Alex therefore returns false and shows the help.
        if (args.length < (sub.equals("give") ? 3 : 2)) return false;
        // Only an exact name of an online player matches; anyone else gets player-not-found.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            MessageUtils.send(sender, lang.msg("command.player-not-found").replace("%player%", args[1]));
            return true;
        }
        PlayerData pd = plugin.getStorage().load(target.getUniqueId());
        switch (sub) {
            case "infect":
                // The optional third argument names a parasite type, and null is passed when it is
                // absent. The boolean result picks between the infected and infect-failed
                // messages.
                boolean ok = plugin.getParasites().infect(target, pd, args.length > 2 ? args[2] : null);
                MessageUtils.send(sender, lang.msg(ok ? "command.infected" : "command.infect-failed")
                        .replace("%player%", target.getName()));
                return true;
            case "cure":
                int n = plugin.getParasites().cureAll(pd);
                MessageUtils.send(sender, lang.msg("command.cured")
                        .replace("%player%", target.getName()).replace("%amount%", String.valueOf(n)));
                return true;
            // This branch is give, the only admin subcommand left after reload, infect and cure.
            default:
                int amount;
                try {
                    // The amount defaults to 1; a non-number such as x returns false and shows the
                    // help.
                    amount = args.length > 3 ? Integer.parseInt(args[3]) : 1;
                } catch (NumberFormatException e) {
                    return false;
                }
                // purified is matched case-insensitively and builds purified water; any other name
                // is looked up as a cure id, and null means no such item.
                ItemStack item = args[2].equalsIgnoreCase("purified")
                        ? plugin.getWater().purifiedItem(amount) : plugin.getWater().cureItem(args[2], amount);
                if (item == null) {
                    MessageUtils.send(sender, lang.msg("command.unknown-item").replace("%item%", args[2]));
                    return true;
                }
                target.getInventory().addItem(item);
                MessageUtils.send(sender, lang.msg("command.given").replace("%player%", target.getName())
                        .replace("%amount%", String.valueOf(item.getAmount())).replace("%item%", args[2]));
                return true;
        }
    }
}
