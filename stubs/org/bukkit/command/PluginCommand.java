// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final String usage;
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String usage, Plugin plugin) {
		this.usage = usage;
		this.plugin = plugin;
	}

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public void execute(CommandSender sender, String label, String[] args) {
		// Bukkit throws a CommandException here instead of messaging the sender.
		if (!plugin.isEnabled())
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + plugin.getName() + " - plugin is disabled.");
		else if (executor == null || !executor.onCommand(sender, this, label, args))
			sender.sendMessage(usage.replace("<command>", label).split("\n"));
	}
}
