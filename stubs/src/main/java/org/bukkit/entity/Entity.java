// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	EntityType getType();

	World getWorld();

	Location getLocation();

	boolean teleport(Location location);

	boolean teleport(Entity destination);

	/** The entity this one rides, or null. */
	Entity getVehicle();

	/** Drops the passenger; false when there was none. */
	boolean eject();
}
