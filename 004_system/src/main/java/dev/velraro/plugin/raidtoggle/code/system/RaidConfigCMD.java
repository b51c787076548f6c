/*
 * Lets a permitted player read or change any existing key in the plugin config by name. The first
 * argument is the key, and the remaining arguments joined with spaces form the new value. With one
 * argument it reports the stored value. With more it writes the value, saves, reloads, logs and
 * confirms. Keys not already present are refused, and a value equal to the stored one is reported
 * instead of written. Each step has its own try, so an exception is printed and the next step
 * still runs.
 */
package dev.velraro.plugin.raidtoggle.code.system;

import dev.velraro.devapi.CyberDevAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RaidConfigCMD implements CommandExecutor {

	
	@Override
	public boolean onCommand(CommandSender user, Command cmd, String label, String[] args) {
		// With no arguments there is no key to act on, so this check comes before the sender or
		// permission checks.
		if(args.length <= 0){
			user.sendMessage(CyberDevAPI.ChatColour("&CiNVALID USAGE!"));
			return true;
		}
		if(CyberDevAPI.noConsole(user)){return true;}
		if(CyberDevAPI.Auth((Player)user, RaidCore.plugin.getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-lack-perm")))){
			return true;
		}
		String message = null;
		
		
		try {
			StringBuilder stringBuilder = new StringBuilder();
			
			// Example: the args {"prefix", "&a[Raid]", "On"} join to "prefix &a[Raid] On ".
			// Cutting off the key's six characters leaves " &a[Raid] On ", and trim gives
			// "&a[Raid] On".
			for (String part : args) {
			    stringBuilder.append(part);
			    stringBuilder.append(" ");
			}
			message = stringBuilder.toString();
			message = message.substring(args[0].length());
			message = message.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Only keys that already exist can be changed, so a mistyped key never creates a new
			// entry; the reply fills %string% with the key.
			if (!RaidCore.plugin.getConfig().contains(args[0])) {
				user.sendMessage(CyberDevAPI
						.ChatColour(RaidCore.plugin.getConfig().getString("msg-config-unknown-string")).replace(
								"%string%", args[0]));
				return true;
			}
		} catch (Exception e1) {
			
			e1.printStackTrace();
		}
		
		try {
			// The comparison uses the string form of the stored value, so a boolean key holding
			// true matches the typed text "true".
			if (RaidCore.plugin.getConfig().getString(args[0]).equals(message.trim())) {
				user.sendMessage(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-config-already"))
						.replace("%string%", args[0]).replace("%value%", message));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// This branch handles exactly one argument. It reloads from disk first so the reply
			// shows what the file holds now.
			if (args.length < 2 && args.length > 0) {
				RaidCore.plugin.reloadConfig();

				user.sendMessage(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-config-current"))
						.replace("%string%", args[0]).replace(CyberDevAPI.ChatColour("%value%"),
								CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString(args[0]))));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(args.length < 2){return true;}
				// The joined arguments are stored as a String value; the write, save and reload
				// then repeat with the trimmed text.
				RaidCore.plugin.getConfig().set(args[0], message);
				RaidCore.plugin.saveConfig();
				RaidCore.plugin.reloadConfig();
				RaidCore.plugin.getConfig().set(args[0], message.trim());
				message = message.trim();
				RaidCore.plugin.saveConfig();
				RaidCore.plugin.reloadConfig();
				CyberDevAPI.Log(
						"&7&o[" + user
								.getName() + ": updated &l"
								+ args[0] + " &r&7&oin RaidMode config to: &7&o&r" + message + "&7&o]");

				// The confirmation reads the value back after the reload, so it shows what was
				// written to disk.
				user.sendMessage(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-config-updated"))
						.replace("%string%", args[0]).replace(CyberDevAPI.ChatColour("%value%"),
								CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString(args[0]))));
				return true;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}
