// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockExplodeEvent extends BlockEvent implements Cancellable {
	public BlockExplodeEvent(Block block) {
		super(block);
	}
}
