/*
 * Builds a 27-slot status menu. Slot 4 shows thirst, and below it either an emerald at slot 13 for
 * a player without parasites or up to seven parasite icons in slots 10 to 16. open loads the
 * player's data through storage, places the icons and records each placed slot's parasite key in a
 * map held by the inventory's Holder, so a clicked slot can be traced back to a parasite. Each
 * parasite's lore lists its description, its positive symptom values and the most specific cure,
 * with a readable ingredient line. Empty slots get light blue panes.
 */
package com.tellelin.waterborne.gui;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.data.PlayerData;
import com.tellelin.waterborne.parasites.ParasiteType;
import com.tellelin.waterborne.util.MessageUtils;
import com.tellelin.waterborne.water.CureType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

/**
 * Menú de estado: vista general con máximo 7 ranuras de parásito y barra de sed.
 * Cada parásito muestra una receta corta; el segundo nivel es RecipeGUI.
 */
public class StatusGUI {

    /**
     * The constructor keeps the map reference it is given. Entries that open adds after creating
     * the inventory are therefore visible through this Holder.
     */
    public static class Holder implements InventoryHolder {
        /** slot del inventario -> parasiteKey */
        public final Map<Integer, String> parasiteSlots;
        public Holder(Map<Integer, String> parasiteSlots) { this.parasiteSlots = parasiteSlots; }
        @NotNull
        @Override public Inventory getInventory() { return null; }
    }

    private final Waterborne plugin;

    public StatusGUI(Waterborne plugin) {
        this.plugin = plugin;
    }

    private String t(String key) {
        return plugin.getLang().msg("gui." + key);
    }

    public void open(Player p) {
        // load, unlike get, creates and caches data for a player not yet in the cache, so the menu
        // always has data to show.
        PlayerData pd = plugin.getStorage().load(p.getUniqueId());
        Map<Integer, String> slotMap = new HashMap<>();
        Inventory inv = Bukkit.createInventory(new Holder(slotMap), 27,
                MessageUtils.legacy(t("title")));

        inv.setItem(4, thirstItem(pd));

        if (!pd.isInfected()) {
            inv.setItem(13, item(Material.EMERALD, t("healthy-name"),
                    plugin.getLang().list("gui.healthy-lore")));
        } else {
            int[] slots = {10, 11, 12, 13, 14, 15, 16};
            int i = 0;
            // Unknown parasite keys are skipped without taking a slot, and duplicates each take
            // one. If every key is unknown, the player counts as infected but the menu shows
            // neither icons nor the emerald.
            for (String key : pd.getParasites()) {
                if (i >= slots.length) break;
                ParasiteType pt = plugin.getParasites().getType(key);
                if (pt == null) continue;
                inv.setItem(slots[i], parasiteItem(pt));
                slotMap.put(slots[i], key);
                i++;
            }
        }
        fill(inv);
        p.openInventory(inv);
    }

    private ItemStack thirstItem(PlayerData pd) {
        double max = plugin.getThirst().max();
        // Example: thirst 37.5 with a max of 100 gives 37.5, which rounds to 38 percent.
        int percent = (int) Math.round((pd.getThirst() / max) * 100.0);
        List<String> lore = new ArrayList<>();
        for (String l : plugin.getLang().list("gui.thirst-lore")) {
            lore.add(l.replace("%bar%", plugin.getThirst().buildBar(pd.getThirst(), max))
                    .replace("%value%", String.valueOf((int) Math.round(pd.getThirst())))
                    .replace("%max%", String.valueOf((int) Math.round(max)))
                    .replace("%percent%", String.valueOf(percent)));
        }
        return item(Material.WATER_BUCKET, t("thirst-name"), lore);
    }

