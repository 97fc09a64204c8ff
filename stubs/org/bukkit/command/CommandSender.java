// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String permission);

	void sendMessage(String message);
}
