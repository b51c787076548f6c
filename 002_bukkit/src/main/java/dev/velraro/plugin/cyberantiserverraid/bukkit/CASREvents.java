/*
 * Enforces the raid protection through Bukkit events. Each join is counted in CASRCore.joinCounter
 * and switches on CASRCore.lockdown once the configured limit is reached. During lockdown, joining
 * players are kicked shortly after they arrive, and players whose first join date is today can be
 * blocked from chatting and from commands that are not whitelisted. newPlayer, built on the
 * midnight-truncated dates from getDateWithoutTimeUsingFormat, decides who counts as new.
 */
package dev.velraro.plugin.cyberantiserverraid.bukkit;

import dev.velraro.plugin.cyberdevapi2.bukkit.plugin.logging.Logger;
import dev.velraro.plugin.cyberdevapi2.bukkit.plugin.updater.SpigotUpdater;
import dev.velraro.plugin.cyberdevapi2.bukkit.string.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class CASREvents implements Listener
{
    @EventHandler
    public void userJoin(PlayerJoinEvent e)
    {
        try
        {
            // Operators get an update notice; the check runs asynchronously so the join does not
            // wait on it.
            if (e.getPlayer().isOp())
            {
                new BukkitRunnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            SpigotUpdater updater = new SpigotUpdater(CASRCore.getProvidingPlugin(CASRCore.class), 67206);
                            if (updater.checkForUpdates()) e.getPlayer().sendMessage(updater.getNewMessage());
                        }
                        catch(Exception err){new Logger(CASRCore.getProvidingPlugin(CASRCore.class), err);}
                    }
                }.runTaskAsynchronously(CASRCore.getProvidingPlugin(CASRCore.class));
            }
            // With played-before-join enabled, only players first seen today go on to be counted
            // or kicked; returning players leave here.
            if (CASRCore.getProvidingPlugin(CASRCore.class).getConfig().isSet("played-before-join") && CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getBoolean("played-before-join"))
            {
                if (!newPlayer(e.getPlayer())) return;
            }
            if (CASRCore.lockdown)
            {
                // Hides the join message and kicks after 26 ticks instead of inside the join
                // event; the return below means these joins are not counted toward the limit.
                e.setJoinMessage(null);
                new BukkitRunnable()
                {
                    @Override
                    public void run()
                    {
                        // The player may have left during the delay, so the kick only runs if they
                        // are still online.
                        if (e.getPlayer() != null && e.getPlayer().isOnline())
                        {
                            try
                            {
                                e.getPlayer().kickPlayer(Message.Colour(CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getString("kick-msg")));
                            }
                            catch (Exception err){new Logger(CASRCore.getProvidingPlugin(CASRCore.class), err);}
                        }
                    }
                }.runTaskLater(CASRCore.getProvidingPlugin(CASRCore.class), 26);
                return;
            }
            CASRCore.joinCounter.incrementAndGet();
            // Lockdown starts once the count reaches the limit: with max-joins-within-time 5, the
            // fifth join makes the count 5, 5 > 5 is false, so execution goes on to lock down.
            // Without the key, no lockdown is raised here.
            if (!CASRCore.getProvidingPlugin(CASRCore.class).getConfig().isSet("max-joins-within-time") || CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getInt("max-joins-within-time") > CASRCore.joinCounter.get()) return;
            CASRCore.lockdown = true;
            if (CASRCore.getProvidingPlugin(CASRCore.class).getConfig().isSet("announce-protection-activated-and-disabled") && CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getBoolean("announce-protection-activated-and-disabled")) {new Message().broadcast(CASRCore.getProvidingPlugin(CASRCore.class), null, "&cServer protection has been enabled.");}
        }
        catch (Exception err) {new Logger(CASRCore.getProvidingPlugin(CASRCore.class), err);}
    }

    @EventHandler
    public void checkChat(AsyncPlayerChatEvent e)
    {
        try
        {
            if (e.isCancelled()) return;
            // Filtering applies only while locked down with block-new-player-chatting set true.
            if (!CASRCore.lockdown || !CASRCore.getProvidingPlugin(CASRCore.class).getConfig().isSet("block-new-player-chatting") || !CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getBoolean("block-new-player-chatting")) return;
            if (newPlayer(e.getPlayer()))
            {
                e.setCancelled(true);
                e.getPlayer().sendMessage(Message.Colour(CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getString("chat-disabled-msg")));
            }
        }
        catch (Exception err) {new Logger(CASRCore.getProvidingPlugin(CASRCore.class), err);}
    }
    @EventHandler
    public void checkCommands(PlayerCommandPreprocessEvent e)
    {
        try
        {
            if (e.isCancelled()) return;
            if (!CASRCore.lockdown || !CASRCore.getProvidingPlugin(CASRCore.class).getConfig().isSet("block-new-player-commands") || !CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getBoolean("block-new-player-commands")) return;
            // Only the first word is matched, lowercased, so "/Spawn home" becomes "/spawn";
            // whitelist entries must take that form, including the slash.
            String cmd = e.getMessage().toLowerCase();
            if (cmd.contains(" ")) cmd = cmd.split(" ")[0];
            if (!CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getStringList("command-whitelist").isEmpty() && CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getStringList("command-whitelist").contains(cmd.toLowerCase())) return;
            if (newPlayer(e.getPlayer()))
            {
                e.setCancelled(true);
                // %cmd% in command-disabled-msg is replaced with that first word.
                e.getPlayer().sendMessage(Message.Colour(CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getString("command-disabled-msg").replace("%cmd%", cmd)));
            }
        }
        catch(Exception err){new Logger(CASRCore.getProvidingPlugin(CASRCore.class), err);}
    }
    private void author(){String author = "ExampleDev";}

    public static Date getDateWithoutTimeUsingFormat(long time) throws ParseException {
        // Formatting to day/month/year and parsing back drops the time of day, giving midnight in
        // the default time zone: 14:30 on a day becomes 00:00 of that day, so two times on the
        // same date give equal Dates.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.parse(formatter.format(new Date(time)));
    }


    @EventHandler
    public void playerKicked(PlayerKickEvent e)
    {
        try
        {
            if (e.isCancelled()) return;
            // During lockdown, a kick whose reason contains the coloured kick-msg loses its leave
            // message, matching the hidden join message.
            if (CASRCore.lockdown && e.getReason().contains(Message.Colour(CASRCore.getProvidingPlugin(CASRCore.class).getConfig().getString("kick-msg")))) e.setLeaveMessage(null);
        }
        catch(Exception err){new Logger(CASRCore.getProvidingPlugin(CASRCore.class), err);}
    }
    // true if the player's first join falls on today's date
    public boolean newPlayer(Player user)
    {
        Date playerJoinDate = null;
        try {
            playerJoinDate = getDateWithoutTimeUsingFormat(user.getFirstPlayed());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        Date now = null;
        try {
            now = getDateWithoutTimeUsingFormat(new Date().getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Both dates are midnight-truncated, so a first join at 23:59 the day before is not new,
        // while one at 00:01 today is.
        if (now.equals(playerJoinDate)) return true;
        return false;
    }

}
