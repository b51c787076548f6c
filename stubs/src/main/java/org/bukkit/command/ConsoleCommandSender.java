// Stand-in for Bukkit's ConsoleCommandSender: prints what it is sent, without colour codes, and has every permission.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {
    @Override
    public void sendMessage(String message) {
        super.sendMessage(message);
        System.out.println(message.replaceAll("\u00A7.", ""));
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
