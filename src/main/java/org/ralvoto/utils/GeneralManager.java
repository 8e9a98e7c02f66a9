/*
 * Manages per-player "kingdom" worlds. Each world is named "kingdom_" plus the owner's UUID, and
 * every method builds that name to find the loaded world or its folder. The methods check whether
 * a kingdom is loaded or saved on disk, find a standing spot above the highest solid block, flip a
 * kingdom between public and private in two YAML files, count its players, recreate and resave it,
 * and pick which menu to open. Callers share the instance in m, and player messages go through
 * MessageManager.mm.
 */
package org.ralvoto.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.ralvoto.inventorys.Creation;
import org.ralvoto.inventorys.Dashboard;
import org.ralvoto.inventorys.Exploration;
import org.ralvoto.zKingdoms;

public class GeneralManager implements Listener {
	
	/**
	 * Shared instance used by callers; it holds no state of its own.
	 */
	public static GeneralManager m = new GeneralManager();
	
	/**
	 * Matches names case-insensitively against loaded worlds only, so a kingdom that is saved on
	 * disk but not loaded gives false.
	 */
	public boolean worldActive(OfflinePlayer kingdom) {
		for(World world : Bukkit.getWorlds()) {
			if(world.getName().equalsIgnoreCase("kingdom_" + kingdom.getUniqueId().toString())) {
				return true;
			}
			
		}
		return false;
	}

	/**
	 * A bare name resolves against the server's working directory, so this is true for any folder
	 * or file named kingdom_<uuid> there, whether or not the world is loaded.
	 */
	public boolean worldExists(OfflinePlayer kingdom) {
		if(FileUtils.getFile("kingdom_" + kingdom.getUniqueId().toString()).exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Scans down from y=255 to y=1 and returns one block above the first non-air block. For
	 * example, grass at y=64 under air gives y=65. If every block is air it falls back to y=1, and
	 * x and z pass through unchanged.
	 */
	public Location getHighestBock(World world, float x, float z) {
		for(int y = 255; y > 0; y--) {
			if(new Location(world, x, y, z).getBlock().getType() != Material.AIR) {
				return new Location(world, x, y, z).add(0, 1, 0);
			}
		}
		return new Location(world, x, 1, z);
	}
	
	/**
	 * Only the player's data file decides the current mode. The inverted value is written to both
	 * that file and worlddata.json in the kingdom folder. Code 1 tells MessageManager the kingdom
	 * is now private and code 2 that it is now public.
	 */
	public void toggleMode(Player player) {
		
		File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		File file =  new File("kingdom_" + player.getUniqueId().toString(), "worlddata.json");
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		
		if(playerData.getBoolean("Kingdom.Public")) {
			playerData.set("Kingdom.Public", false);
			MessageManager.mm.worldModeChanged(player, 1);
			config.set("Public", false);
			
		} else {
			playerData.set("Kingdom.Public", true);
			config.set("Public", true);
			MessageManager.mm.worldModeChanged(player, 2);

		}
		
		// Each save has its own try, so a failure on the player file still lets the world file be
		// written.
		try {
			playerData.save(playerFile);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe("[zKingdoms] Could not save " + player.getName() + "'s data file!");
			e.printStackTrace();
		}
		
		try {
			config.save(file);
		} catch (IOException e) {
			
			e.printStackTrace();
			Bukkit.getServer().getLogger().severe("[zKingdoms] Could not save " + player.getName() + "'s world data file!");
		}
		
	}
	
	/**
	 * Returns 0 when the kingdom world is not loaded; otherwise it returns the number of players
	 * currently in it.
	 */
	public int playerCount(OfflinePlayer offlinePlayer) {
		int i = 0;
		if(Bukkit.getWorld("kingdom_" + offlinePlayer.getUniqueId().toString()) != null) {
			for(@SuppressWarnings("unused") Player player : Bukkit.getWorld("kingdom_" + offlinePlayer.getUniqueId().toString()).getPlayers()) {
				i++;
			}
			
			return i;
		} else {
			return i;
		}

	}
	
	/**
	 * createWorld loads the folder if it exists or generates a new world. The spawn is then moved
	 * to x=0, z=0 at the old spawn height, and the world is saved.
	 */
	public void regenerateKingdom(OfflinePlayer kingdom) {
		Bukkit.getServer().createWorld(new WorldCreator("kingdom_" + kingdom.getUniqueId().toString()));
		Bukkit.getWorld("kingdom_" + kingdom.getUniqueId().toString()).setSpawnLocation(0, Bukkit.getWorld("kingdom_" + kingdom.getUniqueId().toString()).getSpawnLocation().getBlockY(), 0);
		Bukkit.getWorld("kingdom_" + kingdom.getUniqueId().toString()).save();
	}
	
  	/**
  	 * A kingdom folder on disk sends the player to the dashboard; otherwise they get the creation
  	 * menu.
  	 */
  	public void menu(Player player) {
  		if(worldExists(player)) {
			Dashboard.openMainGui(player);
  		} else {
  			Creation.openMainGui(player);
  		}
  	}
  	
  	
  	/**
  	 * Exploration opens only if some loaded world name contains "kingdom_" and some online player
  	 * has Kingdom.Public set. The two counts are taken independently.
  	 */
  	public void explore(Player player) {
  		
  		int i = 0;
  		for(World w : Bukkit.getWorlds()) {
  			
  			if(w.getName().contains("kingdom_")) {
  				i++;
  			}
  		}
  		int publicCount = 0;
  		// Every online player's data file is read from disk on each call, and offline owners are
  		// never counted.
  		for(Player p : Bukkit.getOnlinePlayers()) {
  			
  			File playerFile = zKingdoms.serverData.getPlayerFile(p.getUniqueId());
        	FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
        	
        	if(playerData.getBoolean("Kingdom.Public")) {
        		publicCount++;
        	}
  			
  		}
  		
  		if(!(i == 0) && !(publicCount == 0)) {
  			Exploration.openMainGui(player);
  		} else {
  			MessageManager.mm.noWorldsPublic(player);
  		}
  	}


	

	


}
