// Replacement of the author's CyberDevAPI library (not served anywhere), written from its callers.
package dev.velraro.devapi;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CyberDevAPI {
    public static void Log(String message) {
        Bukkit.getConsoleSender().sendMessage(ChatColour(message));
    }

    public static String ChatColour(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    // True, and the sender is told, when the sender is not a player.
    public static boolean noConsole(CommandSender sender) {
        if (sender instanceof Player) {
            return false;
        }
        sender.sendMessage(ChatColour("&cThis command can only be used by a player."));
        return true;
    }

    // True, and the player gets the message, when the player lacks the permission.
    public static boolean Auth(Player player, String permission, String message) {
        if (player.hasPermission(permission)) {
            return false;
        }
        player.sendMessage(message);
        return true;
    }

    public static void broadcastOP(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.isOp()) {
                player.sendMessage(message);
            }
        }
    }
}
