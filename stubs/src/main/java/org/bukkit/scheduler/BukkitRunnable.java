// Stand-in for Bukkit's BukkitRunnable: a task run later or on a timer by the scheduler; "asynchronous" tasks run on the ticks too.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, -1);
    }

    public void runTaskAsynchronously(Plugin plugin) {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, 0, -1);
    }

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
    }
}
