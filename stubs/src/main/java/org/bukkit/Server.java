// Stand-in for the Minecraft server (Bukkit's Server, as CraftBukkit runs it): worlds, plug-ins, players, the console, commands and ticks, with no game behind them.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File worldContainer;
    private final List<World> worlds = Arrays.asList(new World("world"), new World("world_nether"), new World("world_the_end"));
    private final List<Player> players = new ArrayList<Player>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    // The author's libraries that the plug-ins depend on are present, as on their servers.
    public Server(File worldContainer) throws Exception {
        this.worldContainer = worldContainer;
        Bukkit.setServer(this);
        for (String name : new String[] {"CyberDevAPI", "ChatHelper2"}) {
            pluginManager.addPlugin(JavaPlugin.load(new URLClassLoader(new URL[0]), new PluginDescriptionFile(name, "1.0", JavaPlugin.class.getName())));
        }
    }

    // Loads the plug-ins in these jars or build-output folders, then enables every plug-in.
    public void start(File... files) throws Exception {
        for (File file : files) {
            pluginManager.loadPlugin(file);
        }
        // Plug-ins are enabled in the order they were added, without regard to depend, softdepend
        // or loadbefore, which Bukkit uses to order loading.
        for (JavaPlugin plugin : new ArrayList<JavaPlugin>(pluginManager.getPlugins())) {
            pluginManager.enablePlugin(plugin);
        }
    }

    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<JavaPlugin>(pluginManager.getPlugins());
        for (int i = plugins.size() - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins.get(i));
        }
    }

    public void tick() {
        for (World world : worlds) {
            for (Entity entity : world.getEntities()) {
                entity.setTicksLived(entity.getTicksLived() + 1);
            }
        }
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    public File getWorldContainer() {
        return worldContainer;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /**
     * Returns the live, changeable list that join and kickPlayer edit, where Bukkit hands back an
     * unmodifiable collection.
     */
    public List<Player> getOnlinePlayers() {
        return players;
    }

    public String getBukkitVersion() {
        return "1.13.2-R0.1-SNAPSHOT";
    }

    public String getVersion() {
        return "git-StandIn (MC: 1.13.2)";
    }

    /**
     * The owner is ignored and any size is accepted here, while Bukkit records the owner as holder
     * and rejects a chest size that is not a multiple of 9.
     */
    public Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }

    public int broadcastMessage(String message) {
        for (Player player : players) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size();
    }

    public void join(Player player) {
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.COLOR_CHAR + "e" + player.getName() + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                try {
                    return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (Throwable e) {
                    getLogger().log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + plugin.getName(), e);
                    sender.sendMessage(ChatColor.COLOR_CHAR + "cAn internal error occurred while attempting to perform this command");
                    return false;
                }
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }
}
