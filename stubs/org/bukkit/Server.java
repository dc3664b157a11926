// Stand-in for the Bukkit server; its main is the console that starts it.
package org.bukkit;

import com.matejdro.bukkit.jail.Jail;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	static {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
	}

	private final File pluginsFolder;
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	public final Map<String, PluginCommand> commands = new HashMap<>();

	public Server(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		// Each new Server replaces the static one, whereas Bukkit.setServer refuses a second
		// server.
		Bukkit.server = this;
	}

	public File getPluginsFolder() { return pluginsFolder; }

	/**
	 * Exact, case-sensitive lookup; Bukkit's getPlayer also accepts a name prefix, ignoring case.
	 */
	public Player getPlayer(String name) { return players.get(name); }

	/**
	 * Creates any unknown world on first use; Bukkit returns null for a world that is not loaded.
	 */
	public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

	public PluginManager getPluginManager() { return pluginManager; }

	public ServicesManager getServicesManager() { return servicesManager; }

	public ConsoleCommandSender getConsoleSender() { return console; }

	public <T extends JavaPlugin> T load(T plugin, String name) {
		plugin.init(this, name);
		pluginManager.plugins.put(name, plugin);
		return plugin;
	}

	/** Loads the plug-in that plugin.yml on the class path names, with its commands. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = load((JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance(), (String) yml.get("name"));
		((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, command) -> commands.put(name, new PluginCommand(command.get("usage"), plugin)));
		return plugin;
	}

	/** The server as the console starts it: an economy, the Jail plug-in, then PolicePlus. */
	public static Server start(File pluginsFolder) throws ReflectiveOperationException {
		Server server = new Server(pluginsFolder);
		server.servicesManager.register(Economy.class, new Economy());
		server.load(new Jail(), "Jail").setEnabled(true);
		server.loadPlugin().setEnabled(true);
		return server;
	}

	/**
	 * Disables in load order; Bukkit disables plug-ins in reverse order.
	 */
	public void stop() {
		for (JavaPlugin plugin : pluginManager.plugins.values())
			plugin.setEnabled(false);
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** The location written as the words "WORLD X Y Z" from w[at] on. */
	public Location location(String[] w, int at) {
		return new Location(getWorld(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]), Double.parseDouble(w[at + 3]));
	}

	/** Runs one console line; returns what the console prints beside the messages, or null. */
	public String run(String line) {
		String[] w = line.trim().split("\\s+");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		switch (w[0]) {
		case "join":
			players.put(w[1], p = new Player(w[1], w.length > 5 ? location(w, 2) : new Location(getWorld("world"), 0, 64, 0)));
			pluginManager.callEvent(new PlayerJoinEvent(p));
			return null;
		case "move":
			p.teleport(location(w, 2));
			return null;
		case "perm":
			p.permissions.add(w[2]);
			return null;
		case "as":
			dispatch(p, line.trim().split("\\s+", 3)[2]);
			return null;
		case "kill":
			Player victim = players.get(w[2]);
			victim.setHealth(0);
			victim.killer = p;
			pluginManager.callEvent(new EntityDeathEvent(victim));
			return null;
		case "hit":
			// A hit that goes through changes no health here, unlike damage in Bukkit.
			EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(p, players.get(w[2]));
			pluginManager.callEvent(hit);
			return hit.isCancelled() ? "The hit was cancelled." : "The hit went through.";
		case "drop":
			ItemStack item = p.getInventory().getItemInHand();
			if (item == null)
				return "Nothing in hand.";
			PlayerDropItemEvent drop = new PlayerDropItemEvent(p, new Item(p.getLocation(), item));
			pluginManager.callEvent(drop);
			if (drop.isCancelled())
				return "The drop was cancelled.";
			p.getInventory().setItem(0, null);
			return "Dropped " + item + ".";
		case "look":
			PlayerInventory inv = p.getInventory();
			List<String> items = new ArrayList<>();
			for (int i = 0; i < inv.getSize(); i++)
				if (inv.getItem(i) != null)
					items.add(i + ": " + inv.getItem(i));
			return p.getName() + ": inventory " + items + ", armour " + Arrays.toString(inv.getArmorContents()) + ", at " + p.getLocation()
					+ ", compass " + p.getCompassTarget() + ", health " + p.getHealth()
					+ ", balance " + servicesManager.getRegistration(Economy.class).getProvider().getBalance(p.getName());
		default:
			dispatch(console, line);
			return null;
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = start(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			try {
				String out = server.run(line);
				if (out != null)
					System.out.println(out);
			} catch (RuntimeException e) {
				System.out.println("Cannot run '" + line + "': " + e);
			}
		server.stop();
	}
}
