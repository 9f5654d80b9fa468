package com.tellelin.waterborne.util;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * MiniMessage-aware messaging. Messages are authored in MiniMessage markup and converted to
 * the legacy section-sign format before being sent through the Bukkit/BungeeCord chat API.
 */
public final class MessageUtils {

    /**
     * One shared parser and serializer for every call.
     */
    private static final MiniMessage MM = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEG = LegacyComponentSerializer.legacySection();

    private MessageUtils() {
    }

    /** MiniMessage string -> legacy section-sign string for Bukkit. */
    public static String legacy(String mini) {
        if (mini == null || mini.isEmpty()) return "";
        // The legacy section format keeps colors and decorations only; click and hover events are
        // lost.
        return LEG.serialize(MM.deserialize(mini));
    }

    /** Sends a MiniMessage message to any sender (player, console). */
    public static void send(CommandSender to, String mini) {
        // Empty text is not sent, so a blank language entry silences that message.
        if (to == null || mini == null || mini.isEmpty()) return;
        to.sendMessage(legacy(mini));
    }

    /** Shows a MiniMessage message on the player's action bar. */
    public static void actionBar(Player p, String mini) {
        if (p == null) return;
        // A null or empty message becomes an empty action bar, clearing what was shown.
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(legacy(mini)));
    }

    /** Strips MiniMessage tags, leaving plain text (for search/matching). */
    public static String strip(String mini) {
        if (mini == null) return "";
        // Drops anything between angle brackets, including plain text such as "a <b> c", which
        // becomes "a  c".
        return mini.replaceAll("<[^>]*>", "");
    }
}
