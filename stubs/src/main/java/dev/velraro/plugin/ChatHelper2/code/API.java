// Replacement of the API of the author's ChatHelper2 plug-in (not served anywhere), written from its callers.
package dev.velraro.plugin.ChatHelper2.code;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class API {
    public static void seperatorSend(String colour) {
        Bukkit.broadcastMessage(seperator(colour));
    }

    public static void sendSeperatorSingle(Player player, String colour) {
        player.sendMessage(seperator(colour));
    }

    private static String seperator(String colour) {
        return ChatColor.translateAlternateColorCodes('&', colour + "&m----------------------------------------");
    }
}
