// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location compassTarget;
	public final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() { return name; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	/**
	 * Only names added to permissions count; Bukkit also grants defaults and operator permissions.
	 */
	public boolean hasPermission(String name) { return permissions.contains(name); }

	public PlayerInventory getInventory() { return inventory; }

	/**
	 * Does nothing; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {}

	public Location getCompassTarget() { return compassTarget; }

	public void setCompassTarget(Location target) { compassTarget = target; }
}
