/*
 * Builds a 27-slot recipe screen for one parasite. curesFor collects every cure whose treats list
 * contains the parasite key, ordered by how few parasites each cure treats and then by key. open
 * shows the cure at the requested index, clamped into range. The Holder attached to the inventory
 * records the parasite key, that ordered cure list and the current index, so whoever reads it can
 * tell which screen and cure are shown. Ingredients go into the 3x3 grid in list order, the result
 * slot shows the cure item, and remaining slots get gray panes.
 */
package com.tellelin.waterborne.gui;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.parasites.ParasiteType;
import com.tellelin.waterborne.util.MessageUtils;
import com.tellelin.waterborne.water.CureType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Segundo nivel del menú de estado. 27 slots:<br>
 * grid de ingredientes en 3x3 (slots 1-3, 10-12, 19-21).<br>
 * flecha 14, resultado 16, volver 18.<br>
 * Si varias curas combaten al mismo parásito, el botón del slot 8 permite alternarlas.
 */
public class RecipeGUI {

    /**
     * Carries this screen's state on the inventory. Its fields are final, so showing another cure
     * means building a new inventory with a new Holder.
     */
    public static class Holder implements InventoryHolder {
        public final String parasiteKey;
        public final List<String> cureKeys;
        public final int index;
        public Holder(String parasiteKey, List<String> cureKeys, int index) {
            this.parasiteKey = parasiteKey;
            this.cureKeys = cureKeys;
            this.index = index;
        }
        @NotNull
        @Override public Inventory getInventory() { return null; }
    }

    private final Waterborne plugin;
    // 3x3 contiguo 1-3 / 10-12 / 19-21
    public static final int[] GRID = {1, 2, 3, 10, 11, 12, 19, 20, 21};
    /**
     * TOGGLE is placed only when more than one cure matches the parasite.
     */
    public static final int ARROW = 14, RESULT = 16, BACK = 18, TOGGLE = 8;

    public RecipeGUI(Waterborne plugin) {
        this.plugin = plugin;
    }

    private String t(String key) {
        return plugin.getLang().msg("gui." + key);
    }

    /**
     * Example: for parasite x, cures "tonic" treating [x, y], "salt" treating [x] and "herb"
     * treating [x] give [herb, salt, tonic]. One-target cures come first, and ties are ordered
     * alphabetically by key.
     */
    public List<String> curesFor(String parasiteKey) {
        // Específicas (menos tratamientos) primero.
        List<CureType> list = new ArrayList<>();
        for (CureType c : plugin.getWater().getCures().values()) {
            if (c.getTreats().contains(parasiteKey)) list.add(c);
        }
        // The key tiebreak makes the order independent of how the cure map iterates, so an index
        // keeps pointing at the same cure across reopenings.
        list.sort(Comparator.comparingInt((CureType c) -> c.getTreats().size())
                .thenComparing(CureType::getKey));
        List<String> keys = new ArrayList<>();
        for (CureType c : list) keys.add(c.getKey());
        return keys;
    }

    public void open(Player p, String parasiteKey, int index) {
        List<String> cureKeys = curesFor(parasiteKey);
        // With no matching cure there is nothing to show, so the player goes back to the status
        // menu instead.
        if (cureKeys.isEmpty()) {
            plugin.getStatusGUI().open(p);
            return;
        }
        // Clamping lets a caller pass any int. For example, -1 becomes 0, and 5 with three cures
        // becomes 2.
        if (index < 0) index = 0;
        if (index >= cureKeys.size()) index = cureKeys.size() - 1;
        String cureKey = cureKeys.get(index);
        CureType cure = plugin.getWater().getCure(cureKey);
        ParasiteType pt = plugin.getParasites().getType(parasiteKey);
        String parasiteName = pt != null ? pt.getDisplayName() : parasiteKey;

        // Cure and parasite names are color-stripped before they are inserted into the title, then
        // the whole title is colorized, so only the template's own colors apply.
        Inventory inv = Bukkit.createInventory(new Holder(parasiteKey, cureKeys, index), 27,
                MessageUtils.legacy(t("recipe-title")
                        .replace("%cure%", MessageUtils.strip(cure.getName()))
                        .replace("%parasite%", MessageUtils.strip(parasiteName))));

        List<String> ings = cure.getIngredients();
        // Ingredients beyond nine are dropped. An unknown material name skips its item but still
        // uses up its grid position, which leaves a visible gap.
        for (int i = 0; i < ings.size() && i < GRID.length; i++) {
            Material mat = Material.matchMaterial(ings.get(i));
            if (mat == null) continue;
            inv.setItem(GRID[i], ingredientItem(p, mat));
        }

        inv.setItem(ARROW, simple(Material.ARROW, t("recipe-arrow"), null));
        inv.setItem(RESULT, plugin.getWater().cureItem(cureKey, 1));
        inv.setItem(BACK, simple(Material.BARRIER, t("recipe-back"), null));

        // The lore shows a 1-based position. For example, index 1 of 3 cures reads current 2,
        // total 3.
        if (cureKeys.size() > 1) {
            List<String> lore = new ArrayList<>();
            lore.add(t("recipe-toggle-lore")
                    .replace("%current%", String.valueOf(index + 1))
                    .replace("%total%", String.valueOf(cureKeys.size())));
            inv.setItem(TOGGLE, simple(Material.BOOK, t("recipe-toggle"), lore));
        }
        // Must run after every setItem, because it only fills slots that are still null.
        fill(inv);
        p.openInventory(inv);
    }

    /** Ingrediente con tooltip de si lo tienes y, si sí, encantado Unbreaking I con el encantamiento oculto. */
    private ItemStack ingredientItem(Player p, Material mat) {
        ItemStack it = new ItemStack(mat);
        // True if the player holds any stack of this material, in any amount. The recipe's
        // required quantity is not checked.
        boolean have = p.getInventory().contains(mat);
        ItemMeta m = it.getItemMeta();
        if (m != null) {
            List<String> lore = new ArrayList<>();
            lore.add(MessageUtils.legacy(have ? t("recipe-have") : t("recipe-missing")));
            m.setLore(lore);
            if (have) {
                // Any failure while adding the glow is swallowed. The item then keeps only its
                // lore, and if addEnchant throws, the hide flag is skipped as well.
                try {
                    m.addEnchant(Enchantment.UNBREAKING, 1, true);
                    m.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                } catch (Throwable ignored) {}
            }
            it.setItemMeta(m);
        }
        return it;
    }

    /**
     * A null lore leaves the item without lore, which the arrow and back buttons rely on.
     */
    private ItemStack simple(Material mat, String name, List<String> lore) {
        ItemStack it = new ItemStack(mat);
        ItemMeta m = it.getItemMeta();
        if (m != null) {
            m.setDisplayName(MessageUtils.legacy(name));
            if (lore != null) {
                List<String> out = new ArrayList<>();
                for (String l : lore) out.add(MessageUtils.legacy(l));
                m.setLore(out);
            }
            it.setItemMeta(m);
        }
        return it;
    }

    private void fill(Inventory inv) {
        ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta m = pane.getItemMeta();
        // A single-space name keeps filler panes from showing their default material name on
        // hover.
        if (m != null) { m.setDisplayName(" "); pane.setItemMeta(m); }
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) inv.setItem(i, pane);
        }
    }
}
