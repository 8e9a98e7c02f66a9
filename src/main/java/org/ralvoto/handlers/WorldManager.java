/*
 * Manages one "kingdom-<worldId>" world per player on a Bukkit server: creating it in one of three
 * styles, loading it, sending the owner or visitors into it, kicking players out, and deleting it
 * along with its files. State lives in three places. Each player's YAML file holds worldId,
 * hasWorld, world.spawnLocation and saveLocation. A world-data.json file in each world folder
 * holds the owner and a lastCheck time. A shared server file holds a worldQueue list. createWorld
 * writes all three; goWorld and sendWorld refresh lastCheck and record a return point; deleteWorld
 * clears player data, kicks occupants, unloads the world, removes its folder and drops its queue
 * entry.
 */
package org.ralvoto.handlers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.org.apache.commons.io.FileUtils;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.ralvoto.menus.selectionGui;
import org.ralvoto.utils.voidGenerator;
import org.ralvoto.utils.worldType;
import org.ralvoto.zKingdoms;

public class WorldManager {
	
	/**
	 * Shared instance that other classes call through; the class has no other fields, so it only
	 * groups the methods.
	 */
	public static WorldManager m = new WorldManager();
	
	
	
	// Joining Worlds
	public void goWorld(Player player) {
		// A player without a world is sent to the selection menu if they hold any of the three
		// zkingdoms permissions or are op; anyone else gets only the No Permission message.
		if(!hasWorld(player)) {
			if( 
				player.hasPermission("zkingdoms.player") || 
				player.hasPermission("zkingdoms.create") || 
				player.hasPermission("zkingdoms.admin") ||
				player.isOp()
			) {
				selectionGui.openGui(player);
				return;
			}
			
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
			return;
		}
		
		
		
		// Player data is reloaded from disk on each call, so nothing is cached between calls.
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		
		
		// A world flagged as owned but with no spawn string cannot be entered, so deserializeLoc
		// below never receives a missing value.
		if(playerData.get("world.spawnLocation") == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Data Error")));
			return;
		}
		
		
		// If World Hasn't Loaded yet
		
		if(!worldLoaded(player)) {
			// loadWorld finishes creating the world before it returns, so the Bukkit.getWorld
			// lookup below can find it.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Generating")));
			loadWorld(player);
		}
		
		
		// %world% is filled with the player's own name because this path always leads to the
		// caller's own kingdom.
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Joining").replaceAll("%world%", player.getName())));
		
		
		// Save Location 
		
		if(!player.getWorld().getName().contains("kingdom-")) {
			// The return point is saved only while the player is outside every world whose name
			// contains "kingdom-". Moving between kingdoms therefore keeps the original location
			// that kickFromWorld uses.
			playerData.set("saveLocation", serializeLoc(player.getLocation()));
			
			try {
				playerData.save(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Teleporting to world
		
		World w = Bukkit.getWorld("kingdom-" + playerData.getString("worldId"));
		
		// Occupants are told about the arrival only when the player comes from another world.
		if(!w.equals(player.getWorld())) {
			for(Player wp : w.getPlayers()) {
				wp.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Joined").replaceAll("%player%", player.getName())));
			}
		}

		
		// The stored spawn string includes the world name, so loc.getWorld() resolves to the
		// kingdom world loaded above.
		Location loc = deserializeLoc(playerData.getString("world.spawnLocation"));
		
		// With Use Highest Block on, only X and Z are kept and Y is found again by scanning down.
		// For example, a spawn at 0,64,0 with the top block at Y 70 sends the player to Y 71.
		if(zKingdoms.instance.getConfig().getBoolean("Use Highest Block")) {
			player.teleport(getHighestBock(loc.getWorld(), loc.getBlockX(), loc.getBlockZ()));
		}else {
			player.teleport(loc);
		}
		
		// GameMode.valueOf throws IllegalArgumentException unless the config value exactly matches
		// an enum constant such as SURVIVAL.
		player.setGameMode(GameMode.valueOf(zKingdoms.instance.getConfig().getString("Owner Gamemode")));
		
		
		
		// settings
		
		if(zKingdoms.instance.getConfig().getBoolean("Eject Player")) {
			Entity vehicle = player.getVehicle();
			if (vehicle != null) {
				vehicle.eject();
			}
		}
		
		if(zKingdoms.instance.getConfig().getBoolean("Heal Player")) {
			// 20 is full health and a full hunger bar for a default player.
			player.setHealth(20);
			player.setFoodLevel(20);
		}
		
		
		
		// UnUnload Check
		
		File file = new File(player.getWorld().getName(), "world-data.json");
		// The file is read and written as YAML despite its name. Its path comes from the player's
		// current world, taken after the teleport above, as a folder relative to the server's
		// working directory.
		YamlConfiguration wConfig = YamlConfiguration.loadConfiguration(file);
		// lastCheck holds the date and the time of day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		wConfig.set("lastCheck", format.format(date));
		
		try {
			wConfig.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	// Go to other peoples worlds
	
	public void sendWorld(Player player, OfflinePlayer target) {
		// The visitor's file is used for their return point and the target's file for the worldId
		// and spawn; the target may be offline.
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		FileConfiguration targetData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(target.getUniqueId()));
		
		String name = "kingdom-" + targetData.getString("worldId");
		
		// Check if world is loaded
		
		if(Bukkit.getWorld(name) == null) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.No World")));
			return;
		}
		
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Joining").replaceAll("%world%", target.getName())));
		
		
		// Save Player Location
		
		
		if(!player.getWorld().getName().contains("kingdom-")) {
			playerData.set("saveLocation", serializeLoc(player.getLocation()));
			
			try {
				playerData.save(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// settings
				
		if(zKingdoms.instance.getConfig().getBoolean("Eject Player")) {
			Entity vehicle = player.getVehicle();
			if (vehicle != null) {
				vehicle.eject();
			}
		}
		
		if(zKingdoms.instance.getConfig().getBoolean("Heal Player")) {
			player.setHealth(20);
			player.setFoodLevel(20);
		}
		
		// UnUnload Check
		
		File file = new File(name, "world-data.json");
		YamlConfiguration wConfig = YamlConfiguration.loadConfiguration(file);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		wConfig.set("lastCheck", format.format(date));
		
		try {
			wConfig.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Teleporting to world
		
		if(!Bukkit.getWorld(name).equals(player.getWorld())) {
			for(Player wp : Bukkit.getWorld(name).getPlayers()) {
				wp.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Joined").replaceAll("%player%", player.getName())));
			}
		}

		// Spawn is read from the target's data, so every visitor lands at the owner's spawn.
		Location loc = deserializeLoc(targetData.getString("world.spawnLocation"));
		
		if(zKingdoms.instance.getConfig().getBoolean("Use Highest Block")) {
			player.teleport(getHighestBock(loc.getWorld(), loc.getBlockX(), loc.getBlockZ()));
		}else {
			player.teleport(loc);
		}
		
		
		// Set Gamemode
		
		if(player.equals(target)) {
			player.setGameMode(GameMode.valueOf(zKingdoms.instance.getConfig().getString("Owner Gamemode")));
		}else {
			
			// Members are matched on the exact string "uuid,name". A member whose current name
			// differs from the stored one falls through to Guest Gamemode.
			if(wConfig.getStringList("worldMembers").contains(player.getUniqueId().toString() + "," + player.getName())) {
				player.setGameMode(GameMode.valueOf(zKingdoms.instance.getConfig().getString("Member Gamemode")));
			}else {
				player.setGameMode(GameMode.valueOf(zKingdoms.instance.getConfig().getString("Guest Gamemode")));
			}
			
		}
		
		
	}
	
	
	//Creating World
	
	public void createWorld(Player player, worldType type) {
		// The world name comes from the worldId already in the player file; this method creates
		// the world, configures it, then writes player data, the world's data file and a
		// worldQueue entry.
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Creating")));
		File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		String name = "kingdom-" + playerData.getString("worldId");
				
		// FLAT and the default NORMAL branch follow Generate Structures; VOID uses voidGenerator
		// and always turns structures off.
		if(type == worldType.FLAT) {
			WorldCreator wc = new WorldCreator(name);
			
			if(zKingdoms.instance.getConfig().getBoolean("Generate Structures")) {
				wc.generateStructures(true);
			}else {
				wc.generateStructures(false);
			}
			
			wc.type(WorldType.FLAT);
				
			Bukkit.getServer().createWorld(wc);
			
			playerData.set("worldType", "FLAT");
		}else if(type == worldType.VOID) {
			WorldCreator wc = new WorldCreator(name);
			wc.generator(new voidGenerator());
			wc.generateStructures(false);
			
			Bukkit.getServer().createWorld(wc);

			playerData.set("worldType", "VOID");
			
			// One stone block at x 0, z 0 and the configured Y gives the highest-block scan below
			// a block to find in the void world.
			Bukkit.getWorld(name).getBlockAt(0, zKingdoms.instance.getConfig().getInt("Y-Axis Start Block"), 0).setType(Material.STONE);
		}else {
			WorldCreator wc = new WorldCreator(name);
			
			if(zKingdoms.instance.getConfig().getBoolean("Generate Structures")) {
				wc.generateStructures(true);
			}else {
				wc.generateStructures(false);
			}
			
			wc.type(WorldType.NORMAL);
				
			Bukkit.getServer().createWorld(wc);
			
			playerData.set("worldType", "NORMAL");
		}
		
		
		
		World w = Bukkit.getWorld(name);

		
		w.setAnimalSpawnLimit(zKingdoms.instance.getConfig().getInt("Animal Spawn Limit"));
		w.setMonsterSpawnLimit(zKingdoms.instance.getConfig().getInt("Monster Spawn Limit"));
		
		// Spawn is set one block above the topmost non-air block at x 0, z 0.
		Location newSpawn = getHighestBock(w, 0, 0);	
		
		w.setSpawnLocation(newSpawn.getBlockX(), newSpawn.getBlockY(), newSpawn.getBlockZ());
		
		if(zKingdoms.instance.getConfig().getBoolean("World Border.Enabled")) {
			// Centring on 0.5, 0.5 puts the border at the middle of block 0,0, where spawn is.
			// With Size 100 it spans -49.5 to 50.5 on each axis.
			w.getWorldBorder().setCenter(0.5, 0.5);
			w.getWorldBorder().setSize(zKingdoms.instance.getConfig().getInt("World Border.Size"));
		}
				
		if(!zKingdoms.instance.getConfig().getBoolean("Light Cycle.Enabled")) {
			
			// With Light Cycle disabled the clock stays frozen at Light Cycle.Time, which is
			// applied just below.
			w.setGameRuleValue("doDaylightCycle", "false");
		}
		
		w.setTime(zKingdoms.instance.getConfig().getInt("Light Cycle.Time"));
		
		// The new world is written to disk before the data files that point to it are saved.
		w.save();
				
		
		// Adding spawn location, hasWorld, public and description

		playerData.set("world.spawnLocation", serializeLoc(new Location(w, newSpawn.getBlockX(), newSpawn.getBlockY(), newSpawn.getBlockZ())));
		// hasWorld is the flag read by hasWorld() and goWorld. A new world starts public, with the
		// No Description config text as its description.
		playerData.set("hasWorld", true);
		playerData.set("world.public", true);
		playerData.set("world.description", zKingdoms.instance.getConfig().getString("No Description"));

		try {
			playerData.save(playerFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Add UnLoad Checker
		
		File wFile = new File(name, "world-data.json");
		
		// An empty file loads as an empty config; owner name, UUID, type and lastCheck are added
		// to it below.
		if(!wFile.exists()) {
			try {
				wFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		
		YamlConfiguration wConfig = YamlConfiguration.loadConfiguration(wFile);
		
		wConfig.set("playerName", player.getName());
		wConfig.set("playerUUID", player.getUniqueId().toString());
		wConfig.set("worldType", type.toString());
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		
		wConfig.set("lastCheck", format.format(date));
		
		// Console
		
		ChatManager.m.console("Checker and timers setup for " + name);
		
		// worldQueue gets one entry per created world, reusing the same timestamp as lastCheck.
		FileConfiguration server = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);
		List<String> addList = server.getStringList("worldQueue");
		// Queue entries are "kingdom-<worldId>,yyyy-MM-dd HH:mm:ss,playerName". deleteWorld matches
		// on the first comma-separated field, so this layout must stay in step with it.
		addList.add("kingdom-" + playerData.getString("worldId") + "," + format.format(date) + "," + player.getName());
		server.set("worldQueue", addList);
		
		try {
			server.save(zKingdoms.serverData.serverfile);
		}catch(IOException e) {
			e.printStackTrace();
		}
		
		
		try {
			wConfig.save(wFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// For frozen worlds the configured time is applied again as the last change to the world.
		if(!zKingdoms.instance.getConfig().getBoolean("Light Cycle.Enabled")) {
			
			Bukkit.getWorld(name).setTime(zKingdoms.instance.getConfig().getInt("Light Cycle.Time"));
		}
		
		System.out.println("[zKingdoms] " + player.getName() + " has created a world: " + name);		
		
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Created")));
	}
	
	
	// Deleting World AKA ERASING ALL DATA
	
	public void deleteWorld(OfflinePlayer player) {
		// An online owner is looked up by name so they can see progress messages.
		if(player.isOnline()) {
			Bukkit.getPlayer(player.getName()).sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Deleting")));
		}
		File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		String name = "kingdom-" + playerData.getString("worldId");
		
		// removing junk data
		
		playerData.set("world", null);
		playerData.set("hasWorld", false);
		playerData.set("worldType", "none");
		playerData.set("worldMembers", null);
		
		try {
			playerData.save(playerFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Every occupant, visitors included, is sent back through kickFromWorld before the world
		// is unloaded with saving enabled.
		if(Bukkit.getWorld(name) != null) {
			for(Player all : Bukkit.getWorld(name).getPlayers()) {
				kickFromWorld(all);
			}
			
			Bukkit.unloadWorld(name, true);
		}
		
		try {
			// If deletion fails the method returns here, so the worldQueue entry stays even though
			// the player data above is already cleared.
			FileUtils.deleteDirectory(new File("kingdom-" + playerData.getString("worldId")));
		} catch (IOException e) {
			e.printStackTrace();
			ChatManager.m.consoleError("Error deleting " + player.getName() + "'s world, reason: File Directory");
			ChatManager.m.consoleError("Something is interupting a world deletion! world: " + name);
			return;
		}
		
		FileConfiguration servers = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);
		// The loop reads a separate getStringList result while removals go to rList, so the list
		// being looped over is never changed.
		List<String> rList = servers.getStringList("worldQueue");
		
		for(String s : servers.getStringList("worldQueue")) {
			String[] st = s.split(",");
			
			// Only the first comma field is compared, so for "kingdom-42,<time>,<name>" every
			// entry for kingdom-42 is removed, duplicates included.
			if(st[0].equals("kingdom-" + playerData.getString("worldId"))) {
				rList.remove(s);
			}
			
		}
		
		servers.set("worldQueue", rList);
		
		try {
			servers.save(zKingdoms.serverData.serverfile);
		}catch(IOException e) {
			e.printStackTrace();
		}
		
		
		
		if(player.isOnline()) {
			Bukkit.getPlayer(player.getName()).sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Deleted")));
		}
		
		System.out.println("[zKingdoms] " + player.getName() + " had their world deleted: " + name);
	}
	
	
	
	// Util
	
	public void kickFromWorld(Player player) {
		// Uses the saved return point if one exists; otherwise the player goes to the spawn of the
		// first world in Bukkit.getWorlds().
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		
		if(playerData.get("saveLocation") == null || deserializeLoc(playerData.getString("saveLocation")) == null) {
			player.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
		}else {
			player.teleport(deserializeLoc(playerData.getString("saveLocation")));
		}
		
		
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Kicked")));
	}
	
	
	/**
	 * Counts loaded worlds whose name contains "kingdom-", which is the number of kingdoms active
	 * now, not the number ever created.
	 */
	public int getListActive() {
		int i = 0;
		
		for(World w : Bukkit.getWorlds()) {
			if(w.getName().contains("kingdom-")) {
				i++;
			}
		}
		
		return i;
	}
	
	/**
	 * Opens the caller's kingdom world by name. When borders are enabled it re-applies the border
	 * centre and size from config, then saves.
	 */
	public void loadWorld(Player player) {
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		String name = "kingdom-" + playerData.getString("worldId");
		
		Bukkit.getServer().createWorld(new WorldCreator(name));
		
		if(zKingdoms.instance.getConfig().getBoolean("World Border.Enabled")) {
			Bukkit.getWorld(name).getWorldBorder().setCenter(0.5, 0.5);
			Bukkit.getWorld(name).getWorldBorder().setSize(zKingdoms.instance.getConfig().getInt("World Border.Size"));
			Bukkit.getWorld(name).save();
		}
		
	}
	
	/**
	 * True only while a world named after the player's worldId is loaded.
	 */
	public boolean worldLoaded(Player player) {
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(zKingdoms.serverData.getPlayerFile(player.getUniqueId()));
		
		if(Bukkit.getWorld("kingdom-" + playerData.getString("worldId")) == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Coordinates are floored to whole blocks and yaw and pitch are dropped. For example, x 10.7,
	 * y 64.0, z -3.2 in "kingdom-5" becomes "kingdom-5,10,64,-4".
	 */
	public String serializeLoc(Location l) {
		return l.getWorld().getName() + "," + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ();
	}
	
	/**
	 * Expects the four-field layout that serializeLoc writes. If the named world is not loaded,
	 * Bukkit.getWorld gives null and the Location has no world.
	 */
	public Location deserializeLoc(String s) {
		String[] st = s.split(",");
		
		return new Location(Bukkit.getWorld(st[0]), Integer.parseInt(st[1]), Integer.parseInt(st[2]), Integer.parseInt(st[3]));
	}
	
	public Location getHighestBock(World world, int x , int z) {
		
		// Checks from Y 255 down to Y 1 and returns one above the first non-air block. Y 0 is
		// never checked; if everything is air the result is Y 1.
		for(int i = 255; i > 0; --i) {
			if(new Location(world, x, i , z).getBlock().getType() != Material.AIR) {
				return new Location(world, x, i , z).add(0, 1, 0);
			}
		}
		
		return new Location(world, x, 1, z);
	}
	
	public boolean hasWorld(OfflinePlayer target) {
		// Reads the flag through serverData's cached player config, not by loading the file as the
		// other methods do.
		return zKingdoms.serverData.getPlayerConfig(target.getUniqueId()).getBoolean("hasWorld");
	}

	
	
	
	
	
	
	
}
