/* Stand-in for the Spigot API's BossBar: kept on each player who sees it. */
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private double progress = 1.0;
    private boolean visible = true;

    /**
     * The style is dropped here, while Spigot's bar keeps it.
     */
    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
    }

    public void addPlayer(Player player) {
        // Adding a player twice lists them twice here, while Spigot keeps each player once.
        players.add(player);
        player.bossBars.add(this);
    }

    public List<Player> getPlayers() { return new ArrayList<>(players); }

    public void removeAll() {
        for (Player p : players) p.bossBars.remove(this);
        players.clear();
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public BarColor getColor() { return color; }
    public void setColor(BarColor color) { this.color = color; }
    public double getProgress() { return progress; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0");
        this.progress = progress;
    }
}
