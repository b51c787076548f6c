/*
 * Detects join floods: the event handlers in CASREvents count joins in joinCounter and raise
 * lockdown, while two repeating async timers started at enable clear the counter and end any
 * lockdown. The two static fields are the only state shared between the timer threads and the
 * event handlers. onEnable registers the listener before it starts the timers, and onDisable
 * clears both fields.
 */
package dev.velraro.plugin.cyberantiserverraid.bukkit;

import dev.velraro.plugin.cyberdevapi2.bukkit.plugin.events.RegisterEvents;
import dev.velraro.plugin.cyberdevapi2.bukkit.plugin.logging.Logger;
import dev.velraro.plugin.cyberdevapi2.bukkit.plugin.setup.Loader;
import dev.velraro.plugin.cyberdevapi2.bukkit.plugin.updater.SpigotUpdater;
import dev.velraro.plugin.cyberdevapi2.bukkit.string.Message;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class CASRCore extends JavaPlugin
{
    /**
     * Joins counted since the last reset; it is atomic because timer threads reset it while join
     * handlers increment it.
     */
    protected static final AtomicInteger joinCounter = new AtomicInteger();
    /**
     * Volatile so that a lockdown set by a join handler, or cleared by the async timer, is seen by
     * handlers on other threads.
     */
    protected static volatile boolean lockdown = false;
    @Override
    public void onEnable()
    {
        super.onEnable();
        try
        {
            // A registration failure is logged here, so the loader, the timers and the update
            // check still run.
            try {new RegisterEvents(this, new CASREvents());} catch (Exception e) {new Logger(this, e);}
            new Loader(this, true);
            joinCountReset();
            lockdownReset();
            SpigotUpdater updater = new SpigotUpdater(this, 67206);
            if (updater.checkForUpdates()) Bukkit.getConsoleSender().sendMessage(updater.getNewMessage());
        }
        catch(Exception err) {new Logger(this, err);}
    }
    private static void joinCountReset()
    {
        try
        {
            // The period is check-reset-seconds converted to ticks at 20 per second, so 30 seconds
            // gives 600 ticks, and the first run happens immediately.
            new BukkitRunnable()
            {
                public void run()
                {
                    try {joinCounter.set(0);}
                    catch(Exception err){new Logger(getProvidingPlugin(CASRCore.class), err);}
                }
            }.runTaskTimerAsynchronously(getProvidingPlugin(CASRCore.class), 0, getProvidingPlugin(CASRCore.class).getConfig().getInt("check-reset-seconds")*20);
        }
        catch(Exception err){new Logger(getProvidingPlugin(CASRCore.class), err);}
    }
    private void author(){String author = "ExampleDev";}
    private static void lockdownReset()
    {
        try
        {
            // The first run comes after 10 ticks, then one every lockdown-time minutes, so 5 gives
            // 5*60*20 = 6000 ticks; each run ends any lockdown and also clears the join counter.
            new BukkitRunnable()
            {
                public void run()
                {
                    try
                    {
                        if (lockdown)
                        {
                            lockdown = false;
                            if (getProvidingPlugin(CASRCore.class).getConfig().isSet("announce-protection-activated-and-disabled") && getProvidingPlugin(CASRCore.class).getConfig().getBoolean("announce-protection-activated-and-disabled"))
                            {
                                try
                                {
                                    new Message().broadcast(getProvidingPlugin(CASRCore.class), null, "&cServer protection has been disabled.");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        joinCounter.set(0);
                    }
                    catch(Exception err){new Logger(getProvidingPlugin(CASRCore.class), err);}
                }
            }.runTaskTimerAsynchronously(getProvidingPlugin(CASRCore.class), 10, getProvidingPlugin(CASRCore.class).getConfig().getInt("lockdown-time")*60*20);
        }
        catch(Exception err){new Logger(getProvidingPlugin(CASRCore.class), err);}
    }
    @Override public void onDisable()
    {
        super.onDisable();
        // Clearing the static state means a later enable starts unlocked with a zero count.
        lockdown = false;
        joinCounter.set(0);
    }
}
