// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * A player known by name and id, online or not.
 */
public interface OfflinePlayer {
	UUID getUniqueId();

	String getName();

	boolean isOnline();

	/** The online player, or null when offline. */
	Player getPlayer();
}
