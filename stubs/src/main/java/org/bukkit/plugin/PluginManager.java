// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Passes each event to every registered @EventHandler method whose parameter is that event's
 * type, in the order they were registered. A handler that throws is reported, and the others
 * still run.
 */
public class PluginManager {
	private static final class Handler {
		final Listener listener;
		final Method method;
		final boolean ignoreCancelled;

		Handler(Listener listener, Method method, boolean ignoreCancelled) {
			this.listener = listener;
			this.method = method;
			this.ignoreCancelled = ignoreCancelled;
		}
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			EventHandler eh = m.getAnnotation(EventHandler.class);
			if (eh != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, m, eh.ignoreCancelled()));
			}
		}
	}

	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (h.method.getParameterTypes()[0] != event.getClass()) {
				continue;
			}
			if (h.ignoreCancelled && event instanceof Cancellable && event.isCancelled()) {
				continue;
			}
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().reportError("Could not pass event " + event.getClass().getSimpleName() + " to "
						+ h.listener.getClass().getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
