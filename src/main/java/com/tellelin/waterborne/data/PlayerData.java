/*
 * Holds one player's in-memory state: a thirst level, a list of parasite type keys, a last-drink
 * timestamp and a HUD toggle that starts enabled.
 */
package com.tellelin.waterborne.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Estado en memoria de un jugador. */
public class PlayerData {

    private final UUID uuid;
    private double thirst;
    /**
     * Duplicates are allowed because addParasite appends without checking, so one type can appear
     * twice and parasiteCount counts each entry.
     */
    private final List<String> parasites = new ArrayList<>();
    private long lastDrink = 0L;
    /** Si el HUD está activo para este jugador. Por defecto activo; se persiste. */
    private boolean hudEnabled = true;

    public PlayerData(UUID uuid, double thirst) {
        this.uuid = uuid;
        this.thirst = thirst;
    }

    public boolean isHudEnabled() { return hudEnabled; }
    public void setHudEnabled(boolean hudEnabled) { this.hudEnabled = hudEnabled; }

    public UUID getUuid() { return uuid; }

    public double getThirst() { return thirst; }
    public void setThirst(double thirst) { this.thirst = thirst; }

    /**
     * Returns the live list, not a copy, so adding to it changes this player's parasites directly,
     * as the storage loader does.
     */
    public List<String> getParasites() { return parasites; }

    public int parasiteCount() { return parasites.size(); }

    public boolean isInfected() { return !parasites.isEmpty(); }

    public void addParasite(String type) { parasites.add(type); }

    public void clearParasites() { parasites.clear(); }

    public long getLastDrink() { return lastDrink; }
    public void setLastDrink(long lastDrink) { this.lastDrink = lastDrink; }
}
