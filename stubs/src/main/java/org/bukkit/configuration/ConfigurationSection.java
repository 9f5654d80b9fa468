/*
 * Stand-in for the Spigot API's ConfigurationSection: nested maps read by "." paths, with an optional
 * section of defaults behind them.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected Map<String, Object> map = new LinkedHashMap<>();
    protected ConfigurationSection defaults;

    public void setDefaults(ConfigurationSection defaults) { this.defaults = defaults; }

    private Object raw(String path) {
        Object v = map;
        for (String part : path.split("\\.")) v = v instanceof Map<?, ?> m ? m.get(part) : null;
        return v;
    }

    public Object get(String path) {
        Object v = raw(path);
        return v == null && defaults != null ? defaults.get(path) : v;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        ConfigurationSection def = defaults == null ? null : defaults.getConfigurationSection(path);
        if (!(raw(path) instanceof Map<?, ?> m)) return def;
        ConfigurationSection s = new ConfigurationSection();
        s.map = (Map<String, Object>) m;
        s.defaults = def;
        return s;
    }

    /**
     * The deep flag is ignored, so only this level's keys come back, while Spigot also lists
     * nested paths when deep is true.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public boolean contains(String path) { return get(path) != null; }

    public boolean isList(String path) { return get(path) instanceof List; }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof Map || v instanceof List ? def : v.toString();
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        // Every element becomes text here, maps and nulls too, while Spigot keeps only strings and
        // primitive wrappers.
        if (get(path) instanceof List<?> l) for (Object o : l) out.add(String.valueOf(o));
        return out;
    }

    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    /** Sets a value, making the sections on its path; null removes it. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < parts.length - 1; i++) {
            m = (Map<String, Object>) m.compute(parts[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        if (value == null) m.remove(parts[parts.length - 1]);
        else m.put(parts[parts.length - 1], value);
    }
}
