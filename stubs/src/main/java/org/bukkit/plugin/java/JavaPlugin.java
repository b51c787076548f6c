// Stand-in for Bukkit's JavaPlugin (with its loader): a plug-in read through its plugin.yml from a jar or a build-output folder, with its data folder plugins/<name>/ and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin implements Plugin, CommandExecutor {
    // Handed to the plug-in being constructed, so that it knows itself before its subclass's fields are set.
    private static PluginDescriptionFile loadingDescription;
    private static URLClassLoader loadingClassLoader;

    private final PluginDescriptionFile description = loadingDescription;
    private final URLClassLoader classLoader = loadingClassLoader;
    private final File configFile = new File(Bukkit.getServer().getWorldContainer(), "plugins/" + description.getName() + "/config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private FileConfiguration newConfig;
    private boolean isEnabled;

    public JavaPlugin() {
        for (String name : description.getCommands().keySet()) {
            commands.put(name.toLowerCase(), new PluginCommand(name, this));
        }
    }

    public static JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        // A folder or jar without plugin.yml fails here with NullPointerException, where Bukkit
        // throws InvalidPluginException.
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            return load(loader, new PluginDescriptionFile(in));
        }
    }

    public static synchronized JavaPlugin load(URLClassLoader loader, PluginDescriptionFile description) throws Exception {
        loadingDescription = description;
        loadingClassLoader = loader;
        return (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        URL source = clazz.getProtectionDomain().getCodeSource().getLocation();
        for (JavaPlugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass().getProtectionDomain().getCodeSource().getLocation().equals(source)) {
                return plugin;
            }
        }
        throw new IllegalArgumentException(clazz + " is not provided by a plug-in");
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            // No PluginEnableEvent or PluginDisableEvent is fired, and disabling leaves listeners
            // and tasks registered, where Bukkit removes them; here callEvent and the scheduler
            // just skip plug-ins that are off.
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        // Only names declared under commands are found; aliases from plugin.yml are not, as they
        // are in Bukkit.
        return commands.get(name.toLowerCase());
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    public void reloadConfig() {
        newConfig = new FileConfiguration();
        try {
            newConfig.load(configFile, classLoader.findResource("config.yml"));
        } catch (IOException e) {
            getLogger().severe("Cannot load " + configFile + ": " + e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().severe("Could not save config to " + configFile + ": " + e);
        }
    }
}
