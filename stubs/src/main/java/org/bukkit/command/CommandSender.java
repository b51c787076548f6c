// Stand-in for Bukkit's CommandSender: keeps every message it is sent, so a test can read them back.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandSender {
    private final List<String> messages = new ArrayList<String>();

    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public abstract String getName();

    public abstract boolean hasPermission(String name);
}
