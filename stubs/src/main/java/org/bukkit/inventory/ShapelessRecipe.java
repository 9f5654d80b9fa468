/* Stand-in for the Spigot API's ShapelessRecipe. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final List<RecipeChoice> choices = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }
    @Override public ItemStack getResult() { return result.clone(); }
    public List<RecipeChoice> getChoiceList() { return new ArrayList<>(choices); }

    public ShapelessRecipe addIngredient(Material material) { return addIngredient(new RecipeChoice.MaterialChoice(material)); }

    public ShapelessRecipe addIngredient(RecipeChoice choice) {
        // No limit here, while Spigot throws past nine ingredients.
        choices.add(choice);
        return this;
    }
}
