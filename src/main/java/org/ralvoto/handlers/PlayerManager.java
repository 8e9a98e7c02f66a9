/*
 * Manages the member list of a player's kingdom world. The player's data file gives a worldId,
 * which points to the loaded world "kingdom-<worldId>", and that world's folder holds
 * world-data.json with a "worldMembers" list of "uuid,name" entries. Each public method reloads
 * both files from disk and checks that the player has a world before doing anything. Add and
 * remove write the changed list back to the file. Replies come from messages.yml through
 * ChatManager.getMsg, and the member cap comes from getMax.
 */
package org.ralvoto.handlers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.zKingdoms;

public class PlayerManager {
	
	/**
	 * Shared instance that other code calls as PlayerManager.m.
	 */
	public static PlayerManager m = new PlayerManager();
	
	/**
	 * Checks run in this order: a self-add by name (case-insensitive), then whether the player has
	 * a world, then the member cap, then duplicates. Only after all of them pass is the entry
	 * added and saved.
	 */
	public void addMember(Player player, OfflinePlayer target) {
		//They're not adding them selves
		if(player.getName().equalsIgnoreCase(target.getName())) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Invalid Player")));
			return;
		}
		//Checking if player even has a world
		if(!WorldManager.m.hasWorld(Bukkit.getOfflinePlayer(player.getName()))) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.No World")));
			return;
		}
		// The worldId read here names the world folder, so worldId "7" resolves to the world
		// "kingdom-7".
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		//playerWorld
		FileConfiguration worldData = YamlConfiguration.loadConfiguration(new File(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getWorldFolder(), "world-data.json"));
		//Checking if they have too many members
		if(worldData.getStringList("worldMembers") != null) {
			// The cap is inclusive: with a max of 5 and 5 entries stored, the add is refused.
			// Admins and ops get a max of 100.
			if(worldData.getStringList("worldMembers").size() >= Integer.parseInt(getMax(player))) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.Max Amount").replaceAll("%max%", getMax(player))));
				return;
			} else if(worldData.getStringList("worldMembers").contains(target.getUniqueId().toString() + "," + target.getName())) {
				//Already in the list of members
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.Already Added").replaceAll("%player%", target.getName())));
				return;
			}
		}
		//Now adding the member
		List<String> rList = worldData.getStringList("worldMembers");
		// An entry stores both the UUID and the name at the time of adding, for example
		// "uuid,Steve". The duplicate check and removal compare this whole string.
		rList.add(target.getUniqueId().toString() + "," + target.getName());
		worldData.set("worldMembers", rList);
		// The confirmation is sent before the file is written below, and an IOException from the
		// save is only printed.
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.Added").replaceAll("%player%", target.getName())));

		  try {
			// The world path is rebuilt the same way as for the load, so the list goes back into
			// the same world-data.json.
			worldData.save(new File(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getWorldFolder(), "world-data.json"));
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	//Removes a member from players world
	public void removeMember(Player player, OfflinePlayer target) {
		//Checking if player even has a world
		if(!WorldManager.m.hasWorld(Bukkit.getOfflinePlayer(player.getName()))) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.No World")));
			return;
		}
		// Same lookup chain as addMember: player file, then worldId, then the kingdom world
		// folder.
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		//playerWorld
		FileConfiguration worldData = YamlConfiguration.loadConfiguration(new File(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getWorldFolder(), "world-data.json"));
		//If they have no members
		if(worldData.get("worldMembers") == null || worldData.getStringList("worldMembers") == null || worldData.getStringList("worldMembers").size() == 0) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.No Members")));
			return;
		}
		//Removing the player
		List<String> rList = worldData.getStringList("worldMembers");
		// A match needs both the UUID and the name to equal the stored string exactly.
		if(rList.contains(target.getUniqueId().toString() + "," + target.getName())) {
			//Removing them
			rList.remove(target.getUniqueId().toString() + "," + target.getName());
			// The file is saved only when an entry was actually removed.
			worldData.set("worldMembers", rList);
			  try {
				worldData.save(new File(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getWorldFolder(), "world-data.json"));
			} catch (IOException e) {
				e.printStackTrace();
			} 
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.Removed").replaceAll("%player%", target.getName())));
		} else {
			//Member not added
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.Not Added").replaceAll("%player%", target.getName())));
		}
	}
	//Listing all members of the player's world
	public void listMembers(Player player) {
		//Checking if player even has a world
		if(!WorldManager.m.hasWorld(Bukkit.getOfflinePlayer(player.getName()))) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.No World")));
			return;
		}
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		//playerWorld
		FileConfiguration worldData = YamlConfiguration.loadConfiguration(new File(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")).getWorldFolder(), "world-data.json"));
		// An empty list sends the No Members message instead of an empty listing.
		if(worldData.getStringList("worldMembers").size() == 0 || worldData.getStringList("worldMembers") == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Members.No Members")));
			return;
		}
		//Now listing all members
		String list = "";
		for(String member : worldData.getStringList("worldMembers")) {

				// Each entry is split on the comma and index 1 is the name, so "uuid,Steve" adds
				// "Steve " to the list.
				String st[] = member.split(",");
				list += st[1] + " ";

		}
		
		//Now sending all messages
		for(String s : ChatManager.m.getMsg().getStringList("Members.List")) {
			// Each line of the Members.List template has %amount%, %max% and %playerlist% filled
			// in, with the trailing space trimmed from the names.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replaceAll("%amount%", Integer.toString(worldData.getStringList("worldMembers").size())).replaceAll("%max%", getMax(player)).replaceAll("%playerlist%", list.replace("[", "").replace("]", "").trim())));
		}
		
	}
		//Getting max amount of members player can add
		private String getMax(Player player) {
			// The max is returned as a String because it is put into messages, and addMember
			// parses it back to an int.
			String max = "0";
			
			if(player.hasPermission("zkingdoms.admin") || player.isOp()) {
				max = Integer.toString(100);
			} else {
				max = Integer.toString(zKingdoms.instance.getConfig().getInt("Max Members Size"));
			}
			
			return max;
		}
	
	

}
