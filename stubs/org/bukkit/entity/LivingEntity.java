// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private double health = 20;
	public Player killer;

	public LivingEntity(Location location) { super(location); }

	public double getHealth() { return health; }

	/**
	 * No range check; Bukkit rejects values outside 0 to the maximum health.
	 */
	public void setHealth(double health) { this.health = health; }

	public Player getKiller() { return killer; }
}
