// Stand-in for Bukkit's PlayerKickEvent: a kick, with its reason and the leave message broadcast unless null.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Has no setReason, unlike Bukkit's.
 */
public class PlayerKickEvent extends PlayerEvent {
    private final String kickReason;
    private String leaveMessage;

    public PlayerKickEvent(Player playerKicked, String kickReason, String leaveMessage) {
        super(playerKicked);
        this.kickReason = kickReason;
        this.leaveMessage = leaveMessage;
    }

    public String getReason() {
        return kickReason;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }
}
