/*
 * Each test writes a config.yml into a temporary plugin folder and starts a server on it that
 * loads ClearLag from target/classes. It then moves time forward with server.tick, where 20 ticks
 * make one second of the plugin's countdown. The tests cover the defaults written on enable, the
 * whole-minute countdown messages, which entities a clear removes by type, age, rider and world,
 * the silent option, and the time reply of the clearlag command. Players and the console keep
 * lists of the messages they received, so the assertions pick messages out by their position in
 * those lists.
 */
package dev.velraro.plugin.clearlag.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// ClearLag as the stand-in server loads it from this module's build output.
public class ClearLagTest {
    private static final String SEPARATOR = "\u00A73\u00A7m----------------------------------------";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;
    private File configFile;

    private ClearLagCore start(String config) throws Exception {
        // The file must exist before the Server is built so that the plugin reads this content on
        // enable; an empty string leaves every key to the plugin's defaults, which the first test
        // reads back.
        configFile = new File(folder.getRoot(), "plugins/ClearLag/config.yml");
        configFile.getParentFile().mkdirs();
        Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
        server = new Server(folder.getRoot());
        // target/classes is this module's compiled output, so the plugin under test is the one
        // just built; the cast on the next line fails if the plugin named ClearLag is not a
        // ClearLagCore.
        server.start(new File("target/classes"));
        return (ClearLagCore) server.getPluginManager().getPlugin("ClearLag");
    }

    private Player join(String name) {
        Player player = new Player(name);
        server.join(player);
        return player;
    }

    /**
     * Age in ticks is what a clear compares: in the tests below, items at 600 ticks and zombies or
     * boats at 1200 are removed while items at 500 and zombies or boats at 1100 stay, so each
     * limit lies between those values.
     */
    private static Entity spawn(World world, EntityType type, int ticksLived) {
        Entity entity = world.spawnEntity(type);
        entity.setTicksLived(ticksLived);
        return entity;
    }

    @After
    public void stop() {
        // Runs after every test, failed ones included, so that no server outlives its test.
        server.stop();
    }

    @Test
    public void enableWritesDefaultsShowsBannerAndStartsTheCountdown() throws Exception {
        ClearLagCore plugin = start("");
        String written = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("Plugin-Ver: '1.0'") && written.contains("clear-interval: 300"));
        List<String> console = server.getConsoleSender().getMessages();
        assertTrue(console.contains("\u00A73\u00A7l                   ClearLag"));
        assertTrue(console.contains("\u00A73\u00A7l  Site: \u00A77https://spigot.example/members/exampledev/"));
        assertTrue(plugin.getCommand("clearlag").getExecutor() instanceof ClearLagTime);

