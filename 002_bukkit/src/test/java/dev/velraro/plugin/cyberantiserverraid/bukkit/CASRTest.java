/*
 * Each test writes config.yml for CyberAntiServerRaid into a temporary folder, starts a server
 * that loads the plugin from target/classes, and joins players whose first-join time lies a number
 * of days back. Joins by players who first joined today raise the static CASRCore.joinCounter, and
 * the counter is cleared after a check period. Reaching max-joins-within-time sets the static
 * CASRCore.lockdown flag. While it is set, new players are kicked after a short delay and are
 * barred from chat and from commands not on a whitelist. Further tests cover the update notice,
 * the timed end of a lockdown and turning its announcements off.
 */
package dev.velraro.plugin.cyberantiserverraid.bukkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.SpigotSite;

// CyberAntiServerRaid as the stand-in server loads it from this module's build output.
public class CASRTest {
    private static final String KICK = "The server is protected from a join flood, please come back later.";
    private static final String ENABLED = "\u00A7cServer protection has been enabled.";
    private static final String DISABLED = "\u00A7cServer protection has been disabled.";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;
    private File configFile;

    // Starts the server and lets it pass the timers' first runs.
    private void start(String config) throws Exception {
        configFile = new File(folder.getRoot(), "plugins/CyberAntiServerRaid/config.yml");
        configFile.getParentFile().mkdirs();
        Files.write(configFile.toPath(), config.getBytes(StandardCharsets.UTF_8));
        server = new Server(folder.getRoot());
        server.start(new File("target/classes"));
        server.tick(20);
    }

    private Player join(String name, int daysAgo) {
        // daysAgo days of 86,400,000 ms each are taken off the current time to give the first-join
        // time; 0 makes a player who is new today, and 3 makes a returning one.
        Player player = new Player(name, System.currentTimeMillis() - daysAgo * 86400000L);
        server.join(player);
        return player;
    }

