/*
 * Drives the status and recipe menus by clicking slots. Before each test Alex holds charcoal,
 * carries giardia and has the status menu open. The click command prints nothing, and show reveals
 * the open menu.
 */
package com.tellelin.waterborne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {

    @BeforeEach
    void openStatus() throws Exception {
        start();
        run("join Alex", "hold Alex CHARCOAL");
        data("Alex").addParasite("giardia");
        run("Alex /wb");
    }

    @Test
    void parasiteSlotOpensItsRecipe() {
        // Slot 10 holds the first parasite; clicking it opens that parasite's recipe view.
        assertEquals("", run("click Alex 10"));
        String shown = run("show Alex");
        assertTrue(shown.contains("menu: Activated Charcoal contra Giardia"));
        // An ingredient the player holds is marked as owned, while the bone meal is marked
        // missing.
        assertTrue(shown.contains("1: CHARCOAL x1 [Lo tienes]"));
        assertTrue(shown.contains("2: BONE_MEAL x1 [Te falta]"));
        assertTrue(shown.contains("16: CHARCOAL x1 \"Activated Charcoal\""));
        // Giardia has two cures, so slot 8 offers a toggle that reads cure 1 of 2.
        assertTrue(shown.contains("8: BOOK x1 \"Otra cura\" [Cura 1 de 2]"));
    }

    @Test
    void toggleCyclesTheCuresAndBackReturns() {
        run("click Alex 10", "click Alex 8");
        String shown = run("show Alex");
        assertTrue(shown.contains("menu: Herbal Tonic contra Giardia"));
        assertTrue(shown.contains("[Cura 2 de 2]"));
        run("click Alex 8");
        assertTrue(run("show Alex").contains("menu: Activated Charcoal contra Giardia"));

        Inventory recipe = player("Alex").openInventory;
        assertEquals("", run("click Alex 0"));
        // A click on an empty slot of the recipe view keeps the same inventory open.
        assertSame(recipe, player("Alex").openInventory);
        // Slot 18 is the back button, which returns to the status menu.
        run("click Alex 18");
        assertTrue(run("show Alex").contains("menu: Tu salud"));
    }
}
