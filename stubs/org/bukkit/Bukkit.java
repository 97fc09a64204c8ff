// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public static boolean getOnlineMode() {
		return server.onlineMode;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Player getPlayer(String name) {
		return server.players.get(name);
	}

	//A name keeps its UUID, online or not
	public static OfflinePlayer getOfflinePlayer(String name) {
		return new Player(name);
	}

	public static Inventory createInventory(Player owner, InventoryType type, String title) {
		return new Inventory(type, title);
	}
}
