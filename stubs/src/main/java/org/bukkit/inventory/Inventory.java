// Stand-in for Bukkit's Inventory: a titled row of slots of one type.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final String name;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, String name) {
        this.type = type;
        this.name = name;
        items = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    // Onto a stack of the same material, else into the first empty slot; nothing when the inventory is full.
    public void addItem(ItemStack item) {
        for (ItemStack stack : items) {
            if (stack != null && stack.getType() == item.getType()) {
                // Stacks grow past the maximum here and nothing is returned; Bukkit caps stacks
                // and returns the leftovers.
                stack.setAmount(stack.getAmount() + item.getAmount());
                return;
            }
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return;
            }
        }
    }
}
