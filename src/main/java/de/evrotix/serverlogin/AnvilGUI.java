/*
 * Shows one player an anvil window built from items chosen per slot, and while it is open hands
 * each click in it to a handler as an AnvilClickEvent. Items and names are set first. open then
 * creates the inventory, copies them in, registers this object for events and shows the window, so
 * onClick and onClose work only after open. The handler can ask for the window to close through
 * setWillClose. Closing the window unregisters the listener.
 */
package de.evrotix.serverlogin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

//Anvil window, that hands every click in it to a handler
public class AnvilGUI implements Listener {

	public interface AnvilClickEventHandler {
		void onAnvilClick(AnvilClickEvent event);
	}

	//Slots of an anvil inventory
	public enum AnvilSlot {
		INPUT_LEFT(0), OUTPUT(2);

		private final int slot;

		AnvilSlot(int slot) {
			this.slot = slot;
		}
	}

	public class AnvilClickEvent {
		private final AnvilSlot slot;
		private final String text;
		/**
		 * Starts false and is read by onClick once the handler returns, so the window stays open
		 * unless the handler sets it.
		 */
		private boolean willClose;

		AnvilClickEvent(AnvilSlot slot, String text) {
			this.slot = slot;
			this.text = text;
		}

		public AnvilSlot getSlot() {
			return slot;
		}

		public boolean hasText() {
			return text != null;
		}

		public String getText() {
			return text;
		}

		public void setWillClose(boolean willClose) {
			this.willClose = willClose;
		}
	}

	private final Player player;
	private final AnvilClickEventHandler handler;
	private final Map<AnvilSlot, ItemStack> items = new HashMap<AnvilSlot, ItemStack>();
	private String title;
	private Inventory inventory;

	public AnvilGUI(Player player, AnvilClickEventHandler handler) {
		this.player = player;
		this.handler = handler;
	}

	public void setSlot(AnvilSlot slot, ItemStack item) {
		items.put(slot, item);
	}

	//Display name of the item in that slot
	public void setSlotName(AnvilSlot slot, String name) {
		// The slot must already hold an item. The edited meta is written back because Bukkit's
		// getItemMeta returns a copy.
		ItemMeta meta = items.get(slot).getItemMeta();
		meta.setDisplayName(name);
		items.get(slot).setItemMeta(meta);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void open() {
		inventory = Bukkit.createInventory(player, InventoryType.ANVIL, title);
		for(Map.Entry<AnvilSlot, ItemStack> item : items.entrySet()) {
			// The constant's slot field is the anvil's raw slot number: 0 for the left input and 2
			// for the output.
			inventory.setItem(item.getKey().slot, item.getValue());
		}
		Bukkit.getPluginManager().registerEvents(this, ServerLogin.getPlugin());
		player.openInventory(inventory);
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Each registered window receives every inventory click on the server, so clicks in other
		// inventories are dropped here.
		if(!inventory.equals(e.getInventory())) return;

		//The text is the name of the clicked item, on the output slot what the player typed
		AnvilSlot clicked = null;
		// A raw slot that matches no constant, such as the second input 1, leaves clicked null.
		for(AnvilSlot slot : AnvilSlot.values()) {
			if(slot.slot == e.getRawSlot()) clicked = slot;
		}
		ItemStack item = e.getCurrentItem();
		// An empty slot gives null text, for which hasText returns false.
		AnvilClickEvent click = new AnvilClickEvent(clicked, item == null ? null : item.getItemMeta().getDisplayName());
		handler.onAnvilClick(click);
		if(click.willClose) player.closeInventory();
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// Without this, the object would stay registered and keep receiving every later click and
		// close.
		if(inventory.equals(e.getInventory())) HandlerList.unregisterAll(this);
	}
}
