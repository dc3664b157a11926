/*
 * Plugin entry point that keeps all shared state in static fields: the police member names, the
 * names of wanted players, message templates, and the jail time, salary and fine amounts. onEnable
 * loads these from the plugin configuration, then registers EventListener and CommandExecutor,
 * which call the static helpers here. onDisable writes both lists back into the configuration and
 * saves it. Jailing goes through the Jail plugin's API and money through a Vault Economy provider.
 * If either is missing, or no jail zone exists, the plugin disables itself. Names are matched
 * exactly and case-sensitively against list contents.
 */
package ru.bravonix.PolicePlus;

import com.matejdro.bukkit.jail.Jail;
import com.matejdro.bukkit.jail.JailAPI;
import com.matejdro.bukkit.jail.JailZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The main class.
 */
public class PolicePlus extends JavaPlugin {
	
	
	private static Logger logger;
	private static FileConfiguration config;
	/**
	 * Set in onEnable from the Jail plugin; jailPlayer and the zone check dereference it.
	 */
	private static JailAPI jail;
	/**
	 * Stays null unless initVault finds a registered provider; paySalary and chargeFine call it
	 * directly.
	 */
	private static Economy economy = null;
	/**
	 * Assigned in onEnable from the configuration, so it is null before that.
	 */
	public static List<String> policeMembers;
	/**
	 * Replaced in onEnable by the saved targets.
	 */
	public static List<String> searchList = new ArrayList<String>();
	
	public static String noPermissionMsg;
	public static String success;
	public static String wrongPlayer;
	public static String addedToSearch;
	public static String jailed;
	/**
	 * alarm and jailed are String.format templates with one %s for the player name.
	 */
	public static String alarm;
	public static String jailreason;
	public static String nocell;
	public static String addedtopolice;
	public static String removedfrompolice;
	public static String cantdrop;
	public static String notapoliceman;
	/**
	 * salarymsg and finemsg are formatted with an int, so their placeholder must be %d or %s; %f
	 * would throw.
	 */
	public static String salarymsg;
	public static String finemsg;
	public static String newtarget;
	public static String notarget;
	/**
	 * Police items are recognised only by an exact display-name match against these two names.
	 */
	public static String weaponname;
	public static String compassname;

	private static int jailtime;
	private static int salary;
	private static int fine;

	@Override
	public void onEnable() {
		logger = this.getLogger();
		
		//Init configuration
		saveDefaultConfig();
		config = getConfig();
		
		// getStringList returns an empty list when the key is absent, so a fresh config gives
		// empty lists.
		policeMembers = loadPoliceMembers();
		searchList = loadTargets();
		loadMessages();
		// The defaults are 20, 150 and 50 when the keys are missing; jailtime is passed unchanged
		// to the Jail API.
		jailtime = config.getInt("jailtime", 20);
		salary = config.getInt("salary", 150);
		fine = config.getInt("fine", 50);
		
		//Register events
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		
		//Register command executor
		this.getCommand("police").setExecutor(new CommandExecutor());
		
		//Check Jail plugin
		Plugin plugin = this.getServer().getPluginManager().getPlugin("Jail");
		 
		// Assumes that the plugin registered as Jail is the Jail class.
		if (plugin != null) 
			jail = ((Jail) plugin).API;
		else {
			logger.info("Jail plugin not found. Plugin will disabled.");
			// Returns here because jail is still null, and the zone check below would dereference
			// it.
			disablePlugin();
			return;
		}
		
		//Check jail zones
		if (jail.getAllZones().size() == 0) {
			logger.info("No jails at server. Plugin will disabled.");
			// There is no return here, so Vault is still probed and disablePlugin may run a second
			// time.
			disablePlugin();
		}
		
		//Init Vault
		if (!initVault()) {
			logger.info("Can't init Vault. Plugin will disabled.");
			disablePlugin();
		}
		
	}

	@Override
	public void onDisable() {
		
		logger.info("PolicePlus disabling...");
		
		// The lists go into the in-memory configuration first; saveConfig then writes it to disk.
		savePoliceMembers();
		saveTargets();
		
		saveConfig();
		
	}

