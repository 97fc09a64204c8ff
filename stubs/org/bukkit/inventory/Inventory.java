// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	private final String title;
	private final ItemStack[] items = new ItemStack[3];

	public Inventory(InventoryType type, String title) {
		this.type = type;
		this.title = title;
	}

	public InventoryType getType() {
		return type;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	//As the server prints it: type, title and every item with its slot and name
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(type + " \"" + title + "\":");
		for(int slot = 0; slot < items.length; slot++) {
			if(items[slot] != null) text.append(" " + slot + " " + items[slot].getType() + " \"" + items[slot].getItemMeta().getDisplayName() + "\"");
		}
		return text.toString();
	}
}
