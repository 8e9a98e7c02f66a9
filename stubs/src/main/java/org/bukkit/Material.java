// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

import java.util.Locale;

/**
 * Block and item types: the ground the stand-in generates and the items the plug-in and its menus
 * name.
 */
public enum Material {
	AIR, STONE, DIRT, GRASS_BLOCK, BEDROCK, SANDSTONE, GLASS, LAVA_BUCKET, ENDER_PEARL, BARRIER, DIAMOND,
	IRON_SWORD, COMPASS, PLAYER_HEAD, LEGACY_SKULL_ITEM, SKULL_ITEM;

	/**
	 * Finds a constant by name, ignoring case, a "minecraft:" prefix, and spaces or dashes in
	 * place of underscores; null when none matches.
	 */
	public static Material matchMaterial(String name) {
		String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
		for (Material m : values()) {
			if (m.name().equals(key)) {
				return m;
			}
		}
		return null;
	}

	@Deprecated
	public int getId() {
		return ordinal();
	}
}
