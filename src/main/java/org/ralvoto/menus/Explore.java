/*
 * Lists the public kingdoms of online players in active worlds in a menu built from the ExploreGUI
 * section of gui.yml. Each qualifying owner gets one item, placed from StartSlot onward, whose
 * lore starts with the kingdom id and continues with the configured lines, with the owner's name,
 * player count and kingdom type filled in. The item is a skull carrying the owner's name when the
 * configured material names a skull, and the configured material otherwise. An optional next-page
 * button is placed last, after every kingdom item.
 */
package org.ralvoto.menus;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.ralvoto.zKingdoms;
import org.ralvoto.utils.Manager;

public class Explore {
	public static void openMainGui(Player player) {
		File file = new File(zKingdoms.getInstance().getDataFolder(), "gui.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

		Inventory inventory = Bukkit.createInventory(null, config.getInt("ExploreGUI.Size"),
				ChatColor.translateAlternateColorCodes('&', config.getString("ExploreGUI.Title")));

		// Slot advances only after a kingdom item is placed and stops at EndSlot: with StartSlot
		// 10 and EndSlot 12, the first three kingdoms fill 10, 11 and 12, and a fourth is written
		// into 12 over the third.
		int slot = config.getInt("ExploreGUI.KingdomList.StartSlot");

		for (Player all : Bukkit.getOnlinePlayers()) {
		    if (Manager.worldActive(all.getPlayer())) {
		        File playerFile = zKingdoms.serverData.getPlayerFile(all.getUniqueId());
		        FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);

		        if (playerData.getBoolean("Kingdom.Public")) {
		            // SKULL, PLAYERSKULL or PLAYER_SKULL, in any letter case, selects this branch,
		            // which skips matchMaterial and builds a SKULL_ITEM stack instead.
		            if (config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("SKULL")
		                    || config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("PLAYERSKULL")
		                    || config.getString("ExploreGUI.KingdomList.Item.Material").equalsIgnoreCase("PLAYER_SKULL")) {

		                String name = config.getString("ExploreGUI.KingdomList.Item.Name");
		                int amount = config.getInt("ExploreGUI.KingdomList.Item.Amount");
		                ItemStack itemStack = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
		                ArrayList<String> itemLore = new ArrayList<>();
		                // The cast to SkullMeta relies on the stack being a SKULL_ITEM; setOwner
		                // takes the kingdom owner's name, not the viewer's.
		                SkullMeta itemMeta = (SkullMeta) itemStack.getItemMeta();
		                itemMeta.setOwner(all.getName());
		                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name)
		                        .replaceAll("%player%", all.getName()));
		                // The id line is added before the configured lore, so in both branches it
		                // is the first lore line.
		                itemLore.add("§8KingdomID: " + playerData.getInt("Kingdom.Id"));

		                for (String desc : config.getStringList("ExploreGUI.KingdomList.Item.Lore")) {
		                    String line = ChatColor.translateAlternateColorCodes('&', desc)
		                            .replaceAll("%player%", all.getName());
		                    // Manager.playerCount is called with the owner's name plus _kingdom
		                    // once for each lore line; Kingdom.Type must be set, because a null
		                    // replacement makes replaceAll throw.
		                    itemLore.add(line.replaceAll("%player_count%",
		                            Integer.toString(Manager.playerCount(all.getName() + "_kingdom"))).replaceAll("%type%", playerData.getString("Kingdom.Type")));
		                }

		                itemMeta.setLore(itemLore);
		                itemStack.setItemMeta(itemMeta);
		                inventory.setItem(slot, itemStack);

		            } else {

		                String name = config.getString("ExploreGUI.KingdomList.Item.Name");
		                int amount = config.getInt("ExploreGUI.KingdomList.Item.Amount");
		                // Any other material name goes through matchMaterial; apart from the stack
		                // and meta type, this branch builds the item the same way as the skull
		                // one.
		                Material material = Material.matchMaterial(config.getString("ExploreGUI.KingdomList.Item.Material"));
		                ItemStack itemStack = new ItemStack(material, amount);
		                ArrayList<String> itemLore = new ArrayList<>();
		                ItemMeta itemMeta = itemStack.getItemMeta();
		                itemMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name)
		                        .replaceAll("%player%", all.getName()));
		                itemLore.add("§8KingdomID: " + playerData.getInt("Kingdom.Id"));

		                for (String desc : config.getStringList("ExploreGUI.KingdomList.Item.Lore")) {
		                    String line = ChatColor.translateAlternateColorCodes('&', desc)
		                            .replaceAll("%player%", all.getName());
		                    itemLore.add(line.replaceAll("%player_count%",
		                            Integer.toString(Manager.playerCount(all.getName() + "_kingdom"))).replaceAll("%type%", playerData.getString("Kingdom.Type")));
		                }

		                itemMeta.setLore(itemLore);
		                itemStack.setItemMeta(itemMeta);
		                inventory.setItem(slot, itemStack);
		            }

		            if(slot < config.getInt("ExploreGUI.KingdomList.EndSlot")) {
		                slot = slot + 1;
		            }
		        }
		    }
		}
		
		// The button is set after the list, so it replaces any kingdom item that landed on
		// NextPage.Slot; its meta gets a name but no lore.
		if(config.getBoolean("ExploreGUI.NextPage.Enabled")) {
			String name = config.getString("ExploreGUI.NextPage.Name");
			int amount = config.getInt("ExploreGUI.NextPage.Amount");
			Material material = Material.matchMaterial(config.getString("ExploreGUI.NextPage.Material"));
			ItemStack next = new ItemStack(material, amount);
			ItemMeta nextMeta = next.getItemMeta();
			nextMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		    next.setItemMeta(nextMeta);
		    inventory.clear(config.getInt("ExploreGUI.NextPage.Slot"));
		    inventory.setItem(config.getInt("ExploreGUI.NextPage.Slot"), next);
		}

		player.openInventory(inventory);
	}
}
