// Stand-in for Bukkit's Player: an operator flag, the permissions given or taken, and the messages it gets.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Player extends CommandSender {
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private boolean op;

    public Player(String name) {
        this.name = name;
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
}
