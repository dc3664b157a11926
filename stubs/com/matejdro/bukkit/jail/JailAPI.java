// Stand-in for the Jail plug-in.
package com.matejdro.bukkit.jail;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.Location;

public class JailAPI {
	private final List<JailZone> zones = new ArrayList<>();
	private final Logger logger;

	JailAPI(Logger logger) { this.logger = logger; }

	public List<JailZone> getAllZones() { return zones; }

	public JailZone getNearestJailZone(Location location) {
		JailZone nearest = null;
		for (JailZone zone : zones)
			if (zone.location.getWorld() == location.getWorld() && (nearest == null || zone.location.distance(location) < nearest.location.distance(location)))
				nearest = zone;
		return nearest;
	}

	public void jailPlayer(String player, int minutes, String zone, String cell, String reason) {
		for (JailZone z : zones)
			for (JailCell c : z.cells)
				if (z.getName().equals(zone) && c.getName().equals(cell))
					c.prisoner = player;
		logger.info(player + " jailed in " + zone + "/" + cell + " for " + minutes + " minutes: " + reason);
	}
}
