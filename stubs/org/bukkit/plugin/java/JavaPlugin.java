// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Keeps the server and name passed to init and derives the logger, data folder and a lazily
 * created config from them; setEnabled calls onEnable or onDisable only when the state changes.
 */
public class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private boolean enabled;
	private FileConfiguration config;

	public void init(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }

	public Logger getLogger() { return Logger.getLogger(name); }

	public Server getServer() { return server; }

	public File getDataFolder() { return new File(server.getPluginsFolder(), name); }

	public PluginCommand getCommand(String name) { return server.commands.get(name); }

	public boolean isEnabled() { return enabled; }

	public void onEnable() {}

	public void onDisable() {}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			getLogger().info((enabled ? "Enabling " : "Disabling ") + name);
			this.enabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}

	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists())
			try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	public FileConfiguration getConfig() {
		if (config == null)
			config = new FileConfiguration(new File(getDataFolder(), "config.yml"));
		return config;
	}

	public void saveConfig() { getConfig().save(); }
}
