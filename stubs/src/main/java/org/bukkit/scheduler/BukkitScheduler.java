// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on server ticks. A task runs at the earliest on the tick after the one it was
 * scheduled in, never inside the call that schedules it.
 */
public class BukkitScheduler {
	private static final class Task {
		final Runnable runnable;
		long next;
		final long period;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private long currentTick;
	private int lastId;

	/** Runs the task after delay ticks, then every period ticks; returns its id. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/** One server tick: every task that is due runs. */
	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
			Task t = e.getValue();
			if (tasks.containsKey(e.getKey()) && t.next <= currentTick) {
				t.next += t.period;
				try {
					t.runnable.run();
				} catch (RuntimeException ex) {
					Bukkit.getServer().reportError("Task #" + e.getKey() + " threw an exception", ex);
				}
			}
		}
	}
}
