/* Stand-in for the Spigot API's BukkitScheduler: runs its timers as the server's ticks pass. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, delay, period);
        tasks.add(t);
        return t;
    }

    /** Stand-in: one server tick passes. */
    public void tick() {
        for (BukkitTask t : new ArrayList<>(tasks)) t.tick();
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
