// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, OfflinePlayer {
	private final String name;
	private boolean op;
	private Inventory openInventory;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public void setOp(boolean value) {
		op = value;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		show("[" + name + "] " + message);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show(name + " opened " + inventory);
	}

	public void closeInventory() {
		Inventory closed = openInventory;
		if(closed == null) return;
		openInventory = null;
		show(name + " closed " + closed.getType());
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
	}

	public void kickPlayer(String message) {
		if(Bukkit.getPlayer(name) != this) return;
		show(name + " was kicked: " + message);
		Bukkit.getServer().quit(this);
	}

	//The client's part: types the text into the anvil's name field and clicks the result slot
	public void type(String text) {
		ItemStack result = null;
		if(text != null) {
			result = new ItemStack(openInventory.getItem(0).getType());
			result.getItemMeta().setDisplayName(text);
		}
		openInventory.setItem(2, result);
		Bukkit.getPluginManager().callEvent(new InventoryClickEvent(openInventory, 2));
	}

	//What a player or the console sees: the text without its colour codes
	public static void show(String text) {
		System.out.println(text.replaceAll("\u00a7.", ""));
	}
}
