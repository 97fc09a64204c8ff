// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	UUID getUniqueId();
}
