// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.generator;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Makes the blocks of a world's 16 x 16 chunks. A world given a generator holds only the blocks
 * that its generator puts in its ChunkData, and those the plug-in sets.
 */
public abstract class ChunkGenerator {

	public interface BiomeGrid {
	}

	/** The blocks of one chunk, x and z from 0 to 15; a block never set is AIR. */
	public static class ChunkData {
		private final Map<String, Material> blocks = new HashMap<>();

		public void setBlock(int x, int y, int z, Material material) {
			blocks.put(x + "," + y + "," + z, material);
		}

		public Material getType(int x, int y, int z) {
			return blocks.getOrDefault(x + "," + y + "," + z, Material.AIR);
		}

		public interface BlockVisitor {
			void accept(int x, int y, int z, Material material);
		}

		/** Visits every block that is not AIR. */
		public void forEachBlock(BlockVisitor visitor) {
			blocks.forEach((pos, m) -> {
				if (m != Material.AIR) {
					String[] p = pos.split(",");
					visitor.accept(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), m);
				}
			});
		}
	}

	public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
		throw new UnsupportedOperationException(getClass().getName() + " does not generate chunk data");
	}

	protected ChunkData createChunkData(World world) {
		return new ChunkData();
	}
}
