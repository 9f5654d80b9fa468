/* Stand-in for the Spigot API's BukkitTask: a repeating task that counts down the ticks to its next run. */
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long wait;
    private boolean cancelled;

    BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    void tick() {
        if (cancelled || --wait > 0) return;
        wait = period;
        task.run();
    }

    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }
}