	/**
	 * Exceptions from setEnabled are caught and dropped, so onEnable reaches its own return.
	 */
	@SuppressWarnings("deprecation")
	private void disablePlugin() {
		try {
			this.setEnabled(false);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Инициализация модуля Vault (экономика)
	 * @return - при неудаче вернет FALSE, при успехе - TRUE
	 */
	private boolean initVault() {
		// getRegistration returns null when no Economy provider is registered.
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
	}
	
	/*
	 * Add player to police member's list
	 */
	public static void addPoliceMember(String name) {
		policeMembers.add(name);
	}
	
	/*
	 * Remove player from police member's list
	 */
	public static void removePoliceMember(String name) {
		// List.remove drops only the first match, so a name added twice stays listed once.
		policeMembers.remove(name);
	}
	
	/*
	 * Verify player is policeman
	 */
	public static boolean isPoliceMember(String name) {
		return policeMembers.contains(name);
	}
	
	/*
	 * Add a player to search and send a message to online policemans
	 */
	public static void addToSearch(String name) {
		// Duplicates are kept. Every online police member is alerted on each call, with the name
		// filling the %s in alarm.
		searchList.add(name);
		for (String pname : policeMembers) {
			// Offline members resolve to null and are skipped.
			Player p = Bukkit.getPlayer(pname);
			if (p != null) {
				p.sendMessage(String.format(alarm, name));
			}
		}
	}
	
	/*
	 * Pay to policeman salary from server's economy
	 */
	public static void paySalary(Player player) {
		EconomyResponse r = economy.depositPlayer(player.getName(), salary);
		if (r.transactionSuccess()) {
			player.sendMessage(String.format(salarymsg, salary));
		} else {
			// On failure the provider's errorMessage is shown to the policeman instead of the
			// salary message.
			player.sendMessage(String.format("Can't give money: %s. Report server administrator.", r.errorMessage));
		}
	}
	
	/*
	 * Get a fine to player for kill not suspected player
	 */
	public static void chargeFine(Player player) {
		EconomyResponse r = economy.withdrawPlayer(player.getName(), fine);
		// A failed withdrawal sends no message.
		if (r.transactionSuccess()) {
			player.sendMessage(String.format(finemsg, fine));
		}
	}
	
	/**
	 * Remove player from the search list
	 */
	public static void removeFromSearch(String name) {
		searchList.remove(name);
	}
	
	/**
	 * Verify player is on search list
	 */
	public static boolean inSearchList(String player) {
		return searchList.contains(player);
	}
	
	/*
	 * Remove named items from inventory
	 */
	private static Inventory removeNamedItems(Inventory inv, String name) {
		// Clears matching slots in place and returns the same inventory; addEquipment ignores the
		// return value.
		for (int i = 0; i < inv.getSize(); i++) {
			ItemStack item = inv.getItem(i);
			if (item != null && item.hasItemMeta() && item.getItemMeta().hasDisplayName() && item.getItemMeta().getDisplayName().equals(name)) {
				inv.setItem(i, null);
			}
		}
		return inv;
	}
	
	/*
	 * Add policeman equipment (baton, compass, iron armor)
	 */
	public static void addEquipment(Player p) {
		PlayerInventory inv = p.getInventory();
		// The old baton and compass are cleared first, so repeated getequipment or rejoining
		// leaves one of each rather than copies.
		removeNamedItems(inv, weaponname);
		removeNamedItems(inv, compassname);
		p.updateInventory();
		
		ItemStack i = new ItemStack(Material.WOOD_SWORD);
		ItemMeta m = i.getItemMeta();
		m.setDisplayName(weaponname);
		m.setLore(Arrays.asList("A police baton.", "Click to suspected player to jail him."));
		i.setItemMeta(m);
		// addItem places the stack in a free slot; whatever does not fit is returned and ignored
		// here.
		inv.addItem(i);
		
		i = new ItemStack(Material.COMPASS);
		m = i.getItemMeta();
		m.setDisplayName(compassname);
		m.setLore(Arrays.asList("A police radar.", "Show last suspected player position."));
		i.setItemMeta(m);
		inv.addItem(i);
		
		// Armour slots are overwritten, replacing whatever the player wore.
		inv.setHelmet(new ItemStack(Material.IRON_HELMET));
		inv.setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		inv.setLeggings(new ItemStack(Material.IRON_LEGGINGS));
		inv.setBoots(new ItemStack(Material.IRON_BOOTS));
		
	}
	
	/*
	 * Jail player to nearest jail zone. If no cells - kill with message.
	 */
	public static void jailPlayer(Player p) {
		// The announcement goes out before jailing is tried, so police see it even when the player
		// ends up killed.
		for (String pname : policeMembers) {
			Player pp = Bukkit.getPlayer(pname);
			if (pp != null) {
				pp.sendMessage(String.format(jailed, p.getName()));
			}
		}
		JailZone j = jail.getNearestJailZone(p.getLocation());
		// With no nearby zone or no free cell, the else branch kills the player by setting health
		// to zero.
		if (j != null && j.getEmptyCell() != null) {
			jail.jailPlayer(p.getName(), jailtime, j.getName(), j.getEmptyCell().getName(), jailreason);
		} else {
			p.setHealth(0.0);
			p.sendMessage(nocell);
		}
	}
	
	/*
	 * Compass helper: get the nearest online player from the search list in the same world
	 */
	public static Player getNearestSuspectedPlayer(Player p) {
		List<Player> inworld = new ArrayList<Player>();
		for (String sp : searchList) {
			Player t = Bukkit.getPlayer(sp);
			if (t != null) {
				// Only same-world targets are kept, because Location.distance throws across
				// worlds.
				if (t.getLocation().getWorld().equals(p.getLocation().getWorld())) {
					inworld.add(t);
				}
			}
		}
		Player t = null;
		if (inworld.size() > 0) {
			for (Player pt : inworld) {
				if (t != null) {
					// Example: targets at 30 and then 12 blocks give t = the first, then the
					// 12-block one. On a tie the earlier list entry stays.
					if (pt.getLocation().distance(p.getLocation()) < t.getLocation().distance(p.getLocation())) {
						t = pt;
					}
				} else {
					t = pt;
				}
			}
			return t;
		}
		// Returns null when the search list is empty or no target is online in p's world.
		return null;
		
	}
	
	/*
	 * Load a police members list from config
	 */
	private static List<String> loadPoliceMembers() {
		return config.getStringList("members");
	}
	
	/*
	 * Save a police members list to config
	 */
	private static void savePoliceMembers() {
		// Stores the live list; its contents are serialised when saveConfig runs in onDisable.
		config.set("members", policeMembers);
	}
	
	/*
	 * Load a search list from config
	 */
	private static List<String> loadTargets() {
		return config.getStringList("targets");
	}
	
	/*
	 * Save a search list to config
	 */
	private static void saveTargets() {
		config.set("targets", searchList);
	}
	
	/*
	 * Load messages from file, used default value if no messages
	 */
	private static void loadMessages() {
		// Each key falls back to the English default shown when the configuration lacks it.
		noPermissionMsg = config.getString("messages.noperm", "You dont have permissions!");
		success = config.getString("messages.success", "Success!");
		wrongPlayer = config.getString("messages.wrongplayer", "Wrong player!");
		addedToSearch = config.getString("messages.addedtosearch", "You added to search!");
		alarm = config.getString("messages.alarm", "[Shhhhh...] Warning! New suspected player '%s'! Find him! End of message. [Shhhhh...]");
		jailreason = config.getString("messages.jailreason", "Jailed by police");
		nocell = config.getString("messages.nocell", "Sorry, no jail cell for you, so you we're killed");
		jailed = config.getString("messages.jailed", "[Shhhhh...] Player %s was found! End of message. [Shhhhh...]");
		addedtopolice = config.getString("messages.addedtopolice", "Congratulations! Now you a policeman! Respect other players!");
		removedfrompolice = config.getString("messages.removedfrompolice", "Sorry, you no longer policeman.");
		cantdrop = config.getString("messages.cantdrop", "You can't drop your police baton.");
		notapoliceman = config.getString("messages.notapoliceman", "Sorry, you not a policeman.");
		salarymsg = config.getString("messages.salarymsg", "Good job! You earned %d$!");
		finemsg = config.getString("messages.finemsg", "You killed innocent people and lose %s$! Respect other people!");
		newtarget = config.getString("messages.newtarget", "Radar position set to new suspected player.");
		notarget = config.getString("messages.notarget", "No suspected player in your world.");
		// These names feed addEquipment, the baton check on hits and drops, and the cleanup in
		// removeNamedItems.
		weaponname = config.getString("weaponname", "Police baton");
		compassname = config.getString("compassname", "Police radar");
		
	}

}
