// Stand-in for the Bukkit API's Server and for a Minecraft server, neither of which can be had here: a console server that loads the plug-in
// named by plugin.yml and reads one command a line (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new HashMap<String, Player>();
	final boolean onlineMode;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	//The server console: may do all, and prints what it is sent
	private static final CommandSender consoleSender = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			Player.show(message);
		}
	};

	Server(boolean onlineMode) {
		this.onlineMode = onlineMode;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	//The player leaves the server
	public void quit(Player player) {
		players.remove(player.getName());
		System.out.println(player.getName() + " left");
		pluginManager.callEvent(new PlayerQuitEvent(player));
	}

	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		if(new File("server.properties").exists()) {
			try(Reader reader = new FileReader("server.properties")) {
				properties.load(reader);
			}
		}
		Server server = Bukkit.server = new Server(!"false".equals(properties.getProperty("online-mode")));
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		server.pluginManager.enablePlugin(plugin);

		Set<String> operators = new HashSet<String>();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = console.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 3);
			Player player = words.length > 1 ? server.players.get(words[1]) : null;
			try {
				switch(words[0]) {
				case "join":
					if(player != null) break;
					player = new Player(words[1]);
					player.setOp(operators.contains(words[1]));
					server.players.put(words[1], player);
					server.pluginManager.callEvent(new PlayerJoinEvent(player));
					break;
				case "op":
					operators.add(words[1]);
					if(player != null) player.setOp(true);
					break;
				case "type":
					player.type(words.length > 2 ? words[2] : null);
					break;
				case "close":
					player.closeInventory();
					break;
				case "quit":
					server.quit(player);
					break;
				case "wait":
					// Runs round(seconds × 20) ticks at once with no real time passing, whereas a
					// Bukkit server ticks by the clock, about twenty times a second. "wait 0.45"
					// gives 9 ticks and "wait 29.9" gives 598.
					for(long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) server.scheduler.tick();
					break;
				case "cmd":
					line = words[2];
				default:
					String[] command = line.split(" ");
					if(!((Map<?, ?>) description.get("commands")).containsKey(command[0]) || server.pluginManager.getPlugin(plugin.getName()) == null) {
						System.out.println("Unknown command: " + line);
					} else plugin.onCommand(words[0].equals("cmd") ? player : consoleSender, new Command(command[0]), command[0], Arrays.copyOfRange(command, 1, command.length));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.pluginManager.disablePlugin(plugin);
	}
}
