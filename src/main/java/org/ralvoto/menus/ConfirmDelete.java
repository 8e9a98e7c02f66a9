/*
 * Opens a three-row chest titled Confirm Deletion that holds one lava bucket, named and lored as a
 * kingdom-deletion button; nothing here reacts to clicks.
 */
package org.ralvoto.menus;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfirmDelete {
	public static void openConfirmGui(Player player) {

		// The holder is null, so the inventory is tied to no block or entity; 27 slots make three
		// rows of nine, and slot 13 is the middle one.
		Inventory inventory = Bukkit.createInventory(null, 27, "Confirm Deletion");
		

		ArrayList<String> confirmlore = new ArrayList<>();

		ItemStack confirm = new ItemStack(Material.LAVA_BUCKET);
		ItemMeta confirmMeta = confirm.getItemMeta();
		confirmMeta.setDisplayName("§4Delete Kingdom");
		confirmlore.add("§7Right Click");
		confirmlore.add(" ");
		confirmlore.add("§cThis cannot be un-done");
		confirmlore.add("§conce clicked.");
		confirmlore.add(" ");
		confirmMeta.setLore(confirmlore);
		confirm.setItemMeta(confirmMeta);
		inventory.setItem( 13, confirm);
		
		player.openInventory(inventory);
	}
}
