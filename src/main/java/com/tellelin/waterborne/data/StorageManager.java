package com.tellelin.waterborne.data;

import com.tellelin.waterborne.Waterborne;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/** Carga/guarda los datos de jugador en data.yml con caché en memoria. */
public class StorageManager {

    private final Waterborne plugin;
    private final Map<UUID, PlayerData> cache = new ConcurrentHashMap<>();
    private final File file;
    private FileConfiguration data;

    public StorageManager(Waterborne plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "data.yml");
        // If creating the file fails, the error is ignored and loadConfiguration still runs.
        if (!file.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                file.createNewFile();
            } catch (IOException ignored) {}
        }
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    /** @return datos cacheados o null si no están cargados. */
    public PlayerData get(UUID uuid) {
        return cache.get(uuid);
    }

    /** Carga (o crea) los datos de un jugador y los deja en caché. */
    public PlayerData load(UUID uuid) {
        // A cached entry wins over data.yml, so calling load again never rereads the file or
        // resets in-memory state.
        PlayerData cached = cache.get(uuid);
        if (cached != null) return cached;

        String base = "players." + uuid.toString();
        // New players start at the config's thirst.start, or 100.0 when it is unset. Stored values
        // take precedence.
        double start = plugin.getConfig().getDouble("thirst.start", 100.0);
        double thirst = data.getDouble(base + ".thirst", start);

        PlayerData pd = new PlayerData(uuid, thirst);
        List<String> par = data.getStringList(base + ".parasites");
        if (par != null) pd.getParasites().addAll(par);
        pd.setHudEnabled(data.getBoolean(base + ".hud", true));
        cache.put(uuid, pd);
        return pd;
    }

    /** Guarda (si se pide) y descarga a un jugador. */
    public void unload(UUID uuid, boolean save) {
        // Save must run before removal, because save reads from the cache and silently skips
        // players who are not in it.
        if (save) save(uuid);
        cache.remove(uuid);
    }

    /** Vuelca los datos de un jugador concreto a la configuración (no escribe a disco todavía). */
    public void save(UUID uuid) {
        // Only cached players are written. Players who are not cached keep whatever data.yml
        // already holds.
        PlayerData pd = cache.get(uuid);
        if (pd == null) return;
        String base = "players." + uuid.toString();
        data.set(base + ".thirst", pd.getThirst());
        data.set(base + ".parasites", pd.getParasites());
        data.set(base + ".hud", pd.isHudEnabled());
    }

    /** Vuelca a todos y escribe a disco. */
    public void saveAll() {
        // Changes reach disk only through flush. Calling save or unload on its own leaves the file
        // on disk unchanged.
        for (UUID uuid : cache.keySet()) save(uuid);
        flush();
    }

    /** Escribe data.yml a disco. */
    public void flush() {
        try {
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("No se pudo guardar data.yml");
        }
    }

    public Map<UUID, PlayerData> getCache() { return cache; }
}
