// Replacement of the author's CyberDevAPI2 library (not served anywhere), written from its callers: asks Spigot's update address for a resource's latest version.
package dev.velraro.plugin.cyberdevapi2.bukkit.plugin.updater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import dev.velraro.plugin.cyberdevapi2.bukkit.string.Message;

import org.bukkit.plugin.java.JavaPlugin;

public class SpigotUpdater {
    private final JavaPlugin plugin;
    private final int resource;
    private String newVersion;

    public SpigotUpdater(JavaPlugin plugin, int resource) {
        this.plugin = plugin;
        this.resource = resource;
        newVersion = plugin.getDescription().getVersion();
    }

    public boolean checkForUpdates() throws IOException {
        URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resource);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            newVersion = in.readLine();
        }
        return !plugin.getDescription().getVersion().equals(newVersion);
    }

    public String getNewMessage() {
        return Message.Colour("&6" + plugin.getName() + " &7has an update: &6" + newVersion + " &7(you have &6"
                + plugin.getDescription().getVersion() + "&7) &bhttps://www.spigotmc.org/resources/" + resource);
    }
}
