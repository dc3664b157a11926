// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	WOOD_SWORD, COMPASS, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS
}
