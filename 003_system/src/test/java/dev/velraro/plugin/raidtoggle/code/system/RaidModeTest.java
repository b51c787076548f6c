/*
 * While raiding-allow is false, RaidCore's handlers cancel explosions, dispensers, ender pearl and
 * chorus fruit teleports, creatures from spawn eggs and banned items, and the explosion check also
 * depends on activeType and the listed worlds. While raiding-allow is true, none of these are
 * cancelled. The raidmode, raidmodecontrol and raidmodeconfig commands and the clicks in the
 * control inventory read and change that same config, and changing it needs a permission. Each
 * test starts from a fresh server with an operator and a guest online and changes behaviour
 * through set. The last test checks the update notice that a join triggers.
 */
package dev.velraro.plugin.raidtoggle.code.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dev.velraro.plugin.raidtoggle.code.system.event.invEventHand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.SpigotSite;

// RaidMode as the stand-in server loads it from this module's build output: its licence check refuses it,
// so these tests call the handlers and command executors of the RaidCore that the server created and enabled.
public class RaidModeTest {
    private static final String SEPARATOR = "\u00A73\u00A7m----------------------------------------";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;
    private RaidCore raid;
    private Player op;
    private Player guest;

    @Before
    public void start() throws Exception {
        SpigotSite.install();
        server = new Server(folder.getRoot());
        server.start(new File("target/classes"));
        raid = (RaidCore) server.getPluginManager().getPlugin("RaidMode");
        op = new Player("Op");
        op.setOp(true);
        // The operator is opped before joining. After the joins the operator's list already holds
        // two messages and the guest's one, which is why later checks start at index 2 and index
        // 1.
        server.join(op);
        guest = new Player("Guest");
        server.join(guest);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void set(String key, Object value) {
        raid.getConfig().set(key, value);
        // Saving also writes the value to config.yml. The handlers read getConfig, so the next
        // call already sees the change.
        raid.saveConfig();
    }

    private void run(CommandSender sender, String line) {
        // The line is split on single spaces, so a value that contains spaces reaches the executor
        // as several arguments; the first word serves as both the command looked up and the label
        // passed.
        String[] words = line.split(" ");
        PluginCommand command = raid.getCommand(words[0]);
        // The executor is called directly because dispatchCommand refuses a disabled plugin, as
        // the first test shows.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private static String last(CommandSender sender) {
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    private BlockExplodeEvent explodeIn(int world) {
        // The event holds one block of the same world, so a test can check whether that list was
        // emptied. Index 0 is a protected world and index 1 is not, as the activeType test shows.
        BlockExplodeEvent event = new BlockExplodeEvent(new Block(server.getWorlds().get(world)), new ArrayList<Block>(Arrays.asList(new Block(server.getWorlds().get(world)))));
        raid.onBlockExplode(event);
        return event;
    }

    private invEventHand clickHandler() {
        // Index 1 depends on the order in which the plugin registered its two listeners.
        return (invEventHand) server.getPluginManager().getListeners(raid).get(1);
    }

    private Inventory openControl(Player player) {
        run(player, "raidmodecontrol");
        // The command opens the control inventory on the player, so reading the open inventory
        // right afterwards returns it.
        return player.getOpenInventory();
    }

    @Test
    public void enableIsRefusedByTheLicenceYetSetsEverythingUp() throws Exception {
        assertFalse(raid.isEnabled());
        // The plugin ends up disabled, yet before that it stored itself in RaidCore.plugin and did
        // the setup checked below.
        assertSame(raid, RaidCore.plugin);
        String written = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/RaidMode/config.yml").toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("Plugin-Ver: 1.0.0") && written.contains("raiding-allow: false"));
        assertSame(raid, raid.getCommand("raidmode").getExecutor());
        assertTrue(raid.getCommand("raidmodecontrol").getExecutor() instanceof RaidToggleGUI);
        assertTrue(raid.getCommand("raidmodeconfig").getExecutor() instanceof RaidConfigCMD);
        assertEquals(2, server.getPluginManager().getListeners(raid).size());
        List<String> console = server.getConsoleSender().getMessages();
        assertTrue(console.contains("\u00A73Worlds protected by RaidMode in \u00A7agreen\u00A73:\n\u00A7aworld\n\u00A7cworld_nether\n\u00A7cworld_the_end\n"));
        assertTrue(console.contains("\u00A7a\u00A7lRaidMode version check has accepted this version of minecraft, Your Version: \u00A7e\u00A7n\u00A7l1.13.2-R0.1-SNAPSHOT"));
        server.dispatchCommand(op, "raidmode");
        // Dispatching through the server is refused once the plugin is disabled.
        assertEquals("Cannot execute command 'raidmode' in plugin RaidMode - plugin is disabled.", last(op));
    }

    @Test
    public void explosionsAreCancelledWhileRaidingIsOff() {
        BlockExplodeEvent block = explodeIn(0);
        // The explosion is cancelled and its block list is also emptied, so no block would be
        // destroyed.
        assertTrue(block.isCancelled() && block.blockList().isEmpty());
        EntityExplodeEvent entity = new EntityExplodeEvent(server.getWorlds().get(0).spawnEntity(EntityType.CREEPER));
        raid.onEntityExplode(entity);
        assertTrue(entity.isCancelled());
    }

    @Test
    public void activeTypeAllowProtectsTheListedWorldsAndIgnoreAllButThem() {
        // The default activeType, allow, protects only the listed worlds, so the explosion in
        // world 1 goes ahead.
        assertFalse(explodeIn(1).isCancelled());
        set("activeType", "ignore");
        assertFalse(explodeIn(0).isCancelled());
        // ignore reverses that rule: the listed world 0 is left alone and every other world is
        // protected.
        assertTrue(explodeIn(1).isCancelled());
    }

    @Test
    public void dispensingAndOpeningADispenserAreCancelled() {
        BlockDispenseEvent dispense = new BlockDispenseEvent(new Block(server.getWorlds().get(0)));
        raid.onDispense(dispense);
        assertTrue(dispense.isCancelled());
        InventoryOpenEvent dispenser = new InventoryOpenEvent(op, new Inventory(InventoryType.DISPENSER, 9, "Dispenser"));
        raid.openDisp(dispenser);
        // A dispenser-type inventory is blocked and a chest is not, so the check goes by inventory
        // type.
        assertTrue(dispenser.isCancelled());
        InventoryOpenEvent chest = new InventoryOpenEvent(op, new Inventory(InventoryType.CHEST, 27, "Chest"));
        raid.openDisp(chest);
        assertFalse(chest.isCancelled());
    }

    @Test
    public void pearlAndChorusTeleportsAreCancelledAndTheItemGivenBack() {
        PlayerTeleportEvent pearl = new PlayerTeleportEvent(op, PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
        raid.onTeleport(pearl);
        assertTrue(pearl.isCancelled());
        // The refusal and its separator follow the two messages the operator received on joining.
        assertEquals(Arrays.asList("\u00A7cEnder pearl teleports are disabled while raiding is off.", SEPARATOR), op.getMessages().subList(2, 4));
        PlayerTeleportEvent chorus = new PlayerTeleportEvent(op, PlayerTeleportEvent.TeleportCause.CHORUS_FRUIT);
        raid.onTeleport(chorus);
        assertTrue(chorus.isCancelled());
        assertEquals("\u00A7cChorus fruit teleports are disabled while raiding is off.", op.getMessages().get(4));
        // Each cancelled teleport hands its item back: the pearl lands in slot 0 and the chorus
        // fruit in slot 1, in the order of the teleports.
        assertEquals(Material.ENDER_PEARL, op.getInventory().getItem(0).getType());
        assertEquals(Material.CHORUS_FRUIT, op.getInventory().getItem(1).getType());
    }

    @Test
    public void creaturesFromSpawnEggsAreCancelled() {
        CreatureSpawnEvent egg = new CreatureSpawnEvent(server.getWorlds().get(0).spawnEntity(EntityType.COW), CreatureSpawnEvent.SpawnReason.SPAWNER_EGG);
        raid.onCreatureSpawn(egg);
        // Only the SPAWNER_EGG reason is cancelled; the same cow spawned naturally is allowed.
        assertTrue(egg.isCancelled());
        CreatureSpawnEvent natural = new CreatureSpawnEvent(server.getWorlds().get(0).spawnEntity(EntityType.COW), CreatureSpawnEvent.SpawnReason.NATURAL);
        raid.onCreatureSpawn(natural);
        assertFalse(natural.isCancelled());
    }

    @Test
    public void usingABannedItemIsCancelled() {
        PlayerInteractEvent tnt = new PlayerInteractEvent(op, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.TNT));
        // EggSpawnCEgg is the handler for using items. TNT is refused with a message, and stone
        // passes.
        raid.EggSpawnCEgg(tnt);
        assertTrue(tnt.isCancelled());
        assertEquals("\u00A7cTNT is turned off while raiding is off.", op.getMessages().get(2));
        PlayerInteractEvent stone = new PlayerInteractEvent(op, Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.STONE));
        raid.EggSpawnCEgg(stone);
        assertFalse(stone.isCancelled());
    }

    @Test
    public void nothingIsCancelledWhileRaidingIsOn() {
        set("raiding-allow", true);
        assertFalse(explodeIn(0).isCancelled());
        BlockDispenseEvent dispense = new BlockDispenseEvent(new Block(server.getWorlds().get(0)));
        raid.onDispense(dispense);
        PlayerTeleportEvent pearl = new PlayerTeleportEvent(op, PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
        raid.onTeleport(pearl);
        // A right click into the air is used here, unlike the block click above; with raiding on,
        // none of the four events is cancelled.
        PlayerInteractEvent tnt = new PlayerInteractEvent(op, Action.RIGHT_CLICK_AIR, new ItemStack(Material.TNT));
        raid.EggSpawnCEgg(tnt);
        assertFalse(dispense.isCancelled() || pearl.isCancelled() || tnt.isCancelled());
    }

    @Test
    public void rightClickingTheAirWithAListedItemOpensTheEnderChest() {
        // A left click does nothing; only a right click into the air with a listed item cancels
        // the event and opens the player's own ender chest.
        raid.endChest(new PlayerInteractEvent(op, Action.LEFT_CLICK_AIR, new ItemStack(Material.ENDER_CHEST)));
        assertNull(op.getOpenInventory());
        PlayerInteractEvent click = new PlayerInteractEvent(op, Action.RIGHT_CLICK_AIR, new ItemStack(Material.ENDER_CHEST));
        raid.endChest(click);
        assertTrue(click.isCancelled());
        assertSame(op.getEnderChest(), op.getOpenInventory());
    }

    @Test
    public void raidmodeShowsListsTogglesAndLinks() {
        run(op, "raidmode");
        // Plain raidmode shows the current value, a hint and a separator.
        assertEquals(Arrays.asList("\u00A73Raiding allowed: \u00A76false", "\u00A73Use \u00A76/raidmode toggle \u00A73to change it.", SEPARATOR), op.getMessages().subList(2, 5));
        run(op, "raidmode -worlds");
        assertEquals("\u00A73Worlds protected by RaidMode in \u00A7agreen\u00A73:\n\u00A7aworld\n\u00A7cworld_nether\n\u00A7cworld_the_end\n", op.getMessages().get(5));
        run(op, "raidmode toggle");
        assertTrue(raid.getConfig().getBoolean("raiding-allow"));
        // The confirmation is second to last because a separator follows it.
        assertEquals("\u00A73Raiding allowed is now: \u00A76true", op.getMessages().get(op.getMessages().size() - 2));
        run(op, "raidmode -developer");
        assertTrue(op.getMessages().get(op.getMessages().size() - 2).startsWith("\u00A76ExampleDev's Spigot: \u00A73https://spigot.example/members/exampledev/"));
        run(server.getConsoleSender(), "raidmode");
        // The console is refused because it is not a player.
        assertEquals("\u00A7cThis command can only be used by a player.", last(server.getConsoleSender()));
    }

    @Test
    public void raidmodecontrolOpensTheControlInventory() {
        Inventory control = openControl(op);
        assertEquals("\u00A74\u00A7lRaidMode Control", control.getName());
        // The control inventory holds gold in slot 1, cobblestone in slot 4 and redstone in slot
        // 7.
        assertEquals(Material.GOLD_BLOCK, control.getItem(1).getType());
        assertEquals(Material.COBBLESTONE, control.getItem(4).getType());
        assertEquals(Material.REDSTONE_BLOCK, control.getItem(7).getType());
    }

    @Test
    public void controlClicksTurnRaidingOnAndOffAndSwapActiveType() {
        Inventory control = openControl(op);
        op.getInventory().setItem(0, new ItemStack(Material.GOLD_BLOCK));
        op.getInventory().setItem(1, new ItemStack(Material.STONE));
        // Raw slots at the control's size and one past it are the clicking player's own slots 0
        // and 1, where the gold and stone were placed. Clicks there are cancelled but change
        // nothing.
        InventoryClickEvent ownGold = new InventoryClickEvent(op, control, control.getSize());
        InventoryClickEvent ownStone = new InventoryClickEvent(op, control, control.getSize() + 1);
        clickHandler().onInventoryClick(ownGold);
        clickHandler().onInventoryClick(ownStone);
        assertTrue(ownGold.isCancelled() && ownStone.isCancelled());
        assertFalse(raid.getConfig().getBoolean("raiding-allow"));
        InventoryClickEvent gold = new InventoryClickEvent(op, control, 1);
        clickHandler().onInventoryClick(gold);
        // Gold in the control turns raiding on, closes the inventory and confirms the change.
        assertTrue(gold.isCancelled() && raid.getConfig().getBoolean("raiding-allow"));
        assertNull(op.getOpenInventory());
        assertEquals("\u00A73Raiding allowed is now: \u00A76true", last(op));
        clickHandler().onInventoryClick(new InventoryClickEvent(op, control, 7));
        assertFalse(raid.getConfig().getBoolean("raiding-allow"));
        // Each click on the cobblestone swaps activeType between allow and ignore.
        clickHandler().onInventoryClick(new InventoryClickEvent(op, control, 4));
        assertEquals("ignore", raid.getConfig().getString("activeType"));
        clickHandler().onInventoryClick(new InventoryClickEvent(op, control, 4));
        assertEquals("allow", raid.getConfig().getString("activeType"));
    }

    @Test
    public void aClickInAnotherInventoryIsLeftAlone() {
        Inventory chest = new Inventory(InventoryType.CHEST, 9, "Chest");
        chest.setItem(1, new ItemStack(Material.GOLD_BLOCK));
        InventoryClickEvent click = new InventoryClickEvent(op, chest, 1);
        clickHandler().onInventoryClick(click);
        // The gold block in slot 1 of a plain chest is ignored, so the handler acts only on the
        // control inventory and not on the item alone.
        assertFalse(click.isCancelled() || raid.getConfig().getBoolean("raiding-allow"));
    }

    @Test
    public void withoutPermToggleNothingChanges() {
        String lackPerm = "\u00A7cYou do not have permission to do that.";
        run(guest, "raidmode toggle");
        // The guest clicks in the control inventory the operator opened. The click is still
        // cancelled, but the permission check stops the change.
        InventoryClickEvent click = new InventoryClickEvent(guest, openControl(op), 1);
        clickHandler().onInventoryClick(click);
        assertTrue(click.isCancelled());
        run(guest, "raidmodeconfig raiding-allow true");
        assertEquals("false", raid.getConfig().getString("raiding-allow"));
        // The toggle, the click and the config command each send the lack-of-permission message
        // once.
        assertEquals(Arrays.asList(lackPerm, lackPerm, lackPerm), guest.getMessages().subList(1, 4));
    }

    @Test
    public void raidmodeconfigShowsAndSetsValues() throws Exception {
        run(op, "raidmodeconfig");
        assertEquals("\u00A7ciNVALID USAGE!", last(op));
        run(op, "raidmodeconfig no-such-key");
        assertEquals("\u00A7cThere is no config key \u00A76no-such-key\u00A7c.", last(op));
        run(op, "raidmodeconfig perm-toggle");
        assertEquals("\u00A73perm-toggle is \u00A76raidmode.toggle\u00A73.", last(op));
        // The value arrives as two arguments, &cNot and you., and is joined back with a space. The
        // reply shows its colour applied, while the file keeps the & form, quoted.
        run(op, "raidmodeconfig msg-lack-perm &cNot you.");
        assertEquals("\u00A73msg-lack-perm is now \u00A76\u00A7cNot you.\u00A73.", op.getMessages().get(op.getMessages().size() - 2));
        String written = new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/RaidMode/config.yml").toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("msg-lack-perm: '&cNot you.'"));
        run(op, "raidmodeconfig activeType allow");
        // Setting a key to the value it already holds is refused.
        assertEquals("\u00A7cactiveType is already \u00A76allow\u00A7c.", last(op));
    }

    // The join handler checks for updates on a thread of its own: this waits for it.
    private void joinAndAwaitUpdateCheck(Player player) throws InterruptedException {
        // Threads that start and finish between the two snapshots are not waited for, and the 5000
        // ms limit on each join keeps a check that hangs from stalling the test.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        raid.onPlayerJoin(new PlayerJoinEvent(player, null));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(5000);
            }
        }
    }

    @Test
    public void anOperatorJoiningIsToldOfANewerVersionOnly() throws Exception {
        SpigotSite.setLatestVersion(61757, "1.0.0");
        joinAndAwaitUpdateCheck(op);
        // A latest version equal to the current 1.0.0 sends nothing, so the operator keeps its two
        // messages from joining.
        assertEquals(2, op.getMessages().size());
        SpigotSite.setLatestVersion(61757, "1.1.0");
        joinAndAwaitUpdateCheck(op);
        assertTrue(last(op).startsWith("\u00A78\u00A7l(\u00A74\u00A7l!\u00A78\u00A7l)\u00A77 Update Required!\n"));
        assertTrue(last(op).contains("Latest Version: \u00A761.1.0\n") && last(op).endsWith("Current Version: \u00A761.0.0"));
        synchronized (SpigotSite.class) { // a slow site: the join goes on without waiting for its answer
            raid.onPlayerJoin(new PlayerJoinEvent(op, null));
            // Holding the lock makes the site slow: the handler returns without a third notice,
            // and the count stays at the 3 from the earlier update message.
            assertEquals(3, op.getMessages().size());
        }
    }
}
