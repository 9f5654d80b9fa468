/*
 * Uses the plugin config to decide which biomes give dirty water, to build purified-water potions
 * and remedy items, and to register shapeless crafting recipes for both. Each built item is tagged
 * in its persistent data under a plugin-namespaced key, which isPurified and getCureId later read
 * back. loadCures must run before getCure, cureItem or registerRecipes, since they read only the
 * map it fills. Running it again clears the map first.
 */
package com.tellelin.waterborne.water;

import com.tellelin.waterborne.Waterborne;
import com.tellelin.waterborne.util.MessageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Biome;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionType;

public class WaterManager {
    private final Waterborne plugin;
    private final NamespacedKey purifiedKey;
    private final NamespacedKey cureIdKey;
    /**
     * Insertion-ordered, so cures are iterated, and their recipes registered, in config order.
     */
    private final Map<String, CureType> cures = new LinkedHashMap<>();

    public WaterManager(Waterborne plugin) {
        this.plugin = plugin;
        this.purifiedKey = new NamespacedKey(plugin, "purified_water");
        this.cureIdKey = new NamespacedKey(plugin, "cure_id");
    }

    public boolean isDirtyBiome(Biome biome) {
        if (biome == null) return false;
        String id;
        try {
            // Any Throwable while reading the namespaced key falls back to the lowercased toString
            // of the biome.
            id = biome.getKey().getKey().toLowerCase();
        } catch (Throwable t) {
            id = biome.toString().toLowerCase();
        }
        // Read on every call, so config changes apply without a reload step; matching ignores
        // case, e.g. "Swamp" matches id "swamp".
        List<String> dirty = plugin.getConfig().getStringList("water.dirty-biomes");
        for (String b : dirty) {
            if (b.equalsIgnoreCase(id)) return true;
        }
        return false;
    }

    public double dirtyBiomeMultiplier() {
        // Falls back to 2.0 when the key is absent.
        return plugin.getConfig().getDouble("water.dirty-biome-risk-multiplier", 2.0);
    }

    public ItemStack purifiedItem(int amount) {
        // Amounts below 1 are raised to 1, e.g. 0 or -3 gives a single bottle.
        ItemStack it = new ItemStack(Material.POTION, Math.max(1, amount));
        ItemMeta m = it.getItemMeta();
        if (m instanceof PotionMeta pm) {
            // A failure to set the base type is swallowed so the item is still named and tagged.
            try { pm.setBasePotionType(PotionType.WATER); } catch (Throwable ignored) {}
            pm.setDisplayName(MessageUtils.legacy(plugin.getConfig().getString("purification.purified-item.name", "<aqua>Agua Purificada")));
            List<String> lore = new ArrayList<>();
            for (String l : plugin.getConfig().getStringList("purification.purified-item.lore")) lore.add(MessageUtils.legacy(l));
            pm.setLore(lore);
            // isPurified checks only that this byte is present, not its value.
            pm.getPersistentDataContainer().set(purifiedKey, PersistentDataType.BYTE, (byte)1);
            it.setItemMeta(pm);
        }
        return it;
    }

    public boolean isPurified(ItemStack it) {
        // Anything other than a POTION is never treated as purified, even with the tag.
        if (it == null || it.getType() != Material.POTION) return false;
        if (!it.hasItemMeta()) return false;
        PersistentDataContainer c = it.getItemMeta().getPersistentDataContainer();
        return c.has(purifiedKey, PersistentDataType.BYTE);
    }

    public void loadCures() {
        // Cleared first so entries removed from config vanish on reload.
        cures.clear();
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("cures");
        if (sec == null) return;
        for (String key : sec.getKeys(false)) {
            ConfigurationSection s = sec.getConfigurationSection(key);
            // Keys whose value is not a section are skipped.
            if (s == null) continue;
            // Defaults: name falls back to the key, material to FERMENTED_SPIDER_EYE, consume and
            // recipe.enabled to true.
            CureType c = new CureType(
                key,
                s.getString("name", key),
                s.getString("material", "FERMENTED_SPIDER_EYE"),
                s.getStringList("lore"),
                new LinkedHashSet<>(s.getStringList("treats")),
                s.getBoolean("consume", true),
                s.getBoolean("recipe.enabled", true),
                s.getStringList("recipe.ingredients")
            );
            cures.put(key, c);
        }
    }

    public Map<String, CureType> getCures() { return cures; }
    public CureType getCure(String key) { return cures.get(key); }

