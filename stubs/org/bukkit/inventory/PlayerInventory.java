// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];

	public ItemStack[] getArmorContents() { return armor; }

	public void setBoots(ItemStack item) { armor[0] = item; }

	public void setLeggings(ItemStack item) { armor[1] = item; }

	public void setChestplate(ItemStack item) { armor[2] = item; }

	public void setHelmet(ItemStack item) { armor[3] = item; }

	/**
	 * Always slot 0; Bukkit uses the selected hotbar slot.
	 */
	public ItemStack getItemInHand() { return getItem(0); }
}
