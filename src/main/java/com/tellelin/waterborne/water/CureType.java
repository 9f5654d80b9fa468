/*
 * Holds one remedy read from the "cures" config section; WaterManager.loadCures builds each
 * instance, and its getters feed item creation (name, material, lore) and recipe registration
 * (recipe flag, ingredient names). Fields are final, but the lists and the set are stored as
 * passed, so the same collections are shared with the caller.
 */
package com.tellelin.waterborne.water;

import java.util.List;
import java.util.Set;

public class CureType {
    private final String key;
    private final String name;
    private final String material;
    private final List<String> lore;
    /**
     * Filled from a LinkedHashSet by loadCures, so duplicate entries collapse and config order is
     * kept.
     */
    private final Set<String> treats;
    private final boolean consume;
    private final boolean recipeEnabled;
    private final List<String> ingredients;

    public CureType(String key, String name, String material, List<String> lore, Set<String> treats, boolean consume, boolean recipeEnabled, List<String> ingredients) {
        this.key = key; this.name = name; this.material = material;
        this.lore = lore; this.treats = treats; this.consume = consume;
        this.recipeEnabled = recipeEnabled; this.ingredients = ingredients;
    }
    public String getKey(){ return key; }
    public String getName(){ return name; }
    public String getMaterial(){ return material; }
    public List<String> getLore(){ return lore; }
    public Set<String> getTreats(){ return treats; }
    public boolean isConsume(){ return consume; }
    public boolean isRecipeEnabled(){ return recipeEnabled; }
    public List<String> getIngredients(){ return ingredients; }
}