    private ItemStack parasiteItem(ParasiteType pt) {
        List<String> lore = new ArrayList<>();
        // The blank line separates the description from the symptoms section. It is only added
        // when a description exists.
        if (pt.getDescription() != null && !pt.getDescription().isEmpty()) {
            lore.addAll(pt.getDescription());
            lore.add(" ");
        }
        lore.add(t("parasite-symptoms"));
        // Zero or negative drains and damage are left out, so a harmless parasite shows only the
        // symptoms header.
        if (pt.getDrainThirst() > 0) {
            lore.add(t("parasite-drain-thirst").replace("%v%", trim(pt.getDrainThirst())));
        }
        if (pt.getDrainHunger() > 0) {
            lore.add(t("parasite-drain-hunger").replace("%v%", String.valueOf(pt.getDrainHunger())));
        }
        if (pt.getDamage() > 0) {
            lore.add(t("parasite-damage").replace("%v%", trim(pt.getDamage())));
        }
        lore.add(" ");

        // The strict less-than keeps the first cure met among cures with equal target counts, so
        // the map's iteration order decides ties. curesFor in the recipe screen breaks ties by key
        // instead.
        CureType cure = bestCure(pt.getKey());
        if (cure == null) {
            lore.add(t("parasite-no-cure"));
        } else {
            lore.add(t("parasite-cure").replace("%cure%", MessageUtils.strip(cure.getName())));
            lore.add(t("parasite-recipe").replace("%recipe%", recipeString(cure)));
            lore.add(" ");
            lore.add(t("parasite-click"));
        }

        // Falls back to a spider eye when the configured icon name is not a known material.
        Material icon = Material.matchMaterial(pt.getIcon());
        if (icon == null) icon = Material.SPIDER_EYE;
        return item(icon, pt.getDisplayName(), lore);
    }

    /** Cura más específica (menos tratamientos) para un parásito. */
    private CureType bestCure(String parasiteKey) {
        CureType best = null;
        for (CureType c : plugin.getWater().getCures().values()) {
            if (!c.getTreats().contains(parasiteKey)) continue;
            if (best == null || c.getTreats().size() < best.getTreats().size()) best = c;
        }
        return best;
    }

    private String recipeString(CureType cure) {
        List<String> parts = new ArrayList<>();
        for (String ing : cure.getIngredients()) parts.add(humanize(ing));
        return String.join(" + ", parts);
    }

    /**
     * Example: "NETHER_WART" becomes "nether wart" and then "Nether Wart". The first letter after
     * each space is uppercased, and other characters pass through unchanged.
     */
    private String humanize(String material) {
        String s = material.toLowerCase().replace('_', ' ').trim();
        StringBuilder sb = new StringBuilder();
        boolean cap = true;
        for (char ch : s.toCharArray()) {
            if (cap && Character.isLetter(ch)) { sb.append(Character.toUpperCase(ch)); cap = false; }
            else sb.append(ch);
            if (ch == ' ') cap = true;
        }
        return sb.toString();
    }

    /**
     * Whole numbers drop the decimal part. For example, 2.0 prints "2" while 0.5 stays "0.5".
     */
    private String trim(double d) {
        if (d == Math.floor(d)) return String.valueOf((int) d);
        return String.valueOf(d);
    }

    /**
     * Unlike the recipe screen's helper, the lore here must not be null, because it is always
     * iterated.
     */
    private ItemStack item(Material mat, String name, List<String> lore) {
        ItemStack it = new ItemStack(mat);
        ItemMeta m = it.getItemMeta();
        if (m != null) {
            m.setDisplayName(MessageUtils.legacy(name));
            List<String> out = new ArrayList<>();
            for (String l : lore) out.add(MessageUtils.legacy(l));
            m.setLore(out);
            it.setItemMeta(m);
        }
        return it;
    }

    private void fill(Inventory inv) {
        // A different pane color from the recipe screen's gray filler.
        ItemStack pane = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        ItemMeta m = pane.getItemMeta();
        if (m != null) { m.setDisplayName(" "); pane.setItemMeta(m); }
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) inv.setItem(i, pane);
        }
    }
}
