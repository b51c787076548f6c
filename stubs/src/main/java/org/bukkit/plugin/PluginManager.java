// Stand-in for Bukkit's PluginManager: loads, enables and disables plug-ins, and hands events to the handlers of enabled ones by priority.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            annotation = method.getAnnotation(EventHandler.class);
        }
    }

    public JavaPlugin loadPlugin(File file) throws Exception {
        return addPlugin(JavaPlugin.load(file));
    }

    public JavaPlugin addPlugin(JavaPlugin plugin) {
        plugins.add(plugin);
        return plugin;
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
        }
    }

    public void disablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, where Bukkit also registers a listener's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    // The listeners registered for a plug-in, as Bukkit's HandlerList.getRegisteredListeners gives them.
    public List<Listener> getListeners(Plugin plugin) {
        List<Listener> listeners = new ArrayList<Listener>();
        for (Handler handler : handlers) {
            if (handler.plugin == plugin && !listeners.contains(handler.listener)) {
                listeners.add(handler.listener);
            }
        }
        return listeners;
    }

    public void callEvent(Event event) {
        List<Handler> called = new ArrayList<Handler>();
        for (Handler handler : handlers) {
            if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
                called.add(handler);
            }
        }
        // The ignoreCancelled flag of EventHandler is not read, so cancelled events still reach
        // such handlers, which Bukkit would skip.
        called.sort(Comparator.comparing(handler -> handler.annotation.priority()));
        for (Handler handler : called) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName(), e);
            }
        }
    }
}
