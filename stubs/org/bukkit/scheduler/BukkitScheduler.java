// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	//Each task with the tick it is due
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, currentTick + delay);
		return ++lastId;
	}

	//One server tick: runs the tasks that are due
	public void tick() {
		currentTick++;
		for(Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
			if(task.getValue() > currentTick) continue;
			tasks.remove(task.getKey());
			task.getKey().run();
		}
	}
}
