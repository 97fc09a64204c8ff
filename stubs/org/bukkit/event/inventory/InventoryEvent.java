// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public abstract class InventoryEvent {
	private final Inventory inventory;

	public InventoryEvent(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
