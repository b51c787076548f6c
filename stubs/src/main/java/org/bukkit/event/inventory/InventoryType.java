// Stand-in for Bukkit's InventoryType: the kinds of inventory the plug-ins and their tests meet.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, ENDER_CHEST, PLAYER
}
