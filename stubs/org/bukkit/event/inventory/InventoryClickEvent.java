// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
	private final int rawSlot;

	public InventoryClickEvent(Inventory inventory, int rawSlot) {
		super(inventory);
		this.rawSlot = rawSlot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		return getInventory().getItem(rawSlot);
	}
}
