// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

/**
 * A world is the folder of its name in the server's working directory. Its ground comes from its
 * type (NORMAL: grass at y 63 over stone; FLAT: grass at y 3 over dirt and bedrock) or, where a
 * generator is given, only from that generator. Blocks that are set are kept, and save() writes
 * them with the ground type to level.dat, from which the world loads again.
 */
public class World {
	public enum Environment {
		NORMAL
	}

	private final String name;
	private final File folder;
	private final ChunkGenerator generator;
	/** NORMAL, FLAT, or EMPTY for a world whose ground came from a generator. */
	private String ground;
	private final Map<String, Material> blocks = new HashMap<>();
	private final Map<String, ChunkGenerator.ChunkData> chunks = new HashMap<>();
	private final Map<String, String> gameRules = new HashMap<>();
	private final WorldBorder border = new WorldBorder();
	private int spawnX, spawnY, spawnZ;
	private long time;
	private int animalSpawnLimit = 15, monsterSpawnLimit = 70;

	/** Loads the world from its folder's level.dat, or makes it new as the creator says. */
	public World(WorldCreator creator) {
		this.name = creator.name();
		this.folder = new File(name);
		File level = new File(folder, "level.dat");
		if (level.exists()) {
			YamlConfiguration data = YamlConfiguration.loadConfiguration(level);
			generator = null;
			ground = data.getString("ground");
			for (String b : data.getStringList("blocks")) {
				String[] p = b.split(",");
				blocks.put(p[0] + "," + p[1] + "," + p[2], Material.valueOf(p[3]));
			}
			String[] s = data.getString("spawn").split(",");
			setSpawnLocation(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
			time = data.getInt("time");
		} else {
			folder.mkdirs();
			generator = creator.generator();
			ground = generator != null ? "EMPTY" : creator.type().name();
			setSpawnLocation(0, highestY(0, 0) + 1, 0);
		}
	}

	public String getName() {
		return name;
	}

	public File getWorldFolder() {
		return folder;
	}

	/** The online players standing in this world. */
	public List<Player> getPlayers() {
		return Bukkit.getServer().getOnlinePlayers().stream().filter(p -> p.getWorld() == this)
				.collect(Collectors.toList());
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		Material set = blocks.get(x + "," + y + "," + z);
		if (set != null) {
			return set;
		}
		if (generator != null) {
			int cx = Math.floorDiv(x, 16), cz = Math.floorDiv(z, 16);
			ChunkGenerator.ChunkData chunk = chunks.computeIfAbsent(cx + "," + cz, k -> generator
					.generateChunkData(this, new Random(name.hashCode() ^ (31L * cx + cz)), cx, cz, null));
			return chunk.getType(Math.floorMod(x, 16), y, Math.floorMod(z, 16));
		}
		if (ground.equals("NORMAL")) {
			return y == 63 ? Material.GRASS_BLOCK : y < 63 && y >= 0 ? Material.STONE : Material.AIR;
		}
		if (ground.equals("FLAT")) {
			return y == 3 ? Material.GRASS_BLOCK : y == 0 ? Material.BEDROCK : y > 0 && y < 3 ? Material.DIRT : Material.AIR;
		}
		return Material.AIR;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + "," + y + "," + z, type);
	}

	private int highestY(int x, int z) {
		for (int y = 255; y > 0; y--) {
			if (getType(x, y, z) != Material.AIR) {
				return y;
			}
		}
		return 0;
	}

	public Location getSpawnLocation() {
		return new Location(this, spawnX, spawnY, spawnZ);
	}

	public boolean setSpawnLocation(int x, int y, int z) {
		spawnX = x;
		spawnY = y;
		spawnZ = z;
		return true;
	}

	public WorldBorder getWorldBorder() {
		return border;
	}

	public boolean setGameRuleValue(String rule, String value) {
		gameRules.put(rule, value);
		return true;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setAnimalSpawnLimit(int limit) {
		animalSpawnLimit = limit;
	}

	public void setMonsterSpawnLimit(int limit) {
		monsterSpawnLimit = limit;
	}

	/**
	 * Writes level.dat: the ground type, the spawn, the time, and every block that was set or that
	 * a generator made, so a generated world loads back as it was.
	 */
	public void save() {
		YamlConfiguration data = new YamlConfiguration();
		data.set("ground", ground);
		data.set("spawn", spawnX + "," + spawnY + "," + spawnZ);
		data.set("time", time);
		List<String> list = new ArrayList<>();
		chunks.forEach((key, chunk) -> chunk.forEachBlock((x, y, z, m) -> {
			String[] c = key.split(",");
			list.add((Integer.parseInt(c[0]) * 16 + x) + "," + y + "," + (Integer.parseInt(c[1]) * 16 + z) + "," + m);
		}));
		blocks.forEach((pos, m) -> list.add(pos + "," + m));
		data.set("blocks", list);
		try {
			folder.mkdirs();
			data.save(new File(folder, "level.dat"));
		} catch (IOException e) {
			throw new IllegalStateException("could not save world " + name, e);
		}
	}
}
