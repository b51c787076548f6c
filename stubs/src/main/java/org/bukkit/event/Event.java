// Stand-in for Bukkit's Event; here every event can be cancelled, as those the plug-ins cancel are.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
