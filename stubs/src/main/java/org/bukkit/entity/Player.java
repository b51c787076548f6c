// Stand-in for Bukkit's Player: an operator flag, the permissions given or taken, the messages it gets, its first-played time, its chat, its kick, its inventories and the one it has open.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class Player extends CommandSender {
    private final String name;
    private final long firstPlayed;
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final Inventory inventory = new Inventory(InventoryType.PLAYER, 36, "Inventory");
    private final Inventory enderChest = new Inventory(InventoryType.ENDER_CHEST, 27, "Ender Chest");
    private Inventory openInventory;
    private boolean op;

    public Player(String name) {
        this(name, System.currentTimeMillis());
    }

    public Player(String name, long firstPlayed) {
        this.name = name;
        this.firstPlayed = firstPlayed;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /**
     * The plugin argument is ignored and nothing is returned, where Bukkit returns a
     * PermissionAttachment tied to that plugin.
     */
    public void addAttachment(Plugin plugin, String name, boolean value) {
        permissions.put(name, value);
    }

    public boolean hasPermission(String name) {
        Boolean value = permissions.get(name);
        return value == null ? op : value;
    }

    public World getWorld() {
        return Bukkit.getWorlds().get(0);
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public long getFirstPlayed() {
        return firstPlayed;
    }

    // A message starting with "/" is a command, anything else is chat.
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                Bukkit.getServer().dispatchCommand(this, event.getMessage().substring(1));
            }
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                Bukkit.broadcastMessage("<" + name + "> " + event.getMessage());
            }
        }
    }

    // The player sees the reason as it is taken off line.
    public void kickPlayer(String message) {
        PlayerKickEvent event = new PlayerKickEvent(this, message, ChatColor.COLOR_CHAR + "e" + name + " left the game");
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            sendMessage(message);
            Bukkit.getOnlinePlayers().remove(this);
            if (event.getLeaveMessage() != null) {
                Bukkit.broadcastMessage(event.getLeaveMessage());
            }
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public Inventory getOpenInventory() {
        // Null when nothing is open, where Bukkit always returns a view, the player's own
        // inventory at the least.
        return openInventory;
    }

    // Opens unless a listener cancels it.
    public void openInventory(Inventory inventory) {
        InventoryOpenEvent event = new InventoryOpenEvent(this, inventory);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            openInventory = inventory;
        }
    }

    public void closeInventory() {
        // No InventoryCloseEvent is fired here, unlike Bukkit.
        openInventory = null;
    }
}
