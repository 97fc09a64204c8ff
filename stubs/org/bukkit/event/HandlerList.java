// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

public class HandlerList {
	//Listener and method of each registered @EventHandler
	public static final List<Object[]> handlers = new ArrayList<Object[]>();

	public static void unregisterAll(Listener listener) {
		handlers.removeIf(handler -> handler[0] == listener);
	}
}
