// Stand-in for Bukkit's InventoryClickEvent: a player clicking a raw slot of the view of an inventory; the slots past its size are the player's own inventory, in order.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * A negative slot gives the top inventory here; Bukkit gives null.
     */
    public Inventory getClickedInventory() {
        return slot < inventory.getSize() ? inventory : whoClicked.getInventory();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(slot < inventory.getSize() ? slot : slot - inventory.getSize());
    }
}
