/*
 * Tests /waterborne on a test server, with Alex joined before each test, reading menus, chat and
 * console output as text. The expected strings are the Spanish messages the default config yields.
 * The tests cover the status menu, the HUD toggle, the admin subcommands, reload and the refusals
 * that end at the help.
 */
package com.tellelin.waterborne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @BeforeEach
    void join() throws Exception {
        start();
        run("join Alex");
    }

    private String lastConsoleLine() {
        // The newest console line is the last element; this throws if nothing was printed.
        return server.consoleChat.get(server.consoleChat.size() - 1);
    }

    @Test
    void statusMenuShowsThirstAndParasites() {
        data("Alex").setThirst(37.0);
        run("Alex /wb");
        String shown = run("show Alex");
        assertTrue(shown.contains("menu: Tu salud"));
        // Thirst set to 37 is expected in slot 4 as 37/100 (37%).
        assertTrue(shown.contains("4: WATER_BUCKET x1 \"Sed\" [|||||||||| | 37/100 (37%)]"));
        assertTrue(shown.contains("13: EMERALD x1 \"Sano\""));

        data("Alex").getParasites().addAll(List.of("giardia", "leech"));
        shown = run("Alex /wb status", "show Alex");
        assertTrue(shown.contains("10: SLIME_BALL x1 \"Giardia\" [A gut protozoan from untreated water. |   | Síntomas: | "
                + "- Sed -1 | - Hambre -1 |   | Cura: Activated Charcoal | Receta: Charcoal + Bone Meal"));
        assertTrue(shown.contains("11: INK_SAC x1 \"Leech\""));
        // Once a parasite is present, the healthy emerald shown in slot 13 must be gone.
        assertFalse(shown.contains("EMERALD"));
    }

    @Test
    void hudTogglesTheBossBar() {
        // Each toggle is followed by 20 ticks so the HUD timer can add or remove the boss bar.
        run("Alex /wb hud", "tick 20");
        assertTrue(player("Alex").bossBars.isEmpty());
        assertTrue(player("Alex").chat.get(0).contains("HUD de sed desactivado"));
        run("Alex /wb hud", "tick 20");
        assertEquals(1, player("Alex").bossBars.size());
    }

    @Test
    void adminInfectsCuresAndGives() {
        run("console /wb infect Alex giardia");
        assertEquals("[Waterborne] Alex ha sido infectado.", lastConsoleLine());
        // With no type given, the manager picks one, so Alex then carries two parasites.
        run("console /wb infect Alex");
        assertEquals(2, data("Alex").parasiteCount());
        run("console /wb infect Alex nope");
        assertEquals("[Waterborne] No se pudo infectar a Alex.", lastConsoleLine());
        // The second leech infection fails because Alex already carries one. The later cure
        // reports 3: giardia, the untyped one and the leech.
        run("console /wb infect Alex leech", "console /wb infect Alex leech");
        assertEquals("[Waterborne] No se pudo infectar a Alex.", lastConsoleLine());
        run("console /wb cure Alex");
        assertEquals("[Waterborne] Se quitaron 3 parásitos a Alex.", lastConsoleLine());
        assertEquals(0, data("Alex").parasiteCount());

        // The last console line belongs to the vermifuge give; the purified water lands in the
        // hand and the cure in slot 1.
        run("console /wb give Alex purified 3", "console /wb give Alex vermifuge 2");
        assertEquals("[Waterborne] Se dio 2 vermifuge a Alex.", lastConsoleLine());
        String shown = run("show Alex");
        assertTrue(shown.contains("hand: POTION x3 (WATER) \"Agua Purificada\""));
        assertTrue(shown.contains("slot 1: FERMENTED_SPIDER_EYE x2 \"Vermifuge\""));
        run("console /wb give Alex nope");
        assertEquals("[Waterborne] Objeto desconocido: nope.", lastConsoleLine());
    }

    @Test
    void reloadAppliesTheChangedConfig() throws Exception {
        Path config = dataFile("config.yml").toPath();
        // Switches the language on disk; reload must reread config.yml, so the confirmation comes
        // out in English.
        Files.writeString(config, Files.readString(config).replace("language: es", "language: en"));
        run("console /wb reload");
        assertEquals("[Waterborne] Configuration reloaded.", lastConsoleLine());
    }

    @Test
    void refusesAndHelps() {
        run("Alex /wb cure Alex");
        assertEquals(List.of("[Waterborne] No tienes permiso."), player("Alex").chat);
        // The console with no arguments asks for status, which needs a player.
        run("console /wb");
        assertEquals("[Waterborne] Solo los jugadores pueden hacer eso.", lastConsoleLine());
        run("console /wb cure Bob");
        assertEquals("[Waterborne] El jugador Bob no está conectado.", lastConsoleLine());
        // Each line ends at the help: an unknown subcommand, give with no item, and give with a
        // non-numeric amount. The help has seven lines, with its header first.
        for (String line : new String[] {"console /wb nope", "console /wb give Alex", "console /wb give Alex purified x"}) {
            server.consoleChat.clear();
            run(line);
            assertEquals(7, server.consoleChat.size(), line);
            assertEquals("Comandos de Waterborne:", server.consoleChat.get(0));
        }
    }
}
