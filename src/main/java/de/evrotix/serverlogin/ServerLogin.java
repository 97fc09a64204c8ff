package de.evrotix.serverlogin;

import de.evrotix.serverlogin.events.CloseInventory;
import de.evrotix.serverlogin.events.Join;
import de.evrotix.serverlogin.events.Leave;
import de.evrotix.serverlogin.utils.SHA;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerLogin extends JavaPlugin implements Listener {
	
	//Required plugin instance
	public static Plugin plugin;
	static ServerLogin instance;
	
	/*
	 * Array, that saves all player, who are trying to enter their password
	 * This is required to handle the gui inputs
	 */
	public ArrayList<Player> started = new ArrayList<Player>();
	
	//Array where all player authenticated get saved, to keep them "logged in"
	public ArrayList<UUID> authenticated = new ArrayList<UUID>();
	
	//Config loader
	public void loadConfiguration() {
		//Password string
		String password = "plugin.password";
		
		//Password hash which gets displayed in the config
		plugin.getConfig().addDefault(password, "9af15b336e6a9619928537df30b2e6a2376569fcf9d7e773eccede65606529a0");
		
		//Online mode string
		String onlinemode = "plugin.only_active_in_offline_mode";
		
		//Value of onlinemode string
		//Default: false
		plugin.getConfig().addDefault(onlinemode, false);
		
		//Keeping the uuid string for memory function
		String kplayer = "plugin.keep-players-in-mind";
		
		//is memory function is enabled or not
		//Default: true
		plugin.getConfig().addDefault(kplayer, true);
		
		//Keep user in mind if server is restarted
		//(This requieres kplayer to be true, otherwise this option does not work)
		String rplayer = "plugin.keep-players-in-mind-on-restart";
		
		//Value of rplayer
		//Default: true
		plugin.getConfig().addDefault(rplayer, true);
		
		//How long the player has to enter his password
		String kicktime = "plugin.timeout";
		
		//Value of kicktime string
		//Default: 30
		plugin.getConfig().addDefault(kicktime, 30);
		
		//Joinmessage displayed to the user before displaying GUI
		String joinmes = "messages.joinmessage";
		
		//Joinmessage content
		//Default: "&7You have &c{timeout} &7seconds to enter the password"
		plugin.getConfig().addDefault(joinmes, "&7You have &c{timeout} &7seconds to enter the password");
		
		//Message displayed if user enters password correct
		String right = "messages.right";
		
		//Message displayed if user enters password correct
		//Default: "&aCorrect!"
		plugin.getConfig().addDefault(right, "&aCorrect!");
		
		//Message displayed if user enters password wrong
		String failed = "messages.failed";
		
		//Message displayed if user enters password wrong
		//Default: "&cWRONG PASSWORD"
		plugin.getConfig().addDefault(failed, "&cWRONG PASSWORD");
		
		//GUI Title
		String title = "gui.title";
		
		//GUI title
		//Default: "&7Enter password"
		plugin.getConfig().addDefault(title, "&7Enter password");
		
		//Message string, if user tryes to leave gui
		String exit = "gui.message.exit";
		
		//Message displayed to the user if user tryes to leave the gui
		//Default: "&cClosing the login is not allowed"
		plugin.getConfig().addDefault(exit, "&cClosing the login is not allowed");
		
		//Message string if timeout is reached
		String timeout = "gui.message.timeout";
		
		//Message if timeout is reached
		//Default: "&cNo more time is left"
		plugin.getConfig().addDefault(timeout, "&cNo more time is left");
		
		//GUI Message shown on paper
		String gui = "gui.itemhover";
		
		//GUI Message on paper
		//Default: "Enter password"
		plugin.getConfig().addDefault(gui, "Enter password");
		
		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
	}
	
	@Override
	public void onEnable() {
		//Setup plugin core variable
		plugin = this;
		instance = this;
		
		//Load config
		loadConfiguration();
		
		//Check if password in plugin config is correct
        if(getPlugin().getConfig().get("plugin.password").toString().length() != 64) {
        	Bukkit.getLogger().warning(ChatColor.RED + "PASSWORD NOT SHA256: Did you modify it in file? Thats a no no. Dont do that. No.");
        	Bukkit.getLogger().info(ChatColor.GRAY + "Let me hash that for you..");
        	String pw = getPlugin().getConfig().get("plugin.password").toString();
	        	try {
					String hash = SHA.makeSHA256Hash(pw);
					getPlugin().getConfig().set("plugin.password", hash);
					getPlugin().saveConfig();
					Bukkit.getLogger().info(ChatColor.GREEN + "Password sha256 new checksum: " + hash);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
        }
        
        //Check onlinemode
        if(getPlugin().getConfig().getBoolean("plugin.only_active_in_offline_mode") && Bukkit.getOnlineMode() == true) {
        	Bukkit.getLogger().info(ChatColor.GOLD + "Plugin only operates in offline mode, server is online mode. Bravo going down. See ya!");
        	Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("ServerLogin"));
        	return;
        }
        
        //Check if memory function is enabled to keep players in mind
        if(getPlugin().getConfig().getBoolean("plugin.keep-players-in-mind-on-restart") == true) {
        	//Create & Load player file
        	Bukkit.getLogger().info("Loading players into plugin core..");
        	File playerFile = new File(getPlugin().getDataFolder() + File.separator + "authenticated_players.yml");
    		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
	        	if(playerFile.exists()) {
	        		//String array split at every ","
	        		for(String suid : playerData.get("Users.uuid").toString().split(",")) {
	        			//Skip empty entries left after deleting players
	        			if(suid.isEmpty()) continue;
	        			UUID uuid = UUID.fromString(suid);
	                	authenticated.add(uuid);
	        		}
	        	}
    		Bukkit.getLogger().info("Loaded " + authenticated.size() + " players into plugin core");
        }
        
        //Register listeners
        registerListeners();
        
        //Display startmessage
        Bukkit.getLogger().info("ServerLogin enabled");
	}
	
	@Override
	public void onDisable() {
		Bukkit.getLogger().info("Saved players to file");
	}
	
	//Plugin core getter
	public static Plugin getPlugin() {
		return plugin;
	}
	
	//Plugin core getter
	public static ServerLogin getInstance() {
		return instance;
	}
	
	//Listen for command
	 public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args){
		 if (cmd.getName().equalsIgnoreCase("serverlogin")) {
		 	if(sender.hasPermission("serverlogin.admin")) {
		 		if (args.length == 0) {
	            	sender.sendMessage("§7======== §cServerlogin §7========");
	            	sender.sendMessage("§7Developed by: §cExampleAuthor");
	           		sender.sendMessage("§7Commands:");
	           		sender.sendMessage("§7/serverlogin password <password> - Set the password");
	           		sender.sendMessage("§7/serverlogin delete <player> - Remove a player");
	           		sender.sendMessage("§7/serverlogin reload - Reloads the config");
	           		sender.sendMessage("§7You can edit the full plugin in the config.yml");
	           		return false;
		 		}
		 		else if (args[0] != null) {
		 			//Start command execution
		 			
		 			/* ---- PASSWORD ---- */
		 			if (args[0].equalsIgnoreCase("password")) {
		 				if(args.length != 2) {
		 					sender.sendMessage("§cSyntax error: §7/serverlogin password <password>");
		 					return false;
		 				}
		 				try {
							String sha = SHA.makeSHA256Hash(args[1]);
							sender.sendMessage("§aNew password: " + args[1]);
			 				sender.sendMessage("§7SHA256 checksum: " + sha);
			 				getPlugin().getConfig().set("plugin.password", sha);
			 				getPlugin().saveConfig();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
		 			}
		 			
		 			/* ---- DELETE ---- */
		 			else if (args[0].equalsIgnoreCase("delete")) {
		 				if(args.length != 2) {
		 					sender.sendMessage("§cSyntax error: §7/serverlogin delete <player>");
		 					return false;
		 				}
		 				getInstance().authenticated.remove(Bukkit.getOfflinePlayer(args[1]).getUniqueId());
		 				if(getPlugin().getConfig().getBoolean("plugin.keep-players-in-mind-on-restart") == true) {
		 					//Create & Load player file
		 		        	Bukkit.getLogger().info("Loading players into plugin core..");
		 		        	File playerFile = new File(getPlugin().getDataFolder() + File.separator + "authenticated_players.yml");
		 		    		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		 		    		if(playerFile.exists()) {
		 		    			if(playerData.getString("Users.uuid").contains(Bukkit.getOfflinePlayer(args[1]).getUniqueId().toString() + ",")) {
		 		    				playerData.set("Users.uuid", playerData.getString("Users.uuid").replace(Bukkit.getOfflinePlayer(args[1]).getUniqueId().toString() + ",", ""));
		 		    				try {
		 		    					playerData.save(playerFile);
		 		    				} catch (IOException e) {
		 		    					e.printStackTrace();
		 		    				}
		 		    			}
		 		    		}
		 				}
		 				
		 				sender.sendMessage("§a" + args[1] + " §7is now §cremoved from authenticated user list");
		 			}
		 			
		 			/* ---- RELOAD ---- */
		 			else if (args[0].equalsIgnoreCase("reload") && args.length == 1) {
		 				getPlugin().reloadConfig();
		 				
		 		        if(plugin.getConfig().get("plugin.password").toString().length() != 64) {
		 		        	Bukkit.getLogger().warning("§cPASSWORD NOT SHA256: Did you modify it in file? Thats a no no. Dont do that. No.");
		 		        	Bukkit.getLogger().info("§cLet me hash that for you..");
		 		        	String pw = getPlugin().getConfig().get("plugin.password").toString();
		 		        	getPlugin().saveConfig();
		 		        	try {
		 						String hash = SHA.makeSHA256Hash(pw);
		 						getPlugin().getConfig().set("plugin.password", hash);
		 						Bukkit.getLogger().info("§aPassword sha256 new checksum: " + hash);
		 						getPlugin().saveConfig();
		 					} catch (NoSuchAlgorithmException e) {
		 						e.printStackTrace();
		 					} catch (UnsupportedEncodingException e) {
		 						e.printStackTrace();
		 					}
		 		        }
		 		        
		 		        sender.sendMessage("§aReloaded!");
		 		        plugin.reloadConfig();
		 			}
		 		}
		 	}
		 }else {
			 sender.sendMessage("§7What did you expect to happen, huh?");
		 }
		 return true;
	 }
	
	//Register all listeners
	private void registerListeners() {
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new Join(), this);
		getServer().getPluginManager().registerEvents(new CloseInventory(), this);
		getServer().getPluginManager().registerEvents(new Leave(), this);
	}
	
}
