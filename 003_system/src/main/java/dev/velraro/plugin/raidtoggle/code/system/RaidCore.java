/*
 * Turns raiding protection on and off for a Bukkit server: while the config key raiding-allow is
 * false, the listeners here cancel explosions, dispenser use, spawn-egg spawns, banned item use
 * and ender pearl or chorus teleports. Each protecting handler applies the same world filter built
 * from the keys activeType and worlds. Every handler reads the shared plugin config, which a
 * repeating task reloads from disk each second. The raidmode command flips raiding-allow and saves
 * it, so the new value reaches all handlers at once. Enabling also checks a remote access answer,
 * the server version and, for operators who join, a newer release.
 */
package dev.velraro.plugin.raidtoggle.code.system;

import dev.velraro.devapi.CyberDevAPI;
import dev.velraro.plugin.ChatHelper2.code.API;
import dev.velraro.plugin.raidtoggle.code.system.event.invEventHand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin main class and the single listener for the raid rules, so every handler
 * shares one config through getConfig().
 */
public class RaidCore extends JavaPlugin implements Listener {


    /**
     * Set first in onEnable and read by onCommand to call RaidEnable; it stays null until the
     * plugin has been enabled.
     */
    public static RaidCore plugin;

    /**
     * Runs the startup steps in order: access check, metrics, config reload task, listener and
     * command registration, config defaults, console banner, world list, then version check. The
     * config must be loaded before the world list and the version check read activeType, worlds
     * and ignore-version.
     */
    public void onEnable(){
        plugin = this;
        checkAuthentication();
        Bukkit.getLogger().info("Starting Metrics...");
        try {
            // A metrics failure is only logged, so the plugin still starts without it.
            new Metrics(this);
        } catch (Exception e){
            Bukkit.getLogger().severe("Can't start Metrics (bStats)!");
            e.printStackTrace();
        }

        // Starts the one-second config reload before the listeners are registered, so handlers
        // always see recent edits to the file.
        checker();
        final PluginDescriptionFile PDF = this.getDescription();
        getServer().getPluginManager().registerEvents(this, this);
        loadConfigManager();
        this.getCommand("raidmode").setExecutor(this);
        Bukkit.getServer().getPluginManager().registerEvents(new invEventHand(), this);
        getCommand("raidmodecontrol").setExecutor(new RaidToggleGUI());
        getCommand("raidmodeconfig").setExecutor(new RaidConfigCMD());
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-="));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l                   "+PDF.getName()));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l                Made by:&7 ExampleDev"));
        // Square brackets are stripped so that a version value such as "[1.0]" prints as 1.0.
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l                   Version: &7"+PDF.getVersion().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l                "));
        // The depend lists print as List.toString(), for example "[Vault, WorldGuard]"; removing
        // the brackets leaves "Vault, WorldGuard".
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l  Depends on: &7"+PDF.getDepend().toString().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l  SoftDepends on: &7"+PDF.getSoftDepend().toString().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l  Loads before: &7"+PDF.getLoadBefore().toString().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l  Site: &7"+PDF.getWebsite().replace("[", "").replace("]", "")));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&l-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-="));
        try {
            // Builds one coloured line per world: &a (green) for worlds where raiding is possible
            // and &c (red) for protected ones.
            StringBuilder worlda = new StringBuilder();
            for (World w : Bukkit.getWorlds()) {
                final String wn = w.getName();
                // In any mode that does not contain "allow", listed worlds are exempt. Example:
                // worlds [world], active type "ignore": world prints &cworld and world_nether
                // prints &aworld_nether.
                if (!getConfig().getString("activeType").toLowerCase().contains("allow")) {
                    if (getConfig().getList("worlds").contains(wn)) {
                        worlda.append("&c" + wn).append("\n");
                    } else {
                        worlda.append("&a" + wn).append("\n");
                    }
                }
                // In allow mode only listed worlds are protected, so the colours swap. Example:
                // worlds [world], active type "allow": world prints &aworld and world_nether
                // prints &cworld_nether.
                if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
                    if (getConfig().getList("worlds").contains(wn)) {
                        worlda.append("&a" + wn).append("\n");
                    } else {
                        worlda.append("&c" + wn).append("\n");
                    }

                }
            }
            CyberDevAPI.Log(getConfig().getString("msg-run-list") + "\n" + worlda.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version check is a substring test, so any Bukkit version string containing "1.13"
        // passes.
        if (!Bukkit.getBukkitVersion().contains("1.13")) {
            // With ignore-version set, onEnable returns right after the warning and skips the
            // disable below.
            if (getConfig().getBoolean("ignore-version")){
                CyberDevAPI.Log("&c&lRaidMode - Your server is ignoring version check this could cause the plugin to malfunction");
                return;
            }
            CyberDevAPI.Log("&c&lRaidMode does not support this version. Your Version: &e&n&l" + Bukkit.getBukkitVersion().toString());
            Bukkit.getPluginManager().disablePlugin(this);
        } else {
            // In the accepted-version branch, ignore-version also replaces the acceptance message
            // with the warning.
            if (getConfig().getBoolean("ignore-version")){
                CyberDevAPI.Log("&c&lRaidMode - Your server is ignoring version check this could cause the plugin to malfunction");
                return;
            }
            CyberDevAPI.Log("&a&lRaidMode version check has accepted this version of minecraft, Your Version: &e&n&l" +Bukkit.getBukkitVersion().toString());
        }

    }

    /**
     * Writes any missing default keys into the config file, records the running version under
     * Plugin-Ver, saves again, and reloads so that the in-memory config matches the file.
     */
    public void loadConfigManager() {
        final PluginDescriptionFile PDF = this.getDescription();

        getServer().getConsoleSender().sendMessage("[RaidMode] Copying Defaults");
        // copyDefaults(true) makes the first saveConfig write every default key that is absent
        // from the user's file.
        getConfig().options().copyDefaults(true);
        saveConfig();

        getConfig().set("Plugin-Ver", PDF.getVersion().toString());

        getServer().getConsoleSender().sendMessage("[RaidMode] Saving Defaults!");
        saveConfig();

        getServer().getConsoleSender().sendMessage("[RaidMode] Loading Defaults!");
        reloadConfig();

    }

    /**
     * Asks a remote text file for an access answer and disables the plugin unless the whole body
     * reads "allow", ignoring case. Any IOException while connecting or reading counts as a
     * refusal.
     */
    public void checkAuthentication(){
        PluginDescriptionFile PDF = this.getDescription();
        try {
            URL ul = new URL("https://plugin-auth.example/RaidToggleV1.0.0.txt");
            URLConnection connection = ul.openConnection();
            // Sends a browser User-Agent header with the request.
            connection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
            connection.connect();
            BufferedReader r  = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, so a body of "al" and "low" on two lines still
            // equals "allow".
            while ((line = r.readLine()) != null){
                sb.append(line);
            }
            final String value = sb.toString();
            if(value.equalsIgnoreCase("allow")){
                CyberDevAPI.broadcastOP(CyberDevAPI.ChatColour("&2&l"+ PDF.getName()+" Authorised Access"));
                Bukkit.getLogger().info(CyberDevAPI.ChatColour("&2&lExampleDev has allowed your access to the following plugin: " + PDF.getName()));
                r.close();
            } else {
                Bukkit.getLogger().info(CyberDevAPI.ChatColour("&cExampleDev has declined your access to the following plugin: " + PDF.getName()));
                CyberDevAPI.broadcastOP((CyberDevAPI.ChatColour("&cExampleDev has declined your access to the following plugin: " + PDF.getName())));
                r.close();
                Bukkit.getPluginManager().disablePlugin(this);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            CyberDevAPI.broadcastOP(CyberDevAPI.ChatColour("&cExampleDev has declined your access to the following plugin: ") + PDF.getName());
            Bukkit.getPluginManager().disablePlugin(this);
        }

    }



    /**
     * Schedules a task on the main thread that first runs after 20 ticks and then every 20 ticks,
     * about once a second at 20 ticks per second, so manual edits to the config file take effect
     * without a restart.
     */
    protected void checker() {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                reloadConfig();
            }
        }, 20L, 20L);
    }

    //Start of blockExplode
    @EventHandler
    public void onBlockExplode(BlockExplodeEvent e) {
        //Start of checking for allow raiding
        if(getConfig().getBoolean("raiding-allow")){
            // raiding-allow true turns every protection off, and this check comes before the world
            // filter.
            return; //Stop here for global raiding
        }
        // End of checking for allow raiding

        // start of checking allow
        reloadConfig();
        // The world filter used by all protecting handlers: in allow mode, worlds missing from the
        // list are left unprotected.
        if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
            if (!getConfig().getList("worlds").contains(e.getBlock().getWorld().getName())) {
                return; //return here if not in world
            }
        }
        //End of checking allow
        //start of checking Ignore
        reloadConfig();
        // In ignore mode, listed worlds are left unprotected. Because both tests use contains, a
        // value holding both words applies both filters.
        if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
            if (getConfig().getList("worlds").contains(e.getBlock().getWorld().getName())) {
                return; //return here if in world
            }
        }

        //end of ignore
        e.blockList().clear();
        // Clearing the block list first means no blocks are destroyed even if a later listener
        // un-cancels the event.
        e.setCancelled(true);
    }

    /**
     * Same rules as onBlockExplode, using the world of the exploding entity, but it only cancels
     * and leaves the block list alone.
     */
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e) {
        //Start of checking for allow raiding
        if(getConfig().getBoolean("raiding-allow")){
            return; //Stop here for global raiding
        }
        // End of checking for allow raiding

        // start of checking allow
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
            if (!getConfig().getList("worlds").contains(e.getEntity().getWorld().getName())) {
                return; //return here if not in world
            }
        }
        //End of checking allow
        //start of checking Ignore
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
            if (getConfig().getList("worlds").contains(e.getEntity().getWorld().getName())) {
                return; //return here if in world
            }
        }

        //end of ignore
        e.setCancelled(true);
    }

    /**
     * Blocks dispensers from firing only when raiding is off and disable-dispenser is true. The
     * world filter uses the dispenser block's world.
     */
    @EventHandler
    public void onDispense(BlockDispenseEvent e) {
        //Start of checking for allow raiding
        if(getConfig().getBoolean("raiding-allow")){
            return; //Stop here for global raiding
        }
        // End of checking for allow raiding

        //Start of checking for allow dispenser always
        if(!getConfig().getBoolean("disable-dispenser")){
            // A false or missing disable-dispenser leaves dispensers working even while raiding is
            // off.
            return; //Stop here for not allowed
        }
        // End of dispenser toggle


        // start of checking allow
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
            if (!getConfig().getList("worlds").contains(e.getBlock().getWorld().getName())) {
                return; //return here if not in world
            }
        }
        //End of checking allow
        //start of checking Ignore
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
            if (getConfig().getList("worlds").contains(e.getBlock().getWorld().getName())) {
                return; //return here if in world
            }
        }

        //end of ignore
        e.setCancelled(true);
    }

    /**
     * Cancels ender pearl and chorus fruit teleports while raiding is off, then gives back the
     * item that was used up.
     */
    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        //Start of checking for allow raiding
        if(getConfig().getBoolean("raiding-allow")){
            return; //Stop here for global raiding
        }
        // End of checking for allow raiding

        //Start of checking for allow chorus or EP always
        if(!getConfig().getBoolean("enderpearl-teleport-disabled") && !getConfig().getBoolean("chorus-teleport-disabled")){
            // Returns early unless at least one of the two teleport toggles is on. The world
            // filter uses the world the player stands in when the teleport fires.
            return; //Stop here for not allowed
        }
        // End of teleport toggle


        // start of checking allow
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
            if (!getConfig().getList("worlds").contains(event.getPlayer().getWorld().getName())) {
                return; //return here if not in world
            }
        }
        //End of checking allow
        //start of checking Ignore
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
            if (getConfig().getList("worlds").contains(event.getPlayer().getWorld().getName())) {
                return; //return here if in world
            }
        }

        //end of ignore

        if(getConfig().getBoolean("enderpearl-teleport-disabled")) {
            // Only ENDER_PEARL causes are blocked here; other teleport causes fall through to the
            // chorus check.
            if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
                event.setCancelled(true);
                // The player is told why with the message from msg-enderpearl-teleport-disabled,
                // colour-coded by CyberDevAPI.ChatColour.
                event.getPlayer().sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-enderpearl-teleport-disabled")));

                try {
                    Player user = event.getPlayer();
                    // If ChatHelper2 is not installed, getPlugin returns null and the resulting
                    // exception is swallowed, so the separator is simply skipped.
                    if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                        API.sendSeperatorSingle(user, "&3");
                    }
                } catch (Exception e) {

                }
                Inventory inventory = event.getPlayer().getInventory();
                try {
                    // Puts one pearl back in the inventory, since the thrown pearl has already
                    // been used up.
                    inventory.addItem(new ItemStack(Material.ENDER_PEARL, 1));
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                // Returns so that a pearl teleport is never also handled by the chorus section.
                return;
            }
        }
        // Chorus blocking applies only when the toggle is on and Bukkit.getVersion() contains one
        // of "1.9" to "1.13" as a substring.
        if (getConfig().getBoolean("chorus-teleport-disabled")) {
            if(!Bukkit.getVersion().contains("1.9")&&!Bukkit.getVersion().contains("1.10")&&!Bukkit.getVersion().contains("1.11")&&!Bukkit.getVersion().contains("1.12")&&!Bukkit.getVersion().contains("1.13")){
                return; //stop here for lower version
            }
        } else {
            return; //return for config filtered
        }

            // Any cause other than CHORUS_FRUIT leaves the teleport untouched.
            if (event.getCause() == PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT) {
                event.setCancelled(true);
                event.getPlayer().sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-chorus-teleport-disabled")));

                try {
                    Player user = event.getPlayer();
                    if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                        API.sendSeperatorSingle(user, "&3");
                    }
                } catch (Exception e) {

                }
                Inventory inventory = event.getPlayer().getInventory();
                try {
                    // Gives back the chorus fruit that was eaten, in the same way as the pearl
                    // refund.
                    inventory.addItem(new ItemStack(Material.CHORUS_FRUIT, 1));
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                return;
            }

        }

        /**
         * onCommand calls this through the static plugin field each time the command turns raiding
         * on.
         */
        public void RaidEnable(){
            // Called after raiding has been turned on; currently does nothing
        }


    /**
     * Stops players from opening dispensers while raiding is off and disable-dispenser is true.
     * The inventory type is compared by name, so only DISPENSER matches and droppers or other
     * containers pass. The world filter uses the opening player's world.
     */
    @EventHandler
    public void openDisp(InventoryOpenEvent e){
        //Start of checking for non dispensers
            if(!e.getInventory().getType().toString().toUpperCase().equals("DISPENSER")){
                return; //Stop here for anything but a dispenser
            }
        // End of checking for non dispensers

        //Start of checking for allow raiding
        if(getConfig().getBoolean("raiding-allow")){
            return; //Stop here for global raiding
        }
        // End of checking for allow raiding

        //Start of checking for allow dispenser always
        if(!getConfig().getBoolean("disable-dispenser")){
            return; //Stop here for not allowed
        }
        // End of dispenser toggle


        // start of checking allow
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
            if (!getConfig().getList("worlds").contains(e.getPlayer().getWorld().getName())) {
                return; //return here if not in world
            }
        }
        //End of checking allow
        //start of checking Ignore
        reloadConfig();
        if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
            if (getConfig().getList("worlds").contains(e.getPlayer().getWorld().getName())) {
                return; //return here if in world
            }
        }

        //end of ignore
        e.setCancelled(true);
    }

    /**
     * Works independently of raiding-allow and the world filter: right-clicking air with an item
     * whose material name is in enderchest-portable opens the player's own ender chest.
     */
    @EventHandler
    public void endChest(PlayerInteractEvent e) {
        // Without the key the handler does nothing, so getList below never reads a missing list.
        if (!getConfig().contains("enderchest-portable")) {
            return;
        }
        // Only RIGHT_CLICK_AIR counts; right-clicking a block is ignored.
        if (!(e.getAction() == Action.RIGHT_CLICK_AIR)) {
            return;
        }
        // The match is on the material enum name, for example "ENDER_EYE", so list entries must
        // use that exact upper-case form.
        if (getConfig().getList("enderchest-portable").contains(e.getMaterial().toString())) {
            e.getPlayer().openInventory(e.getPlayer().getEnderChest());
            // Cancelling stops the item's normal right-click use while the chest is shown.
            e.setCancelled(true);
            return;

        }
    }

    /**
     * Cancels creature spawns caused by spawn eggs while raiding is off and disable-spawn-eggs is
     * true. Natural, spawner and other spawn reasons always pass.
     */
    @EventHandler
      public  void onCreatureSpawn(CreatureSpawnEvent e){
                //Start of checking for allow raiding
                if(getConfig().getBoolean("raiding-allow")){
                    return; //Stop here for global raiding
                }
                // End of checking for allow raiding

                //Start of checking for disable spawn egg
                if(!getConfig().getBoolean("disable-spawn-eggs")){
                    return; //Stop here for not allowed
                }
                // End of checking for allow disable spawn egg


                // start of checking allow
                reloadConfig();
                if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
                    if (!getConfig().getList("worlds").contains(e.getEntity().getWorld().getName())) {
                        return; //return here if not in world
                    }
                }
                //End of checking allow
                //start of checking Ignore
                reloadConfig();
                if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
                    if (getConfig().getList("worlds").contains(e.getEntity().getWorld().getName())) {
                        return; //return here if in world
                    }
                }

                //end of ignore
                if((e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER_EGG) == true){
                    e.setCancelled(true);
                } else {
                    return;
                }

            }
        /**
         * On each operator join, checks for a newer release on a new thread so the network request
         * does not run on the server thread. Non-operators trigger nothing.
         */
        @EventHandler
        public void onPlayerJoin(PlayerJoinEvent event) {
            final Player player = event.getPlayer();

            if (player.isOp()) {
                // 61757 is the project number the updater puts into the version-check request.
                final SpigotUpdater updater = new SpigotUpdater(this, 61757);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            PluginDescriptionFile PDF = getDescription();
                            // Reports an update whenever the remote version string differs from
                            // the installed one, whether it is higher or lower.
                            if (updater.checkForUpdates()) {
                                player.sendMessage(CyberDevAPI.ChatColour("&8&l(&4&l!&8&l)&7 Update Required!\n" +
                                        "&8&l(&4&l!&8&l)&r &7Link: &bhttps://www.spigotmc.org/resources/raidmode.61757/updates \n" +
                                        "&8&l(&4&l!&8&l)&r &7Latest Version: &6" + updater.getLatestVersion() + "\n" +
                                        "&8&l(&4&l!&8&l)&r&7 Current Version: &6" + PDF.getVersion()));
                            }
                        } catch (Exception e) {
                            // Any failure, including a network error, only logs a line; the
                            // joining player sees nothing.
                            getLogger().info("ERROR: Could not check for updates!");
                        }
                    }
                }).start();
            }

        }

    /**
     * Holds one project number and reads the latest version string from the public update
     * endpoint. checkForUpdates must run before getLatestVersion returns anything other than the
     * installed version.
     */
    public class SpigotUpdater {

        private int project = 0;
        private URL checkURL;
        /**
         * Starts as the installed version and is overwritten by checkForUpdates with the first
         * line of the response.
         */
        private String newVersion = "";
        private JavaPlugin plugin;

        protected SpigotUpdater(final JavaPlugin plugin, final int projectID) {
            this.plugin = plugin;
            this.newVersion = plugin.getDescription().getVersion();
            this.project = projectID;
            try {
                // A malformed URL is ignored, leaving checkURL null; checkForUpdates would then
                // throw, and the caller catches that.
                this.checkURL = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + projectID);
            } catch (MalformedURLException ignored) {
            }
        }

        public int getProjectID() {
            return this.project;
        }

        public JavaPlugin getPlugin() {
            return this.plugin;
        }

        public String getLatestVersion() {
            return this.newVersion;
        }

        public String getResourceURL() {
            // Builds the resource page from the project number, for example 61757 gives
            // resources/61757.
            return "https://www.spigotmc.org/resources/" + this.project;
        }

        /**
         * Reads only the first response line as the version. Example: installed "1.2", response
         * "1.3" returns true and getLatestVersion then gives "1.3".
         */
        public boolean checkForUpdates() throws Exception {
            URLConnection con = this.checkURL.openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                this.newVersion = reader.readLine();
            }
            // If the response is empty, readLine gives null, which never equals a version string,
            // so this returns true.
            return !this.plugin.getDescription().getVersion().equals(this.newVersion);
        }

    }
    /**
     * Runs at HIGH priority and blocks right-click or left-click use of any item whose material
     * name is listed in banned-items, while raiding is off and the player's world passes the
     * filter.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void  EggSpawnCEgg (PlayerInteractEvent event){
        //Start of checking for allow raiding
        if(getConfig().getBoolean("raiding-allow")){
            return; //Stop here for global raiding
        }
        // End of checking for allow raiding

        //Start of checking for custom
        if(getConfig().getList("banned-items").contains(event.getMaterial().toString())){
            // start of checking allow
            reloadConfig();
            if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
                if (!getConfig().getList("worlds").contains(event.getPlayer().getWorld().getName())) {
                    return; //return here if not in world
                }
            }
            //End of checking allow
            //start of checking Ignore
            reloadConfig();
            if (getConfig().getString("activeType").toLowerCase().contains("ignore")) {
                if (getConfig().getList("worlds").contains(event.getPlayer().getWorld().getName())) {
                    return; //return here if in world
                }
            }
            //end of ignore
            event.setCancelled(true);
            // %mat% becomes the enum name of the blocked material, for example "TNT". The
            // replacement runs after colour translation, so the name is inserted as plain text.
            event.getPlayer().sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-item-turned-off")).replaceAll("%mat%",event.getMaterial().toString()));

                try {
                    Player user = event.getPlayer();
                    if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                        API.sendSeperatorSingle(user, "&3");
                    }
                } catch (Exception e) {

                }

            return;
        }
        return;
    }
    /**
     * Handles raidmode by joining the arguments with a trailing space each, for example ["toggle"]
     * becomes "toggle ". Only words starting with "toggle" or "-developer" get past the status
     * reply; "toggle" needs the perm-toggle permission and flips raiding-allow.
     */
    public boolean onCommand(CommandSender user, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("raidmode")) {
            if (CyberDevAPI.noConsole(user)){
                return true;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String part:args) {
                stringBuilder.append(part);
                stringBuilder.append(" ");

            }
            String message = stringBuilder.toString();
            // "-worlds" prints the same coloured world list as at startup, then falls through to
            // the status reply below.
            if(message.startsWith("-worlds")){
                try {
                    StringBuilder worlda = new StringBuilder();
                    for (World w : Bukkit.getWorlds()) {
                        final String wn = w.getName();
                        if (!getConfig().getString("activeType").toLowerCase().contains("allow")) {
                            if (getConfig().getList("worlds").contains(wn)) {
                                worlda.append("&c" + wn).append("\n");
                            } else {
                                worlda.append("&a" + wn).append("\n");
                            }
                        }
                        if (getConfig().getString("activeType").toLowerCase().contains("allow")) {
                            if (getConfig().getList("worlds").contains(wn)) {
                                worlda.append("&a" + wn).append("\n");
                            } else {
                                worlda.append("&c" + wn).append("\n");
                            }

                        }
                    }
                    user.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-run-list") + "\n" + worlda.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any other input, including no arguments, shows the current raiding-allow value.
            // Players who hold perm-toggle are also shown how to change it.
            if(!message.startsWith("toggle") && !message.startsWith("-developer")){
                user.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-current-set") + getConfig().getBoolean("raiding-allow")).toString());
                    if (user.hasPermission(getConfig().getString("perm-toggle"))) {
                        user.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-change-toggle-how")));
                        try {
                            if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                                API.sendSeperatorSingle((Player)user,"&3");
                            }
                        } catch (Exception e){
                        }
                    }


                return true;

                }
            // Only "toggle" and "-developer" input reaches here, and both require the perm-toggle
            // permission.
            final Player User = (Player) user;
            // When CyberDevAPI.Auth returns true, the command ends here with msg-lack-perm passed
            // as the reply text.
            if (CyberDevAPI.Auth(User, getConfig().getString("perm-toggle"), CyberDevAPI.ChatColour(getConfig().getString("msg-lack-perm")))){
                        return true;
                        }
            if(message.startsWith("-developer")){
                user.sendMessage(CyberDevAPI.ChatColour("&6ExampleDev's Spigot: &3https://spigot.example/members/exampledev/\n\n" +
                        "&7-----------------&6ExampleDev's GitHub: &3https://code.example/exampledev \n\n" +
                        "&7-----------------&6ExampleDev's Twitter:&3 http://social.example/exampledev\n" +
                        "\n&7-----------------&6&3ExampleDev's YouTube: http://video.example/exampledev\n&7-----------------"));
                try {
                    if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                        API.sendSeperatorSingle(User,"&3");
                    }
                } catch (Exception e){
                }

                return true;

            }
            // Flips the stored value and saves it, then reloads so that every handler and the
            // message below read the new value from the file.
            if (getConfig().getBoolean("raiding-allow") == true){
                getConfig().set("raiding-allow", false);
                saveConfig();
                reloadConfig();
                // %new% is filled with the reloaded value as text, "false" in this branch.
                User.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-updated-set")).replaceAll("%new%", getConfig().getString("raiding-allow")));
                try {
                    if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                        API.sendSeperatorSingle(User,"&3");
                    }
                } catch (Exception e){
                }

                return true;
            } else {
                getConfig().set("raiding-allow", true);
                saveConfig();
                reloadConfig();
                // Runs the hook only when raiding is switched on, never when it is switched off.
                plugin.RaidEnable();
                User.sendMessage(CyberDevAPI.ChatColour(getConfig().getString("msg-updated-set")).replaceAll("%new%", getConfig().getString("raiding-allow")));
                try {
                    if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                        API.sendSeperatorSingle(User,"&3");
                    }
                } catch (Exception e){
                }

                return true;
            }


        } else {
            // Reached only if a command other than raidmode is routed to this executor; returning
            // false lets Bukkit show the command's usage text.
            user.sendMessage("&cSomething was suppose to happen?");
            try {
                if (Bukkit.getServer().getPluginManager().getPlugin("ChatHelper2").isEnabled()) {
                    API.sendSeperatorSingle((Player )user,"&3");
                }
            } catch (Exception e){
            }
            return false;
        }

    }
    /**
     * Sets one boolean key, logs the change, saves it to disk and reloads, so both the file and
     * the running handlers reflect the new value at once.
     */
    public void setBooleanConfig(String option, boolean choice) {
        getConfig().set(option, choice);
        CyberDevAPI.Log("Config Change: \nOption"+ option+"\nChoice" + choice);
        saveConfig();
        reloadConfig();
    }


    }
