// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.inventory;

/**
 * A player's own 36 slots, followed by boots, leggings, chestplate and helmet.
 */
public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(null, 45, "Crafting");
	}

	public void setBoots(ItemStack item) {
		setItem(36, item);
	}

	public void setLeggings(ItemStack item) {
		setItem(37, item);
	}

	public void setChestplate(ItemStack item) {
		setItem(38, item);
	}

	public void setHelmet(ItemStack item) {
		setItem(39, item);
	}
}
