// Stand-in for Bukkit's AsyncPlayerChatEvent: a player's chat, broadcast unless cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no setMessage, unlike Bukkit's.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private final String message;

    public AsyncPlayerChatEvent(Player who, String message) {
        super(who);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
