/*
 * Prompts every joining player for the server password unless the player is remembered. Joining
 * adds the player to the plugin's shared started list; after a 10-tick delay the player gets the
 * join message, a timeout kick is scheduled and an anvil prompt opens. Typed text is hashed with
 * SHA-256 and compared with the hash in the config. A match takes the player out of started, adds
 * the UUID to authenticated and may append it to authenticated_players.yml; a mismatch kicks the
 * player.
 */
package de.evrotix.serverlogin.events;

import de.evrotix.serverlogin.AnvilGUI;
import de.evrotix.serverlogin.ServerLogin;
import de.evrotix.serverlogin.utils.SHA;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class Join implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		Player p = e.getPlayer();
		
		//If player is in the authenticated list, keep him authenticated
		if(ServerLogin.getPlugin().getConfig().getBoolean("plugin.keep-players-in-mind") == true) {
			// Remembered players skip the prompt only while keep-players-in-mind is true;
			// otherwise everyone is prompted, even a UUID already in authenticated.
			if(ServerLogin.getInstance().authenticated.contains(p.getUniqueId())) return;
		}
		
		//Start login process
		if(!ServerLogin.getInstance().started.contains(p)) {
			// The contains check keeps the list free of duplicate entries for the same player.
			ServerLogin.getInstance().started.add(p);
		}
		
		//Wait a few ticks before starting the login
		ServerLogin.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(ServerLogin.getInstance(), new Runnable() {
		    public void run() {
		        //Send user the join message before opening the GUI
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', ServerLogin.getPlugin().getConfig().get("messages.joinmessage").toString()).replace("{timeout}", ServerLogin.getPlugin().getConfig().getString("plugin.timeout")));
				
				//Kick Timeout
				ServerLogin.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(ServerLogin.getInstance(), new Runnable() {
				    // The kick is conditional, so a player who already authenticated or left is
				    // not kicked when the task fires.
				    public void run() {
				        //Kick player, if hes still in the login inventory menu
				    	if(ServerLogin.getInstance().started.contains(p)) {
				    		// The delay is the timeout in seconds times 20 ticks, so the default
				    		// 30 gives 600 ticks, counted after the 10-tick join delay.
				    		p.kickPlayer(ChatColor.translateAlternateColorCodes('&', ServerLogin.getPlugin().getConfig().getString("gui.message.timeout")));
				    	}
				    }
				}, ServerLogin.getPlugin().getConfig().getInt("plugin.timeout") * 20);
				
				//Create gui and fill gui / gui listener
				AnvilGUI GUI = new AnvilGUI(p, new AnvilGUI.AnvilClickEventHandler() {
						@Override
						public void onAnvilClick(AnvilGUI.AnvilClickEvent e) {
							
						// Only a click on the output slot with text present is checked; other
						// clicks leave the prompt open.
						if (e.getSlot() == AnvilGUI.AnvilSlot.OUTPUT && e.hasText()) {
							
							e.setWillClose(true);		
							
							String pw = e.getText();
							
							try {
								
								String sha = SHA.makeSHA256Hash(pw);
								
								// The hex digest is compared as a string with the stored value,
								// which onEnable rewrites into a 64-character hash if it is not
								// one already.
								if(sha.equals(ServerLogin.getPlugin().getConfig().get("plugin.password").toString())) {
									//Authenticate user
									ServerLogin.getInstance().started.remove(p);
									// The player is removed from started before the inventory
									// closes, so the close-inventory listener ignores this close
									// instead of kicking.
									p.closeInventory();
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', ServerLogin.getPlugin().getConfig().get("messages.right").toString()));
									//Add player to authenticated user list
									ServerLogin.getInstance().authenticated.add(p.getUniqueId());
									
									//Create & Load player file
									if(ServerLogin.getPlugin().getConfig().getBoolean("plugin.keep-players-in-mind-on-restart") == true) {
										
										File playerFile = new File(ServerLogin.getPlugin().getDataFolder() + File.separator + "authenticated_players.yml");
										FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
										if(!playerFile.exists()) {
											playerFile.createNewFile();
											// A new file gets an empty Users section so the uuid
											// key can be set under it.
											playerData.createSection("Users");
										}
										
										//Append uuid to the comma separated list
										if(playerData.get("Users.uuid") != null && playerData.get("Users.uuid") != "") {
											// Each UUID is stored with a trailing comma: a stored
											// "a," plus UUID "b" becomes "a,b,". The delete
											// command matches on that "uuid," form.
											playerData.set("Users.uuid", playerData.get("Users.uuid") + p.getUniqueId().toString() + ",");
										}else {
											playerData.set("Users.uuid", p.getUniqueId().toString() + ",");
										}
										//Save file
										playerData.save(playerFile);
										
									}
									
								}else {
									// The same ordering as the success branch makes the kick show
									// the failed message rather than the exit message.
									ServerLogin.getInstance().started.remove(p);
									//Get Kick message from config for wrong password
									p.closeInventory();
									p.kickPlayer(ChatColor.translateAlternateColorCodes('&',ServerLogin.getPlugin().getConfig().get("messages.failed").toString()));
								}
								
							} catch (NoSuchAlgorithmException ex) {
								ex.printStackTrace();
							} catch (UnsupportedEncodingException ex) {
								ex.printStackTrace();
							} catch (IOException ex) {
								ex.printStackTrace();
							}
							
								}
							}
							
							
						});
						
		        ItemStack i = new ItemStack(Material.PAPER);
				 
		        // The paper in the left slot carries the configured gui.itemhover text as its
		        // name.
		        GUI.setSlot(AnvilGUI.AnvilSlot.INPUT_LEFT, i);
		        GUI.setSlotName(AnvilGUI.AnvilSlot.INPUT_LEFT, ChatColor.translateAlternateColorCodes('&', ServerLogin.getPlugin().getConfig().get("gui.itemhover").toString()));
				
				GUI.setTitle(ChatColor.translateAlternateColorCodes('&', ServerLogin.getPlugin().getConfig().get("gui.title").toString()));
				
				//Display Inventory
				GUI.open();
				
		    }
		}, 10);
		
	}
	
}
