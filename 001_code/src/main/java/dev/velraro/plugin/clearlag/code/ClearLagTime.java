/*
 * Answers the clearlag command by splitting the shared countdown into minutes and seconds, so a
 * timer of 125 gives 2 min 5 sec, filling the time-remain-command message, and adding a
 * ChatHelper2 separator for player senders.
 */
package dev.velraro.plugin.clearlag.code;

import dev.velraro.devapi.CyberDevAPI;
import dev.velraro.plugin.ChatHelper2.code.API;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClearLagTime implements CommandExecutor {
    protected int timeMin;

    public boolean onCommand(CommandSender user, Command cmd, String label,
                             String[] args) {

        int seconds = ClearLagCore.plugin.timer % 60;
        int timeMin = ClearLagCore.plugin.timer / 60;

        user.sendMessage(CyberDevAPI.ChatColour(ClearLagCore.plugin.getConfig()
                .getString("time-remain-command")
                .replaceAll("%min%", Integer.toString(timeMin)).replaceAll("%sec%", Integer.toString(seconds))));


        // The message has already been sent; returning here stops before the cast to Player below.
        if (CyberDevAPI.noConsole(user) == true) {
            return true;
        }

        if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
            Player User = (Player) user;
            API.sendSeperatorSingle(User, "&3");
        }


        return true;
    }
}
