/*
 * Builds and opens a one-row control menu for a player who runs the raidmodecontrol command and
 * passes the permission check. Item names and lore are read from the shared plugin config through
 * RaidCore.plugin, so config edits show up the next time the menu is opened. The middle item also
 * shows the current activeType value. Every path returns true, so the server never prints the
 * command's usage text.
 */
package dev.velraro.plugin.raidtoggle.code.system;

import dev.velraro.devapi.CyberDevAPI;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RaidToggleGUI implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Only players get a menu; any other sender falls through to the check at the end, and
		// that path returns true as well.
		if (sender instanceof Player) {
			Player p = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("raidmodecontrol")) {

				if (CyberDevAPI.noConsole(sender)) {
					return true;
				}

				// The permission node and the denial text come from the config keys perm-toggle
				// and msg-lack-perm; when Auth returns true the command ends before any menu is
				// built.
				if (CyberDevAPI.Auth(p, RaidCore.plugin.getConfig().getString("perm-toggle"),
						CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-lack-perm")))) {
					return true;
				}

				// A size of 9 gives slots 0 to 8; the three items below go in slots 1, 4 and 7,
				// leaving empty slots between them.
				Inventory gui = Bukkit.getServer().createInventory(p, 9,
						CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("gui-title")));

				ItemStack ref1 = new ItemStack(Material.GOLD_BLOCK);
				ItemMeta metaref1 = ref1.getItemMeta();
				ArrayList<String> lore = new ArrayList<String>();
				lore.add(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("lore-enable")));
				metaref1.setLore(lore);
				metaref1.setDisplayName(
						CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("gui-name-turn-on")));

				ItemStack ref2 = new ItemStack(Material.REDSTONE_BLOCK);
				ItemMeta metaref2 = ref2.getItemMeta();
				ArrayList<String> lore2 = new ArrayList<String>();
				lore2.add(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("lore-disable")));
				metaref2.setLore(lore2);
				metaref2.setDisplayName(
						CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("gui-name-turn-off")));

				ItemStack ref3 = new ItemStack(Material.COBBLESTONE);
				ItemMeta metaref3 = ref3.getItemMeta();
				ArrayList<String> lore3 = new ArrayList<String>();
				lore3.add(CyberDevAPI.ChatColour("&cChange if the world list is being used as allow or ignore."));
				lore3.add(CyberDevAPI.ChatColour(
						"&3Current Value: &6" + RaidCore.plugin.getConfig().getString("activeType")));
				metaref3.setLore(lore3);
				metaref3.setDisplayName(CyberDevAPI.ChatColour("&4World ActiveType"));

				// The meta edits made above only reach each stack once setItemMeta is called, so
				// these calls must come before the stacks are placed.
				ref1.setItemMeta(metaref1);
				gui.setItem(1, ref1);

				ref2.setItemMeta(metaref2);
				gui.setItem(7, ref2);

				ref3.setItemMeta(metaref3);
				gui.setItem(4, ref3);

				p.openInventory(gui);
			}
		}

		if (CyberDevAPI.noConsole(sender)) {
			return true;
		}

		return true;
	}

}
