// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private Location location;

	public Entity(Location location) { this.location = location; }

	public Location getLocation() { return location; }

	/**
	 * Just stores the location and returns nothing; Bukkit's teleport returns a boolean.
	 */
	public void teleport(Location location) { this.location = location; }
}
