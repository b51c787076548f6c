// Replacement of the author's CyberDevAPI2 library (not served anywhere), written from its callers: logs an error under the plug-in.
package dev.velraro.plugin.cyberdevapi2.bukkit.plugin.logging;

import org.bukkit.plugin.java.JavaPlugin;

public class Logger {
    public Logger(JavaPlugin plugin, Exception error) {
        plugin.getLogger().severe("[" + plugin.getName() + "] " + error);
    }
}
