// Stand-in for Bukkit's PluginCommand: a command a plug-in declares in its plugin.yml, run by its executor (the plug-in itself until one is set).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        owningPlugin = owner;
        executor = (CommandExecutor) owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? (CommandExecutor) owningPlugin : executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owningPlugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
