package de.evrotix.serverlogin.events;

import de.evrotix.serverlogin.ServerLogin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Leave implements Listener {

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		//If player is still in login process, remove him from it
		if(ServerLogin.getInstance().started.contains(p)) {
			ServerLogin.getInstance().started.remove(p);
		}
		
		//Dont remove player from array, is memory function is active
		if(ServerLogin.getPlugin().getConfig().getBoolean("plugin.keep-players-in-mind") == false) {
			ServerLogin.getInstance().authenticated.remove(p.getUniqueId());
		}

	}
	
}