    private List<String> console() {
        return server.getConsoleSender().getMessages();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void enableSetsUpTheConfigAndCountsJoinsWithinEachCheckPeriod() throws Exception {
        start("max-joins-within-time: 2\n");
        String written = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
        // The given limit of 2 is kept, the other defaults such as check-reset-seconds 10 are
        // added around it, and Plugin-Ver is stamped in.
        assertTrue(written.contains("Plugin-Ver: '1.0'") && written.contains("check-reset-seconds: 10") && written.contains("max-joins-within-time: 2"));
        join("A", 0);
        assertEquals(1, CASRCore.joinCounter.get());
        // check-reset-seconds 10 is 200 ticks. Start already ran 20, so 181 more reach tick 201,
        // past the reset, and the counter reads 0 again.
        server.tick(181);
        assertEquals(0, CASRCore.joinCounter.get());
        join("B", 0);
        // B is the only join in the new period, and 1 is below the limit of 2.
        assertFalse(CASRCore.lockdown);
    }

    @Test
    public void aJoinFloodLocksTheServerDown() throws Exception {
        start("max-joins-within-time: 3\n");
        Player first = join("A", 0);
        join("B", 0);
        assertFalse(CASRCore.lockdown);
        // The third join reaches the limit of 3. The enable notice goes to players already online,
        // including the first one, and to the console.
        join("C", 0);
        assertTrue(CASRCore.lockdown);
        assertTrue(first.getMessages().contains(ENABLED) && console().contains(ENABLED));
    }

    @Test
    public void aNewPlayerJoiningDuringLockdownIsKickedSilently() throws Exception {
        start("max-joins-within-time: 1\n");
        Player first = join("A", 0);
        // With a limit of 1, A's own join starts the lockdown, so B joins into it and the others
        // see no join line for B.
        Player late = join("B", 0);
        assertFalse(first.getMessages().contains("\u00A7eB joined the game"));
        server.tick(25);
        assertTrue(late.isOnline());
        // The kick lands on the 26th tick after the join and not before; B receives the kick
        // reason, and A sees no leave line either.
        server.tick(1);
        assertFalse(late.isOnline());
        assertTrue(late.getMessages().contains(KICK));
        assertFalse(first.getMessages().contains("\u00A7eB left the game"));
    }

    @Test
    public void aNewPlayerCannotChatDuringLockdown() throws Exception {
        start("max-joins-within-time: 1\n");
        Player player = join("A", 0);
        player.chat("hello");
        assertTrue(player.getMessages().contains("\u00A7cNew players cannot chat while the server is protected."));
        // The blocked chat line never reaches the console log.
        assertFalse(console().contains("<A> hello"));
    }

    @Test
    public void aNewPlayerCanRunOnlyWhitelistedCommandsDuringLockdown() throws Exception {
        start("max-joins-within-time: 1\n");
        Player player = join("A", 0);
        player.chat("/spawn now");
        // The refusal names only the command word, /spawn, and leaves out its argument.
        assertEquals("\u00A7c/spawn is disabled for new players while the server is protected.", player.getMessages().get(player.getMessages().size() - 1));
        player.chat("/login secret");
        // /login passes through to the server, whose unknown-command reply shows it was not
        // blocked.
        assertEquals("Unknown command. Type \"/help\" for help.", player.getMessages().get(player.getMessages().size() - 1));
    }

    @Test
    public void theConsoleAndOperatorsAreToldOfAnUpdate() throws Exception {
        // The site reports resource 67206 at 2.0 while the plugin is at 1.0, so the console
        // receives the notice during start.
        SpigotSite.setLatestVersion(67206, "2.0");
        start("");
        String notice = "\u00A76CyberAntiServerRaid \u00A77has an update: \u00A762.0 \u00A77(you have \u00A761.0\u00A77) \u00A7bhttps://www.spigotmc.org/resources/67206";
        assertTrue(console().contains(notice));
        Player op = new Player("Op");
        op.setOp(true);
        synchronized (SpigotSite.class) { // a slow site: the join goes on without waiting for its answer
            server.join(op);
            assertFalse(op.getMessages().contains(notice));
        }
        // The notice arrives once the lock is released and one tick runs; a player who is not an
        // operator never receives it.
        server.tick(1);
        assertTrue(op.getMessages().contains(notice));
        assertFalse(join("A", 0).getMessages().contains(notice));
    }

    @Test
    public void playersWhoFirstJoinedBeforeTodayAreNeitherCountedNorKicked() throws Exception {
        start("max-joins-within-time: 1\n");
        Player old = join("Old", 3);
        // A player who first joined three days ago leaves the counter at 0.
        assertEquals(0, CASRCore.joinCounter.get());
        join("A", 0);
        Player returning = join("Returning", 3);
        // 30 ticks is past the 26-tick kick delay seen above, yet both returning players stay
        // online and Returning's chat line is logged.
        server.tick(30);
        assertTrue(old.isOnline() && returning.isOnline());
        returning.chat("hello");
        assertTrue(console().contains("<Returning> hello"));
    }

    @Test
    public void theLockdownLiftsAfterLockdownTime() throws Exception {
        start("max-joins-within-time: 1\nlockdown-time: 1\n");
        Player player = join("A", 0);
        // lockdown-time 1 is one minute, or 1200 ticks. The flag is still set 1189 ticks after the
        // join and clears on tick 1190, and the test pins that exact tick.
        server.tick(1200 - 11);
        assertTrue(CASRCore.lockdown);
        server.tick(1);
        assertFalse(CASRCore.lockdown);
        assertTrue(player.getMessages().contains(DISABLED) && console().contains(DISABLED));
    }

    @Test
    public void nothingIsAnnouncedWhenAnnouncingIsOff() throws Exception {
        start("max-joins-within-time: 1\nlockdown-time: 1\nannounce-protection-activated-and-disabled: false\n");
        Player player = join("A", 0);
        server.tick(1200);
        assertFalse(CASRCore.lockdown);
        // After 1200 ticks the lockdown is over, yet the player holds only its one earlier message
        // and the console shows neither notice.
        assertEquals(1, player.getMessages().size());
        assertFalse(console().contains(ENABLED) || console().contains(DISABLED));
    }
}
