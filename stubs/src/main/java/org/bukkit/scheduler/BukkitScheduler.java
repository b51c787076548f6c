// Stand-in for Bukkit's BukkitScheduler: tasks run as the server's ticks pass (20 a second), never for a disabled plug-in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;
    private int ids;

    private static class Task {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    // A period below 0 runs the task once.
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // A task for a disabled plug-in is accepted and dropped on the next tick, where Bukkit
        // throws IllegalPluginAccessException.
        tasks.add(new Task(++ids, plugin, task, currentTick + Math.max(delay, 0), period == 0 ? 1 : period));
        return ids;
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (!task.plugin.isEnabled()) {
                tasks.remove(task);
            } else if (task.nextRun <= currentTick) {
                if (task.period < 0) {
                    tasks.remove(task);
                } else {
                    task.nextRun += task.period;
                }
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", e);
                }
            }
        }
    }
}
