// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

/**
 * What Server.createWorld makes: a name and, for a new world, its type and generator.
 */
public class WorldCreator {
	private final String name;
	private WorldType type = WorldType.NORMAL;
	private ChunkGenerator generator;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public WorldCreator type(WorldType type) {
		this.type = type;
		return this;
	}

	public WorldType type() {
		return type;
	}

	public WorldCreator generator(ChunkGenerator generator) {
		this.generator = generator;
		return this;
	}

	public ChunkGenerator generator() {
		return generator;
	}

	/** The stand-in generates no structures either way. */
	public WorldCreator generateStructures(boolean generate) {
		return this;
	}

	/** Settings for the game's own flat generator; the stand-in has no such generator. */
	public WorldCreator generatorSettings(String settings) {
		return this;
	}

	public WorldCreator environment(World.Environment environment) {
		return this;
	}
}
