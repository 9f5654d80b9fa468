/* Stand-in for the Spigot API's PotionMeta. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionType;

/**
 * Lacks the custom effects and colour that Spigot's PotionMeta holds.
 */
public class PotionMeta extends ItemMeta {
    private PotionType base;

    public PotionType getBasePotionType() { return base; }
    public void setBasePotionType(PotionType type) { base = type; }

    @Override protected List<Object> state() {
        List<Object> s = new ArrayList<>(super.state());
        s.add(base);
        return s;
    }
}
