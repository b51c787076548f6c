/*
 * Handles clicks in the raid toggle menu, which it recognises by matching the inventory name
 * against the colour-translated gui-title config value. Every click in that menu is cancelled, so
 * items cannot be moved, and clicks in any other inventory stop right after that. A gold block
 * writes raiding-allow true, saves and reloads the config and calls RaidCore.plugin.RaidEnable. A
 * redstone block writes false, and cobblestone swaps activeType between ignore and allow. Each
 * branch closes the menu and tells the player the new value.
 */
package dev.velraro.plugin.raidtoggle.code.system.event;

import dev.velraro.devapi.CyberDevAPI;
import dev.velraro.plugin.raidtoggle.code.system.RaidCore;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class invEventHand implements Listener{
	
public RaidCore plugin;
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
			Player p = (Player) e.getWhoClicked();
			ItemStack clicked = e.getCurrentItem();
			Inventory inv = e.getInventory();
			// The menu is recognised only by its title, so any other inventory with the same
			// coloured title is handled the same way.
			if(inv.getName().toString().equals(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("gui-title")))) {
				// Cancelling before the clicked-inventory check keeps items in place even when the
				// click lands in the bottom inventory and returns.
				e.setCancelled(true);
				if (!inv.equals(e.getClickedInventory())) {
					return;
				}
				// When Auth returns true the click ends here and nothing changes, so only a false
				// result reaches the item checks. Each branch below calls Auth again with the same
				// arguments.
				if(CyberDevAPI.Auth((Player) e.getWhoClicked(), RaidCore.plugin.getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-lack-perm"))) == true) {
					e.setCancelled(true);
					return;
				} else {
					// Empty slots hold a null or AIR item, and they end the handler before the
					// type checks read clicked.
					if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)) {
						e.setCancelled(true);
						return;
					}
					if (clicked.getType().toString() == Material.GOLD_BLOCK.toString()) {
						e.setCancelled(true);
						p.closeInventory();
						
						if(CyberDevAPI.Auth(p, RaidCore.plugin.getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-lack-perm")))) {
							return;
						} else {
						// Enable Raid Mode
						try {
							try {
								// Saving before reloading means the reloaded config, and so the
								// message below, reads back the value just written. With true
								// written, %new% is filled from raiding-allow as read after the
								// reload.
								RaidCore.plugin.getConfig().set("raiding-allow", true);
								RaidCore.plugin.saveConfig();
								RaidCore.plugin.reloadConfig();
								RaidCore.plugin.RaidEnable();
							} catch (Exception raidEn) {
								// A failure here is only logged, and the message below still goes
								// out, showing whatever raiding-allow then holds.
								CyberDevAPI.Log("&c[RaidMode Config On] Error Occured In InventoryGUI" + raidEn.toString());
							}
							
							
							p.sendMessage(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-updated-set")).replaceAll("%new%", RaidCore.plugin.getConfig().getString("raiding-allow")));
						} catch (Exception ex) {
							CyberDevAPI.Log("&c[RaidMode ON] Error Occured In InventoryGUI" + ex.toString()); ex.printStackTrace();
						}
						}
					} else if (clicked.getType().toString() == Material.REDSTONE_BLOCK.toString()) {
						e.setCancelled(true);
						p.closeInventory();
						
						
						if(CyberDevAPI.Auth((Player) e.getWhoClicked(), RaidCore.plugin.getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-lack-perm")))) {
							return;
						} else {
						// Disable Raid Mode
						try {
							e.setCancelled(true);
							p.closeInventory();
							
								try {
									// Only the config changes in this branch, and no plugin method
									// is called after the reload.
									RaidCore.plugin.getConfig().set("raiding-allow", false);
									RaidCore.plugin.saveConfig();
									RaidCore.plugin.reloadConfig();
								} catch (Exception raidD) {
									CyberDevAPI.Log("&c[RaidMode Config Off] Error Occured In InventoryGUI" + raidD.toString());
									
								}
								p.sendMessage(CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-updated-set")).replaceAll("%new%", RaidCore.plugin.getConfig().getString("raiding-allow")));
							
						} catch (Exception ex) {
							CyberDevAPI.Log("&c[RaidMode OFF] Error Occured In InventoryGUI:\n" + ex.toString());
							ex.printStackTrace();
						}
						}
					} else if (clicked.getType().toString() == Material.COBBLESTONE.toString()) {
						e.setCancelled(true);
						p.closeInventory();
						
						
						if(CyberDevAPI.Auth((Player) e.getWhoClicked(), RaidCore.plugin.getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(RaidCore.plugin.getConfig().getString("msg-lack-perm")))) {
							return;
						} else {
						// Toggle the active type between allow and ignore
						try {
							e.setCancelled(true);
							p.closeInventory();
							
							// Any activeType that contains allow, in any case, becomes ignore, and
							// every other value, including ignore, becomes allow. If getString
							// returns null, toLowerCase throws and the outer catch logs it.
							if (RaidCore.plugin.getConfig().getString("activeType").toLowerCase().contains("allow")) {
								try {
									RaidCore.plugin.getConfig().set("activeType", "ignore");
									RaidCore.plugin.saveConfig();
									RaidCore.plugin.reloadConfig();
									RaidEnable2();
								} catch (Exception raidD) {
									CyberDevAPI.Log("&c[RaidMode Config Off] Error Occured In InventoryGUI" + raidD.toString());
								}	
								// This message is fixed text and is not read from the config,
								// unlike the raiding-allow messages.
								p.sendMessage(CyberDevAPI.ChatColour("&3Config changed to &6ignore."));
									
								
							} else if (RaidCore.plugin.getConfig().getString("activeType").toLowerCase().contains("allow")) {
								
							} else {
								try {
									RaidCore.plugin.getConfig().set("activeType", "allow");
									RaidCore.plugin.saveConfig();
									RaidCore.plugin.reloadConfig();
									RaidEnable2();
								} catch (Exception raidD) {
									CyberDevAPI.Log("&c[RaidMode Config Off] Error Occured In InventoryGUI" + raidD.toString());
								}
								p.sendMessage(CyberDevAPI.ChatColour("&3Config changed to &4allow."));
							}
								
							
						} catch (Exception ex) {
							CyberDevAPI.Log("&c[RaidMode OFF] Error Occured In InventoryGUI:\n" + ex.toString());
							ex.printStackTrace();
						}
						}
					}
					
					
				}
			}
		
	}
	
	public void RaidEnable2() {
	}
}
