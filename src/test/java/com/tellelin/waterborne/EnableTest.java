/*
 * Starts the plugin from an empty folder and checks that config.yml and four language files are
 * written. It also checks that the registered recipes are exactly one per cure plus the purified
 * water recipe, and that a configured language falls back to English for keys its file lacks.
 */
package com.tellelin.waterborne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {

    @Test
    void enablesFromAnEmptyFolder() throws Exception {
        start();
        for (String f : new String[] {"config.yml", "lang/es.yml", "lang/en.yml", "lang/fr.yml", "lang/zh.yml"}) {
            assertTrue(dataFile(f).isFile(), f);
        }
        Set<String> expected = new HashSet<>(Set.of("waterborne:purified_water_recipe"));
        for (String cure : plugin.getWater().getCures().keySet()) expected.add("waterborne:cure_recipe_" + cure);
        Set<String> registered = new HashSet<>();
        for (NamespacedKey key : server.recipes.keySet()) registered.add(key.toString());
        assertEquals(expected, registered);
        // The default config defines four cures.
        assertEquals(4, plugin.getWater().getCures().size());
    }

    @Test
    void languageFromConfigWithEnglishForMissingKeys() throws Exception {
        dataFile("lang").mkdirs();
        Files.writeString(dataFile("config.yml").toPath(), "language: fr\n");
        Files.writeString(dataFile("lang/fr.yml").toPath(), "prefix: '[FR] '\nparasite:\n  cured: 'Soigné %parasite%'\n");
        start();
        assertEquals("Soigné %parasite%", plugin.getLang().msg("parasite.cured"));
        // The French prefix is used even though the message text itself comes from English.
        assertEquals("[FR] <green>Configuration reloaded.", plugin.getLang().msg("command.reloaded"));
        assertEquals("<dark_aqua>Waterborne commands:", plugin.getLang().list("command.help").get(0));
    }
}
