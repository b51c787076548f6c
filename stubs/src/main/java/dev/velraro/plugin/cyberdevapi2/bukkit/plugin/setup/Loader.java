// Replacement of the author's CyberDevAPI2 library (not served anywhere), written from its callers: sets up the plug-in's config file from its defaults.
package dev.velraro.plugin.cyberdevapi2.bukkit.plugin.setup;

import org.bukkit.plugin.java.JavaPlugin;

public class Loader {
    public Loader(JavaPlugin plugin, boolean config) {
        if (config) {
            plugin.getConfig().options().copyDefaults(true);
            plugin.saveConfig();
            plugin.getConfig().set("Plugin-Ver", plugin.getDescription().getVersion());
            plugin.saveConfig();
            plugin.reloadConfig();
        }
    }
}
