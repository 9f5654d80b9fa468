/* Stand-in for the Spigot API's RecipeChoice: what one ingredient slot of a recipe accepts. */
package org.bukkit.inventory;

import java.util.function.Predicate;

import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack> {

    class MaterialChoice implements RecipeChoice {
        private final Material material;

        public MaterialChoice(Material material) { this.material = material; }

        @Override public boolean test(ItemStack item) { return item.getType() == material; }
    }

    /** Accepts only items similar to the given one: the same material and meta. */
    class ExactChoice implements RecipeChoice {
        private final ItemStack item;

        public ExactChoice(ItemStack item) { this.item = item.clone(); }

        @Override public boolean test(ItemStack other) { return item.isSimilar(other); }
    }
}
