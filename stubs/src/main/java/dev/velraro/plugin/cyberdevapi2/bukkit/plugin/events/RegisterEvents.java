// Replacement of the author's CyberDevAPI2 library (not served anywhere), written from its callers: registers listeners for a plug-in.
package dev.velraro.plugin.cyberdevapi2.bukkit.plugin.events;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class RegisterEvents {
    public RegisterEvents(JavaPlugin plugin, Listener... listeners) {
        for (Listener listener : listeners) {
            plugin.getServer().getPluginManager().registerEvents(listener, plugin);
        }
    }
}