    public ItemStack cureItem(String cureKey, int amount) {
        CureType c = cures.get(cureKey);
        // Returns null for an unknown key; registerRecipes passes only keys taken from the map.
        if (c == null) return null;
        Material mat = Material.matchMaterial(c.getMaterial());
        // An unrecognised material name falls back, so a config typo still yields an item.
        if (mat == null) mat = Material.FERMENTED_SPIDER_EYE;
        ItemStack it = new ItemStack(mat, Math.max(1, amount));
        ItemMeta m = it.getItemMeta();
        if (m != null) {
            m.setDisplayName(MessageUtils.legacy(c.getName()));
            List<String> lore = new ArrayList<>();
            for (String l : c.getLore()) lore.add(MessageUtils.legacy(l));
            m.setLore(lore);
            // The cure key itself is stored, and getCureId returns it.
            m.getPersistentDataContainer().set(cureIdKey, PersistentDataType.STRING, cureKey);
            it.setItemMeta(m);
        }
        return it;
    }

    public String getCureId(ItemStack it) {
        // Returns null when the item has no meta or no cure tag.
        if (it == null || !it.hasItemMeta()) return null;
        return it.getItemMeta().getPersistentDataContainer().get(cureIdKey, PersistentDataType.STRING);
    }

    /**
     * Registers the purified-water recipe, then one recipe per cure; a failure in one is logged
     * and does not stop the others.
     */
    public void registerRecipes() {
        // Receta de purificación (shapeless): 1 agua exacta + configurable → agua purificada
        if (plugin.getConfig().getBoolean("purification.recipe.enabled", true)) {
            try {
                // An unmatched ingredient name leaves ing null and skips the recipe without a
                // warning.
                Material ing = Material.matchMaterial(plugin.getConfig().getString("purification.recipe.ingredient", "COAL"));
                if (ing != null) {
                    NamespacedKey recipeKey = new NamespacedKey(plugin, "purified_water_recipe");
                    // Skipped when the key is already registered, so repeated calls add nothing.
                    if (Bukkit.getRecipe(recipeKey) == null) {
                        ShapelessRecipe r = new ShapelessRecipe(recipeKey, purifiedItem(1));
                        // Solo agua vanilla a través de ExactChoice
                        ItemStack waterBottle = new ItemStack(Material.POTION);
                        // The ExactChoice matches against this plain water bottle's meta, so
                        // renamed or tagged potions do not satisfy it.
                        ItemMeta wm = waterBottle.getItemMeta();
                        if (wm instanceof PotionMeta pm) {
                            try { pm.setBasePotionType(PotionType.WATER); } catch (Throwable ignored) {}
                            waterBottle.setItemMeta(wm);
                        }
                        r.addIngredient(new RecipeChoice.ExactChoice(waterBottle));
                        r.addIngredient(ing);
                        Bukkit.addRecipe(r);
                    }
                }
            } catch (Throwable t) {
                plugin.getLogger().warning("No se pudo registrar la receta de agua purificada: " + t.getMessage());
            }
        }

        // Recetas de remedios (shapeless)
        for (CureType c : cures.values()) {
            if (!c.isRecipeEnabled() || c.getIngredients().isEmpty()) continue;
            try {
                // The cure key becomes part of a NamespacedKey; a key with invalid characters
                // throws and lands in the catch below.
                NamespacedKey key = new NamespacedKey(plugin, "cure_recipe_" + c.getKey());
                if (Bukkit.getRecipe(key) != null) continue;
                // Built through cureItem so crafted remedies carry the cure_id tag.
                ShapelessRecipe r = new ShapelessRecipe(key, cureItem(c.getKey(), 1));
                boolean ok = true;
                for (String ingKey : c.getIngredients()) {
                    Material m = Material.matchMaterial(ingKey);
                    // One bad name drops the whole recipe, e.g. ["SUGAR", "NOT_REAL"] logs one
                    // warning and registers nothing.
                    if (m == null) { ok = false; plugin.getLogger().warning("Ingrediente inválido en remedio " + c.getKey() + ": " + ingKey); break; }
                    r.addIngredient(m);
                }
                if (ok) Bukkit.addRecipe(r);
            } catch (Throwable t) {
                plugin.getLogger().warning("No se pudo registrar la receta del remedio " + c.getKey() + ": " + t.getMessage());
            }
        }
    }
}
