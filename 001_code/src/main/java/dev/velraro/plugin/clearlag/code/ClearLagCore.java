/*
 * Runs a once-per-second countdown that, on reaching zero, removes old dropped items, old monsters
 * and configured entity types, and broadcasts the minutes left and the removal count unless
 * silent. onEnable publishes the instance through the static plugin field, then setup loads the
 * config, optionally schedules a config reload every second, reads the silent flag once, registers
 * the clearlag command and starts the countdown. The countdown state lives in timer, which the
 * command executor reads to report the time left.
 */
package dev.velraro.plugin.clearlag.code;

import dev.velraro.devapi.CyberDevAPI;
import dev.velraro.plugin.ChatHelper2.code.API;
import dev.velraro.plugin.ChatHelper2.code.metrics.Metrics;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ClearLagCore extends JavaPlugin {
    /**
     * Seconds until the next clear; read when the plugin object is constructed, before onEnable
     * runs, and refilled from clear-interval after each clear.
     */
    public int timer = this.getConfig().getInt("clear-interval");
    public int timeMin;
    /**
     * Read only once in setup, so auto-refresh reloads do not change it, while clear-interval and
     * the message texts are read fresh on each use and do follow reloads.
     */
    private boolean silent;
    /**
     * Static handle set at the start of onEnable so ClearLagTime can reach timer and the config.
     */
    public static ClearLagCore plugin;

    public void onEnable() {
        plugin = this;
        setup();

        try {
            // A Metrics failure is logged and startup continues.
            new Metrics(this);
        } catch (Exception e) {
            Bukkit.getLogger().severe("Can't start Metrics (bStats)!");
            e.printStackTrace();
        }

        PluginDescriptionFile PDF = getDescription();

        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l                   " + PDF.getName()));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l                Made by:&7 ExampleDev"));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l                   Version: &7" + PDF.getVersion().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l                "));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l  Depends on: &7" + PDF.getDepend().toString().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l  SoftDepends on: &7" +PDF.getSoftDepend().toString().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l  Loads before: &7" + PDF.getLoadBefore().toString().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l  Site: &7" + PDF.getWebsite().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
                "&3&l-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"));
    }

    public void setup() {
        this.loadConfigManager();

        if (this.getConfig().getBoolean("config-auto-refresh") == true) {
            this.configAuto();
        }

        silent = this.getConfig().getBoolean("silent");

        getCommand("clearlag").setExecutor(new ClearLagTime());
        this.clearLag();
    }

    protected void configAuto() {
        // A delay and period of 20 ticks re-read config.yml from disk once a second, starting one
        // second after enable.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                reloadConfig();
            }
        }, 20L, 20L);

    }

    public void loadConfigManager() {
        PluginDescriptionFile PDF = this.getDescription();
        CyberDevAPI.Log("[" +PDF.getPrefix().trim() + "] Copying Config Defaults.");
        // copyDefaults followed by saveConfig writes any missing default keys into config.yml; the
        // version stamp is then saved and the file re-read so getConfig matches disk.
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        this.getConfig().set("Plugin-Ver", PDF.getVersion().toString());
        CyberDevAPI.Log("[" + PDF.getPrefix().trim() + "] Saving Config Defaults.");
        this.saveConfig();
        CyberDevAPI.Log("[" + PDF.getPrefix().trim() + "] Loading Config Defaults.");
        this.reloadConfig();
    }

	private void clearLag() {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				// Example with clear-interval 300: runs at 300, 240, 180, 120 and 60 announce 5
				// down to 1 minutes, timer then counts down to 0, and the following run clears and
				// resets, so a clear comes every 301 seconds.
				if (timer == 0 || timer < 0) {
					timer = getConfig().getInt("clear-interval");
					clearNow();
				} else {
					// A timer of 0 never reaches this branch, so the last announcement is 1
					// minute.
					if ((timer % 60 == 0)) {
						timeMin = (timer / 60);
						if (!silent) {
							Bukkit.broadcastMessage(CyberDevAPI.ChatColour(
											getConfig().getString("time-remain")
													.replace("%time%", Integer.toString(timeMin))));
							// The separator is added only when ChatHelper2 is enabled.
							if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                                API.seperatorSend("&3");
                            }
						}
					}
					timer--;
				}
			}
			// 20 ticks per second
		}, 20L, 1 * 20L);
	}

	boolean cAlert = false;
	public void clearNow() {
		// Only the first world is processed
		for (World world : Bukkit.getWorlds()) {
			List<Entity> entList = world.getEntities();
			int count = 0;

			for (Entity current : entList) {
				// Ages are in ticks: items go after 30 seconds, monsters and listed types after 60
				// seconds.
				if (current instanceof Item && current.getTicksLived() > 600) {
					current.remove();
					count++;
				}
                if (current instanceof Monster && current.getTicksLived() > 1200) {
                    current.remove();
                    count++;
                }
                // Entries must equal the EntityType name string, such as ARROW; the isEmpty check
                // keeps listed entities that still carry a passenger.
                if (plugin.getConfig().getList("Entities-To-Remove").contains(current.getType().toString())) {
                    if (current.isEmpty() && current.getTicksLived() > 1200) {
                        current.remove();
                        count++;
                    }
                }
			}
			// count holds only this world's removals.
			if (!silent) {
                Bukkit.broadcastMessage(CyberDevAPI.ChatColour(getConfig()
                        .getString("lag-cleared").replace("%count%", Integer.toString(count))));
                if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                    API.seperatorSend("&3");
                }
            }
			return;
		}
	}
}
