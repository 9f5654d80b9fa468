/* Stand-in for the Spigot API's ItemMeta: name, lore, enchantments, flags and persistent data. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The restriction flag is ignored and only a new enchantment gives true, while Spigot also
        // gives true for a changed level and false for an out-of-range level without the flag.
        return enchants.put(enchantment, level) == null;
    }

    public void addItemFlags(ItemFlag... add) { flags.addAll(Arrays.asList(add)); }

    /** What makes two metas equal. */
    protected List<Object> state() { return Arrays.asList(displayName, lore, enchants, flags, data); }

    @Override public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((ItemMeta) o).state().equals(state());
    }

    @Override public int hashCode() { return state().hashCode(); }

    @Override public ItemMeta clone() {
        try {
            ItemMeta c = (ItemMeta) super.clone();
            c.enchants = new LinkedHashMap<>(enchants);
            c.flags = EnumSet.copyOf(flags);
            c.data = data.copy();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
