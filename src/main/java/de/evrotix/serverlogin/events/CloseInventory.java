package de.evrotix.serverlogin.events;

import de.evrotix.serverlogin.ServerLogin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class CloseInventory implements Listener {

	@EventHandler
	public void CloseInv(InventoryCloseEvent e) {
		
		Player player = (Player) e.getPlayer();
		
		//If player is not in the login process, ignore this event
		if(!ServerLogin.getInstance().started.contains(player)) return;
		
		//Kick player for leaving gui / exit
		player.kickPlayer(ChatColor.translateAlternateColorCodes('&', ServerLogin.getPlugin().getConfig().getString("gui.message.exit")));
	}
}
