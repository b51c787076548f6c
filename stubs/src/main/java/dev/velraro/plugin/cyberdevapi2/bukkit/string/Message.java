// Replacement of the author's CyberDevAPI2 library (not served anywhere), written from its callers: colours and broadcasts messages.
package dev.velraro.plugin.cyberdevapi2.bukkit.string;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Message {
    public static String Colour(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    // To the console and every online player with the permission (all of them when it is null).
    public void broadcast(JavaPlugin plugin, String permission, String message) {
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (permission == null || player.hasPermission(permission)) {
                player.sendMessage(Colour(message));
            }
        }
        plugin.getServer().getConsoleSender().sendMessage(Colour(message));
    }
}
