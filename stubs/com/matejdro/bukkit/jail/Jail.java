// Stand-in for the Jail plug-in.
package com.matejdro.bukkit.jail;

import java.util.Arrays;
import org.bukkit.plugin.java.JavaPlugin;

public class Jail extends JavaPlugin {
	public JailAPI API;

	@Override
	public void onEnable() {
		API = new JailAPI(getLogger());
		// Each zone is a line "ZONE WORLD X Y Z CELL...".
		for (String zone : getConfig().getStringList("zones")) {
			String[] w = zone.trim().split("\\s+");
			API.getAllZones().add(new JailZone(w[0], getServer().location(w, 1), Arrays.copyOfRange(w, 5, w.length)));
		}
	}
}
