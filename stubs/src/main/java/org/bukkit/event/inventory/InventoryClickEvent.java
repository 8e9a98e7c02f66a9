// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click on a slot of the top inventory of a view.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private final InventoryView view;
	private final int rawSlot;
	private final InventoryAction action;

	public InventoryClickEvent(InventoryView view, int rawSlot, InventoryAction action) {
		this.view = view;
		this.rawSlot = rawSlot;
		this.action = action;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return rawSlot;
	}

	/** The item in the clicked slot, or null when it is empty. */
	public ItemStack getCurrentItem() {
		return view.getTopInventory().getItem(rawSlot);
	}

	public InventoryAction getAction() {
		return action;
	}
}
