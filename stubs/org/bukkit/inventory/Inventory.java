// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots = new ItemStack[36];

	public int getSize() { return slots.length; }

	public ItemStack getItem(int index) { return slots[index]; }

	public void setItem(int index, ItemStack item) { slots[index] = item; }

	/**
	 * No stacking; a full inventory silently loses the item, while Bukkit returns leftovers.
	 */
	public void addItem(ItemStack item) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
	}
}