        // The file is edited after enable: the first second's announcement still says 5 minutes,
        // the 300 seconds the countdown began with, while getConfig reports the edited 90
        // afterwards.
        Files.write(configFile.toPath(), written.replace("clear-interval: 300", "clear-interval: 90").getBytes(StandardCharsets.UTF_8));
        server.tick(20);
        assertTrue(console.contains("\u00A73Ground items and mobs will be cleared in \u00A765 \u00A73minute(s)."));
        assertEquals(90, plugin.getConfig().getInt("clear-interval"));
    }

    @Test
    public void everyWholeMinuteLeftIsAnnouncedWithASeparator() throws Exception {
        start("clear-interval: 120\n");
        Player player = join("Steve");
        // After one second the countdown still stands at the full 120 seconds, a whole number of
        // minutes, so 120 / 60 = 2 is announced; index 0 holds the player's earlier message and is
        // skipped.
        server.tick(20);
        assertEquals(Arrays.asList("\u00A73Ground items and mobs will be cleared in \u00A762 \u00A73minute(s).", SEPARATOR),
                player.getMessages().subList(1, 3));
        // The next 59 seconds send nothing, so the list stays at three messages; the 60th second
        // reaches 60 seconds left and announces 1 minute.
        server.tick(59 * 20);
        assertEquals(3, player.getMessages().size());
        server.tick(20);
        assertEquals(Arrays.asList("\u00A73Ground items and mobs will be cleared in \u00A761 \u00A73minute(s).", SEPARATOR),
                player.getMessages().subList(3, 5));
    }

    @Test
    public void atZeroOldItemsMonstersAndListedEntitiesAreRemovedAndCounted() throws Exception {
        ClearLagCore plugin = start("clear-interval: 1\n");
        World world = server.getWorlds().get(0);
        spawn(world, EntityType.DROPPED_ITEM, 600);
        spawn(world, EntityType.ZOMBIE, 1200);
        spawn(world, EntityType.BOAT, 1200);
        Entity cow = spawn(world, EntityType.COW, 5000);
        Player player = join("Steve");
        // With a 1-second interval the first second only counts down; the second second clears.
        server.tick(20);
        assertEquals(4, world.getEntities().size());
        server.tick(20);
        assertEquals(Arrays.asList(cow), world.getEntities());
        // No whole minute is ever left at 1 second, so no countdown line comes before the removal
        // count at index 1, which counts the item, the zombie and the boat.
        assertEquals(Arrays.asList("\u00A73Removed \u00A763 \u00A73entities.", SEPARATOR), player.getMessages().subList(1, 3));
        // After the clear the timer is back at the configured interval of 1.
        assertEquals(1, plugin.timer);
    }

    @Test
    public void youngRiddenAndOtherWorldEntitiesStay() throws Exception {
        start("clear-interval: 1\n");
        World world = server.getWorlds().get(0);
        spawn(world, EntityType.DROPPED_ITEM, 500);
        spawn(world, EntityType.ZOMBIE, 1100);
        spawn(world, EntityType.BOAT, 1100);
        // The minecart is old enough to be cleared but carries the cow, and both of them stay.
        spawn(world, EntityType.MINECART, 5000).addPassenger(spawn(world, EntityType.COW, 0));
        spawn(server.getWorlds().get(1), EntityType.DROPPED_ITEM, 5000);
        server.tick(40);
        // Five entities remain: the item, the zombie, the boat, the minecart and its cow. The old
        // item in the second world is not touched either.
        assertEquals(5, world.getEntities().size());
        assertEquals(1, server.getWorlds().get(1).getEntities().size());
        // A clear that removes nothing still reports a count of 0 on the console.
        assertTrue(server.getConsoleSender().getMessages().contains("\u00A73Removed \u00A760 \u00A73entities."));
    }

    @Test
    public void silentMutesTheBroadcastsButStillClears() throws Exception {
        start("clear-interval: 60\nsilent: true\n");
        Player player = join("Steve");
        spawn(server.getWorlds().get(0), EntityType.DROPPED_ITEM, 5000);
        // 62 seconds take the 60-second countdown through its announcement and its clear. The
        // player still holds only its earlier message, while the item is gone.
        server.tick(62 * 20);
        assertEquals(1, player.getMessages().size());
        assertTrue(server.getWorlds().get(0).getEntities().isEmpty());
    }

    @Test
    public void clearlagTellsTheTimeLeftWithASeparatorForPlayersOnly() throws Exception {
        start("");
        Player player = join("Steve");
        // Three seconds pass on the default 300-second interval, so 297 remain: 297 / 60 = 4
        // minutes and 297 % 60 = 57 seconds. Indices 1 and 2 hold the first 5-minute announcement
        // and its separator.
        server.tick(60);
        server.dispatchCommand(player, "clearlag");
        assertEquals(Arrays.asList("\u00A73Next clear in \u00A764 \u00A73minute(s) \u00A7657 \u00A73second(s).", SEPARATOR),
                player.getMessages().subList(3, 5));
        List<String> console = server.getConsoleSender().getMessages();
        int before = console.size();
        server.dispatchCommand(server.getConsoleSender(), "clearlag");
        // The console gets the same time line, but instead of a separator it is told that the
        // command is for players only.
        assertEquals(Arrays.asList("\u00A73Next clear in \u00A764 \u00A73minute(s) \u00A7657 \u00A73second(s).", "\u00A7cThis command can only be used by a player."),
                console.subList(before, console.size()));
    }
}
