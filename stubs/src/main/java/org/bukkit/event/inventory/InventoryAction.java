// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, PICKUP_SOME, PICKUP_HALF, PICKUP_ONE, SWAP_WITH_CURSOR, MOVE_TO_OTHER_INVENTORY, HOTBAR_MOVE_AND_READD,
	HOTBAR_SWAP, COLLECT_TO_CURSOR, DROP_ONE_SLOT, DROP_ALL_SLOT
}
