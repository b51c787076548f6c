// Stand-in for Bukkit's PlayerTeleportEvent: a player teleporting, and what caused it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
    private final TeleportCause cause;

    public enum TeleportCause {
        ENDER_PEARL, CHORUS_FRUIT, COMMAND
    }

    public PlayerTeleportEvent(Player player, TeleportCause cause) {
        super(player);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }
}
