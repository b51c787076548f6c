/*
 * Acts as the plugin's main class. On enable it runs a remote access check, starts a once-a-second
 * config reload, writes the default config, registers itself and an inventory listener for events,
 * binds the three commands, prints a banner and a coloured world list, and then checks the server
 * version. Its handlers cancel explosions, and uses of items in banned-items, when raiding-allow
 * is false and the world falls under the worlds list, which activeType reads as allow or ignore.
 * The raidmode command shows the setting, lists worlds or flips raiding-allow. The static plugin
 * field shares this instance with the command classes.
 */
package dev.velraro.plugin.raidtoggle.code.system;

import dev.velraro.devapi.CyberDevAPI;
import dev.velraro.plugin.raidtoggle.code.system.event.invEventHand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class RaidCore extends JavaPlugin implements Listener {

	/**
	 * This field is assigned first in onEnable, because the command classes and the scheduled task
	 * reach the config through it.
	 */
	public static RaidCore plugin;

	public void onEnable() {
		plugin = this;
		// The access check runs first, before any listener or command is registered.
		checkAuthentication();
		// Config edits made on disk take effect within about a second without a restart.
		checker();

		PluginDescriptionFile PDF = getDescription();// WILL LOAD PLUGIN.YML
		getServer().getPluginManager().registerEvents(this, this);
		// Defaults are written before the world list below reads activeType and worlds, so those
		// entries are in place on a first start.
		plugin.loadConfigManager();
		getCommand("raidmode").setExecutor(this);
		Bukkit.getServer().getPluginManager().registerEvents(new invEventHand(), this);
		getCommand("raidmodecontrol").setExecutor(new RaidToggleGUI());
		getCommand("raidmodeconfig").setExecutor(new RaidConfigCMD());

		// LOADS MESSAGES INTO CONSOLE
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&3&l-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"));
		Bukkit.getConsoleSender().sendMessage(
				ChatColor.translateAlternateColorCodes('&', "&3&l                   " + PDF.getName()));
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l                Made by:&7 ExampleDev"));
		// The list fields below are printed with List.toString, which gives "[a, b]"; stripping
		// the brackets leaves "a, b".
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
				"&3&l                   Version: &7" + PDF.getVersion().replace("[", "").replace("]", "")));
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l                "));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
				"&3&l  Depends on: &7" + PDF.getDepend().toString().replace("[", "").replace("]", "")));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
				"&3&l  SoftDepends on: &7" + PDF.getSoftDepend().toString().replace("[", "").replace("]", "")));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
				"&3&l  Loads before: &7" + PDF.getLoadBefore().toString().replace("[", "").replace("]", "")));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
				"&3&l  Site: &7" + PDF.getWebsite().replace("[", "").replace("]", "")));
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
				"&3&l-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-"));

		try {

			StringBuilder worlda = new StringBuilder();
			// For each world exactly one of the two branches runs. In allow mode a listed world is
			// green (&a) and an unlisted one red (&c); in any other mode the colours swap.
			// Example: with activeType allow and worlds [world], the server worlds world and
			// world_nether give "&aworld" and "&cworld_nether".
			for (World w : Bukkit.getWorlds()) {
				String wn = w.getName();
				if (!getConfig().getString("activeType").toLowerCase().contains("allow")) {
					if (getConfig().getList("worlds").contains(wn)) {
						worlda.append("&c" + wn).append("\n");
					} else {
						worlda.append("&a" + wn).append("\n");

					}
				}
				if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
					if (getConfig().getList("worlds").contains(wn)) {
						worlda.append("&a" + wn).append("\n");
					} else {
						worlda.append("&c" + wn).append("\n");

					}
				}

			}
			CyberDevAPI.Log(getConfig().getString("msg-run-list") + "\n" + worlda.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A server whose Bukkit version string lacks "1.13" gets the plugin disabled, unless
		// ignore-version is true, in which case only a warning is logged. A matching version logs
		// either that warning or an acceptance line.
		if (!Bukkit.getBukkitVersion().contains("1.13")) {
			if (getConfig().getBoolean("ignore-version")) {
				CyberDevAPI.Log(
						"&c&lRaidMode - Your server is ignoring version check this could cause the plugin to malfunction");
			} else {
				CyberDevAPI.Log(
						"&c&lRaidMode does not support this version. Your Version: &e&n&l" + Bukkit.getBukkitVersion().toString());
				Bukkit.getPluginManager().disablePlugin(this);
			}

		} else {
			if (getConfig().getBoolean("ignore-version")) {
				CyberDevAPI.Log(
						"&c&lRaidMode - Your server is ignoring version check this could cause the plugin to malfunction");
			} else {
				CyberDevAPI.Log(
						"&a&lRaidMode version check has accepted this version of minecraft, Your Version: &e&n&l" + Bukkit.getBukkitVersion().toString());
			}
		}
	}	

	/**
	 * copyDefaults(true) makes saveConfig write the bundled default entries into the file, adding
	 * keys the file lacks. Plugin-Ver is then set to the plugin.yml version, saved, and the file
	 * is read back from disk.
	 */
	public void loadConfigManager() {
		PluginDescriptionFile PDF = this.getDescription();
		this.getServer().getConsoleSender().sendMessage("[RaidMode] Copying Defaults");
		this.getConfig().options().copyDefaults(true); // ENABLES NEW ENTRIES TO
														// BE UPDATED VIA
														// RELOAD
		this.saveConfig();
		this.getConfig().set("Plugin-Ver", PDF.getVersion().toString());
		this.getServer().getConsoleSender().sendMessage("[RaidMode] Saving Defaults!");
		this.saveConfig();
		this.getServer().getConsoleSender().sendMessage("[RaidMode] Loading Defaults!");
		this.reloadConfig();
	}

	// Asks the remote endpoint whether this plugin may run; disables it otherwise.
	public void checkAuthentication() {
		PluginDescriptionFile PDF = getDescription();

		try {
			URL url;
			URLConnection con;

			url = new URL("https://plugin-auth.example/RaidToggleV1.0.0.txt");
			con = url.openConnection();

			con.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");

			con.connect();

			// The whole response body is joined without line breaks. Only a body equal to "allow",
			// ignoring case, leaves the plugin enabled.
			final BufferedReader r = new BufferedReader(new InputStreamReader(con.getInputStream(), Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				sb.append(line);
			}
			String value = sb.toString();
			if (value.equalsIgnoreCase("allow")) {
				CyberDevAPI.broadcastOP(CyberDevAPI.ChatColour("&2&l" + PDF.getName() + " Authorised Access"));
				Bukkit.getLogger().info(CyberDevAPI.ChatColour(
						"&2&lExampleDev has allowed your access to the following plugin: " + PDF.getName()));
				r.close();
			} else {
				Bukkit.getLogger().info(CyberDevAPI.ChatColour(
						"&cExampleDev has declined your access to the following plugin: " + PDF.getName()));
				CyberDevAPI.broadcastOP(CyberDevAPI.ChatColour(
						"&cExampleDev has declined your access to the following plugin: " + PDF.getName()));
				r.close();
				Bukkit.getPluginManager().disablePlugin(this);

			}
		} catch (IOException ex) {
			// A failed connection or read also ends in the decline message and disables the
			// plugin.
			ex.printStackTrace();
			CyberDevAPI.broadcastOP(
					(CyberDevAPI.ChatColour("&cExampleDev has declined your access to the following plugin: ")
							+ PDF.getName()));
			Bukkit.getPluginManager().disablePlugin(this);
		}

	}

	/**
	 * The task runs every 20 ticks, starting 20 ticks after enable. Any value set in memory but
	 * not saved is lost at the next run, so every change must be saved first.
	 */
	protected void checker() {
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				plugin.reloadConfig();

			}

		}, 20, 20); // RUNS TASK EVERY 20 TICKS (1 SECOND).
	}

	/**
	 * If raiding-allow is true, every explosion goes through. Otherwise, when activeType contains
	 * "allow", only listed worlds are protected. When it contains "ignore", all but the listed
	 * worlds are protected, and with any other value every world is protected. Example: with
	 * activeType ignore and worlds [lobby], a blast in lobby goes ahead and one in survival is
	 * cancelled.
	 */
	@EventHandler
	public void onBlockExplode(BlockExplodeEvent e) {
		if (getConfig().getBoolean("raiding-allow")) {
			return;
		}
		// Reloading here makes the check use the file as it is now rather than waiting for the
		// next run of the timer.
		plugin.reloadConfig();
		if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
			if (!getConfig().getList("worlds").contains(e.getBlock().getWorld().getName())) {
				return;
			}
		}
		plugin.reloadConfig();
		if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
			if (getConfig().getList("worlds").contains(e.getBlock().getWorld().getName())) {
				return;
			}
		}

		// Clearing the block list as well as cancelling means no blocks are broken even if the
		// event is later un-cancelled.
		e.blockList().clear();
		e.setCancelled(true);
	}

	/**
	 * Uses the same world rule as onBlockExplode, applied to the entity's world; here only the
	 * event is cancelled.
	 */
	@EventHandler
	public void onEntityExplode(EntityExplodeEvent e) {
		if (getConfig().getBoolean("raiding-allow")) {
			return;
		}
		plugin.reloadConfig();
		if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
			if (!getConfig().getList("worlds").contains(e.getEntity().getWorld().getName())) {
				return;
			}
		}
		plugin.reloadConfig();
		if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
			if (getConfig().getList("worlds").contains(e.getEntity().getWorld().getName())) {
				return;
			}
		}
		e.setCancelled(true);
	}

	/**
	 * This handler runs at HIGH priority. When raiding is off and the material in use is in
	 * banned-items, the same world rule decides whether to cancel the interaction. The player is
	 * then told through msg-item-turned-off, with %mat% replaced by the material.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void EggSpawnCEgg(PlayerInteractEvent event) {
		if (getConfig().getBoolean("raiding-allow")) {
			return;
		}

		// Materials are compared by enum name, such as TNT. An empty hand reports AIR, so it
		// matches only if AIR is listed.
		if (getConfig().getList("banned-items").contains(event.getMaterial().toString())) {

			plugin.reloadConfig();
			if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
				if (!getConfig().getList("worlds").contains(event.getPlayer().getWorld().getName())) {
					return;
				}
			}
			plugin.reloadConfig();
			if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
				if (getConfig().getList("worlds").contains(event.getPlayer().getWorld().getName())) {
					return;
				}
			}
			event.setCancelled(true);
			event.getPlayer().sendMessage(
					CyberDevAPI.ChatColour(getConfig().getString("msg-item-turned-off")).replaceAll("%mat%", event.getMaterial().toString()));
		}

	}

	/**
	 * The arguments are joined with spaces, and subcommands are matched by prefix. "-worlds"
	 * prints the coloured list and then falls through. Anything not starting with toggle or
	 * -developer shows the current raiding-allow value. toggle and -developer require the
	 * perm-toggle check.
	 */
	@Override
	public boolean onCommand(CommandSender user, Command cmd, String label, String[] args) {
		if (!(cmd.getName().equalsIgnoreCase("raidmode"))) {
			user.sendMessage("&cSomething was suppose to happen?");
			return false;
		}

		if (CyberDevAPI.noConsole(user)) {
			return true;
		}

		StringBuilder stringBuilder = new StringBuilder();

		for (String part : args) {
			stringBuilder.append(part);
			stringBuilder.append(" ");
		}
		String message = stringBuilder.toString();

		if (message.startsWith("-worlds")) {
			try {

				StringBuilder worlda = new StringBuilder();
				for (World w : Bukkit.getWorlds()) {
					String wn = w.getName();
					if (!getConfig().getString("activeType").toLowerCase().contains("allow")) {
						if (getConfig().getList("worlds").contains(wn)) {
							worlda.append("&c" + wn).append("\n");
						} else {
							worlda.append("&a" + wn).append("\n");

						}
					}
					if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
						if (getConfig().getList("worlds").contains(wn)) {
							worlda.append("&a" + wn).append("\n");
						} else {
							worlda.append("&c" + wn).append("\n");

						}
					}

				}
				user.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-run-list") + "\n" + worlda.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// The empty command and "-worlds" end here, after the current value is shown. The hint on
		// how to change it is sent only to holders of perm-toggle.
		if (!message.startsWith("toggle") && !message.startsWith("-developer")) {
			user.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-current-set") + getConfig().getBoolean("raiding-allow")).toString());
			if (user.hasPermission(getConfig().getString("perm-toggle"))) {
				user.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-change-toggle-how")));
			}
			return true;
		}

		Player User = (Player) user;
		if (CyberDevAPI.Auth(User, getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(getConfig().getString("msg-lack-perm")))) {
			return true;
		}

		if (message.startsWith("-developer")) {
			user.sendMessage(CyberDevAPI.ChatColour("&6ExampleDev's Spigot: &3https://spigot.example/members/exampledev/\n\n"
					+ "&7-----------------" + "&6ExampleDev's GitHub: &3https://github.example/exampledev \n\n"
					+ "&7-----------------" + "&6ExampleDev's Twitter:&3 http://twitter.example/ExampleDev\n\n"
					+ "&7-----------------" + "&6&3ExampleDev's YouTube: http://youtube.example/c/ExampleDev\n"
					+ "&7-----------------"));
			return true;
		}

		// Flips raiding-allow and persists it. The save writes the new value, the reload reads it
		// back, and %new% is filled from the reloaded config, so the reply shows the stored true
		// or false.
		if (getConfig().getBoolean("raiding-allow")) {
			getConfig().set("raiding-allow", false);
			this.saveConfig();
			this.reloadConfig();
			User.sendMessage(
					CyberDevAPI.ChatColour(getConfig().getString("msg-updated-set")).replaceAll("%new%", getConfig().getString("raiding-allow")));
			return true;
		} else {
			getConfig().set("raiding-allow", true);
			this.saveConfig();
			this.reloadConfig();
			User.sendMessage(
					CyberDevAPI.ChatColour(getConfig().getString("msg-updated-set")).replaceAll("%new%", getConfig().getString("raiding-allow")));
			return true;
		}

	}

	/**
	 * The key is set, logged, saved and then reloaded. Saving before the reload is what keeps the
	 * value, since reloadConfig reads the file from disk.
	 */
	public void setBooleanConfig(String option, boolean choice) {
		getConfig().set(option, choice);
		CyberDevAPI.Log("Config Change: \n" + "Option" + option + "\n" + "Choice" + choice);
		this.saveConfig();
		this.reloadConfig();
	}

}
