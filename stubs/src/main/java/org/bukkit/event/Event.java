// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.event;

/**
 * Something that happens on the server and is passed to every listener method for its type. Only
 * events that are Cancellable can be cancelled.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		if (!(this instanceof Cancellable)) {
			throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be cancelled");
		}
		cancelled = cancel;
	}
}
