package com.tellelin.waterborne.managers;

import com.tellelin.waterborne.Waterborne;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads language files from the plugin's lang/ folder (extracting the bundled defaults if missing).
 * The active language is config.language, falling back to English and then Spanish.
 * Messages keep MiniMessage markup; the %prefix% placeholder is replaced for convenience.
 */
public class LangManager {

    private final Waterborne plugin;
    private final Map<String, FileConfiguration> langs = new HashMap<>();
    private String activeLang;
    private String prefix = "";

    public LangManager(Waterborne plugin) {
        this.plugin = plugin;
    }

    public void load() {
        langs.clear();
        // Uses "es" when the config has no language entry; the fallback chain in raw() is tried
        // only after this choice.
        activeLang = plugin.getConfig().getString("language", "es");

        File dir = new File(plugin.getDataFolder(), "lang");
        if (!dir.exists()) dir.mkdirs();

        // Always make sure the bundled languages exist on disk (never overwrite).
        saveDefault("es.yml");
        saveDefault("en.yml");
        saveDefault("fr.yml");
        saveDefault("zh.yml");

        File[] files = dir.listFiles((d, n) -> n.endsWith(".yml"));
        if (files != null) {
            for (File f : files) {
                // The map key is the file name with ".yml" removed, so "en.yml" becomes "en",
                // which is the key the fallbacks look up.
                langs.put(f.getName().replace(".yml", ""), YamlConfiguration.loadConfiguration(f));
            }
        }
        // Must run after the files are loaded, since raw() reads them. The prefix itself never has
        // %prefix% replaced.
        prefix = raw("prefix");
    }

    private void saveDefault(String file) {
        File out = new File(plugin.getDataFolder(), "lang/" + file);
        if (!out.exists()) plugin.saveResource("lang/" + file, false);
    }

    private String raw(String path) {
        FileConfiguration c = langs.get(activeLang);
        // The fallback is per key, not per file: a language that lacks one message borrows just
        // that message from en, then es.
        if (c == null || !c.contains(path)) c = langs.get("en");
        if (c == null || !c.contains(path)) c = langs.get("es");
        if (c == null) return "<red>Missing lang: " + path;
        // Reached with a file that lacks the path when neither en nor es has it either, so this
        // default text is returned.
        return c.getString(path, "<red>Missing message: " + path);
    }

    /** Single message line, with %prefix% resolved. Returns MiniMessage text. */
    public String msg(String path) {
        return raw(path).replace("%prefix%", prefix);
    }

    /** Multiline message / list (one MiniMessage line per element). */
    public List<String> list(String path) {
        FileConfiguration c = langs.get(activeLang);
        // Lists fall back to en only; unlike single messages, es is never consulted.
        if (c == null || !c.isList(path)) c = langs.get("en");
        if (c != null && c.isList(path)) return c.getStringList(path);
        return Collections.singletonList("<red>Missing list: " + path);
    }
}
