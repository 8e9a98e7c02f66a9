/*
 * Creates, enters and deletes per-player worlds named "kingdom_" plus the owner's UUID, and keeps
 * the owner's YAML data file (Kingdom.Type, Kingdom.Public, Kingdom.Spawn) in step with them.
 * createKingdom generates the world, records its type and spawn, and can start a repeating task
 * that deletes the world once it has stood empty long enough. teleportKingdom reads that same data
 * to decide who may enter and where they land. DeleteKingdom and DeleteOfflineKingdom kick
 * occupants, unload the world, remove its folder and reset the type to NONE. Existence checks,
 * activity checks and regeneration go through GeneralManager, and messages go through
 * MessageManager.
 */
package org.ralvoto.utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.ralvoto.zKingdoms;

public class WorldManager implements Listener {

	/**
	 * Shared instance created when the class loads, so callers use WorldManager.wm instead of
	 * constructing their own.
	 */
	public static WorldManager wm = new WorldManager();
	
	/**
	 * Owners always get in, and an inactive world is regenerated first. Guests get in only to a
	 * public world, and to an inactive one only when Allow Others Regeneration regenerates it.
	 * Owner and guest paths use separate gamemode keys.
	 */
	public void teleportKingdom(Player player, OfflinePlayer kingdom) {
		// An unknown world ends the call before any data file is read or any teleport happens.
		if(!GeneralManager.m.worldExists(kingdom)) {
			MessageManager.mm.unknownWorld(player);
			return;
		}
		// Loads the kingdom owner's data file, not the visitor's, so spawn X/Z and the Public flag
		// always come from the owner.
		File playerFile = zKingdoms.serverData.getPlayerFile(kingdom.getUniqueId());
	    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		// Decides ownership by resolving the player's name to an OfflinePlayer and comparing it
		// with the kingdom.
		if(Bukkit.getOfflinePlayer(player.getName()).equals(kingdom)) {
			if(GeneralManager.m.worldActive(kingdom)) {
				MessageManager.mm.sendingToYourWorld(player);
				player.teleport(GeneralManager.m.getHighestBock(Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()), playerData.getInt("Kingdom.Spawn.X"), playerData.getInt("Kingdom.Spawn.Z")));
				// Each branch reads the setting again and compares it without regard to case, so
				// "creative" and "CREATIVE" both match.
				if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Creative")) {
					player.setGameMode(GameMode.CREATIVE);
				}else if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Survival")) {
					player.setGameMode(GameMode.SURVIVAL);
				}else if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Adventure")) {
					player.setGameMode(GameMode.ADVENTURE);
				}else if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Spectator")) {
					player.setGameMode(GameMode.SPECTATOR);
				}else {
					// An unrecognised owner value falls back to Creative, while the guest branches
					// below fall back to Survival.
					player.setGameMode(GameMode.CREATIVE);
				}
			}else {
				MessageManager.mm.regeneratingWorld(player);
				// Regeneration runs before the teleport so that the world lookup by name on the
				// next lines finds a loaded world.
				GeneralManager.m.regenerateKingdom(kingdom);
				MessageManager.mm.sendingToYourWorld(player);
				player.teleport(GeneralManager.m.getHighestBock(Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()), playerData.getInt("Kingdom.Spawn.X"), playerData.getInt("Kingdom.Spawn.Z")));
				if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Creative")) {
					player.setGameMode(GameMode.CREATIVE);
				}else if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Survival")) {
					player.setGameMode(GameMode.SURVIVAL);
				}else if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Adventure")) {
					player.setGameMode(GameMode.ADVENTURE);
				}else if(zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Spectator")) {
					player.setGameMode(GameMode.SPECTATOR);
				}else {
					player.setGameMode(GameMode.CREATIVE);
				}
			}
		}else {
			// Both conditions must hold: the world must be loaded and the owner must have set
			// Kingdom.Public to true.
			if(GeneralManager.m.worldActive(kingdom) && playerData.getBoolean("Kingdom.Public") == true) {
				MessageManager.mm.sendingToWorld(player, kingdom.getName());
				player.teleport(GeneralManager.m.getHighestBock(Bukkit.getWorld("kingdom_" + kingdom.getUniqueId().toString()), playerData.getInt("Kingdom.Spawn.X"), playerData.getInt("Kingdom.Spawn.Z")));
				if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Creative")) {
					player.setGameMode(GameMode.CREATIVE);
				}else if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Survival")) {
					player.setGameMode(GameMode.SURVIVAL);
				}else if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Adventure")) {
					player.setGameMode(GameMode.ADVENTURE);
				}else if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Spectator")) {
					player.setGameMode(GameMode.SPECTATOR);
				}else {
					player.setGameMode(GameMode.SURVIVAL);
				}
			}else {
				// A private kingdom is refused here even when regeneration by others is allowed,
				// because the Public flag is checked on this path too.
				if(zKingdoms.instance.getConfig().getBoolean("Allow Others Regeneration") && playerData.getBoolean("Kingdom.Public") == true) {
					MessageManager.mm.regeneratingWorld(player);
					GeneralManager.m.regenerateKingdom(kingdom);
					MessageManager.mm.sendingToWorld(player, kingdom.getName());
					player.teleport(GeneralManager.m.getHighestBock(Bukkit.getWorld("kingdom_" + kingdom.getUniqueId().toString()), playerData.getInt("Kingdom.Spawn.X"), playerData.getInt("Kingdom.Spawn.Z")));
					if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Creative")) {
						player.setGameMode(GameMode.CREATIVE);
					}else if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Survival")) {
						player.setGameMode(GameMode.SURVIVAL);
					}else if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Adventure")) {
						player.setGameMode(GameMode.ADVENTURE);
					}else if(zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Spectator")) {
						player.setGameMode(GameMode.SPECTATOR);
					}else {
						player.setGameMode(GameMode.SURVIVAL);
					}
				}else {
					// Returning here skips the healing and the join announcement below, which run
					// only after a successful teleport.
					MessageManager.mm.cannotRegenerateKingdom(player);
					return;
				}
			}
		}
		// Food level is set to 20 alongside health when this option is on.
		if(zKingdoms.instance.getConfig().getBoolean("Heal On Kingdom Join")) {
			player.setHealth(20);
			player.setFoodLevel(20);
		}
		// Every player currently in the kingdom world is notified, looked up by the kingdom
		// owner's UUID.
		for(Player all : Bukkit.getWorld("kingdom_" + kingdom.getUniqueId().toString()).getPlayers()) {
			MessageManager.mm.playerJoinedWorld(all, player);
		}
	}
	
	/**
	 * Any type other than FLAT or VOID produces a NORMAL world.
	 */
	public void createKingdom(Player player, worldType type) {
		System.out.println("[zKingdoms] Starting creation of " + player.getName() + "'s world.");
		MessageManager.mm.creatingWorld(player);
			// worlddata.json sits inside the world folder and is written in YAML form through
			// YamlConfiguration at the end of the method.
			File file = new File("kingdom_" + player.getUniqueId().toString(), "worlddata.json");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("[zKingdoms] Nothing to worry about, Its not a major issue. Please report to system admin.");
			}
			// PLAYER_NAME and TYPE go into this file, while Kingdom.Type and the spawn go into the
			// player's data file.
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			config.set("PLAYER_NAME", player.getName());
			File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
		    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
			WorldCreator wc = null;
			if(type == worldType.FLAT) {
				wc = new WorldCreator("kingdom_" + player.getUniqueId().toString()).type(WorldType.FLAT);
				playerData.set("Kingdom.Type", "FLAT");
				config.set("TYPE", "FLAT");
			}else if(type == worldType.VOID){
				// VOID uses a flat preset whose single layer is air, so the world has no ground
				// and needs the platform built below.
				wc = new WorldCreator("kingdom_" + player.getUniqueId().toString()).type(WorldType.FLAT).generatorSettings("3;minecraft:air;2").generateStructures(false);
				playerData.set("Kingdom.Type", "VOID");
				config.set("TYPE", "VOID");
			}else {
				wc = new WorldCreator("kingdom_" + player.getUniqueId().toString()).type(WorldType.NORMAL);
				playerData.set("Kingdom.Type", "NORMAL");
				config.set("TYPE", "NORMAL");
			}
			// Structures are turned off for every type, whatever the branch set above.
			wc.generateStructures(false);
			wc.environment(World.Environment.NORMAL);
			// createWorld loads an existing folder of this name or generates a new one, and later
			// steps fetch the same world again by name.
			World w = Bukkit.getServer().createWorld(wc);
			w.setAnimalSpawnLimit(zKingdoms.instance.getConfig().getInt("Animal Spawn Limit"));
			w.setMonsterSpawnLimit(zKingdoms.instance.getConfig().getInt("Monster Spawn Limit"));
			w.setTime(0);
			if(type == worldType.VOID) {
				// 3x3 stone platform to stand on in an empty world
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(0, 50, 0).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(-1, 50, -1).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(1, 50, -1).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(1, 50, 0).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(1, 50, 1).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(0, 50, 1).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(-1, 50, 1).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(-1, 50, 0).setType(Material.STONE);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getBlockAt(0, 50, -1).setType(Material.STONE);
			}
			// Centring on 0.5, 0.5 puts the border in the middle of block 0,0. With a size of 100,
			// the border runs from -49.5 to 50.5 on each axis.
			if(zKingdoms.instance.getConfig().getBoolean("World Border.Enabled")) {
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getWorldBorder().setCenter(0.5, 0.5);
				Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getWorldBorder().setSize(zKingdoms.instance.getConfig().getInt("World Border.Size"));
			}
			// Teleports land at the highest block of this X/Z, so only X and Z are stored.
			playerData.set("Kingdom.Spawn.X", 0);
			playerData.set("Kingdom.Spawn.Z", 0);
			// Moves the world spawn to x 0, z 0 and keeps the Y that the generator chose.
			Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).setSpawnLocation(0, Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getSpawnLocation().getBlockY(), 0);
			Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).save();
			// Data is saved before worldCreated is sent, so the type and spawn are on disk when
			// the player is told the world exists.
			save(player, playerData);
			try {
				config.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			MessageManager.mm.worldCreated(player);
			System.out.println("[zKingdoms] Kingdom created for " + player.getName());
			if(zKingdoms.instance.getConfig().getBoolean("Kingdom Auto Delete") == true) {
				// Runs every 20 ticks from the start. The counter only falls while the world is
				// empty. With a Kingdom Delete Timer of 3, three empty runs in a row give 2, 1, 0,
				// and the world is deleted on the third.
				new BukkitRunnable() {
					int Timer = (zKingdoms.instance.getConfig().getInt("Kingdom Delete Timer"));
					@Override
					public void run() {
						if(GeneralManager.m.worldExists(player)) {
							// Any occupant resets the countdown below, so the empty runs must come
							// one after another.
							if(GeneralManager.m.playerCount(player) == 0) {
								Timer--;
								if(Timer <= 0) {
									System.out.println("[zKingdoms] " + player + "'s kingdom is being automatically removed.");
									WorldManager.this.DeleteKingdom(player);
									cancel();
								}
							}else {
								Timer = zKingdoms.instance.getConfig().getInt("Kingdom Delete Timer");
							}
						}else {
							// Stops the task if the world was removed by other means, so it never
							// tries to delete a kingdom that no longer exists.
							cancel();
						}
					}
				}.runTaskTimer(zKingdoms.getInstance(), 0l, 20l);	
			}
	}
	
	/**
	 * Takes an OfflinePlayer and does not check worldExists first, so it can be called for owners
	 * who are not online.
	 */
	public void DeleteOfflineKingdom(OfflinePlayer offlinePlayer) {
		File playerFile = zKingdoms.serverData.getPlayerFile(offlinePlayer.getUniqueId());
	    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		// Occupants are kicked first because Bukkit does not unload a world that still has players
		// in it.
		if(GeneralManager.m.worldActive(offlinePlayer) && Bukkit.getWorld("kingdom_" + offlinePlayer.getUniqueId().toString()).getPlayers().size() != 0) {
			for(Player all : Bukkit.getWorld("kingdom_" + offlinePlayer.getUniqueId().toString()).getPlayers()) {
				// With no Reset Message set, a default red text is used. Otherwise '&' colour
				// codes in the configured text are translated.
				if(zKingdoms.instance.getConfig().getString("Reset Message") == null) {
					all.kickPlayer(ChatColor.RED + "The world you where in reset.");
				}else {
					all.kickPlayer(ChatColor.translateAlternateColorCodes('&', zKingdoms.getInstance().getConfig().getString("Reset Message")));
				}
			}
		}
		// Unloads without saving, so no chunks are written back into the folder that is about to
		// be deleted.
		Bukkit.unloadWorld("kingdom_" + offlinePlayer.getUniqueId().toString(), false);
		try {
			FileUtils.deleteDirectory(new File("kingdom_" + offlinePlayer.getUniqueId().toString()));
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("[zKingdoms] Issue deleteing " + offlinePlayer + "'s kingdom.");
			// If deletion fails, the data file keeps its old Kingdom.Type and the owner gets no
			// message.
			return;
		}
		// Type NONE and a private flag mark the owner as having no kingdom.
		playerData.set("Kingdom.Type", "NONE");
		playerData.set("Kingdom.Public", false);
		try {
			// Saves the file directly because the save helper needs an online Player.
			playerData.save(playerFile);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe("[zKingdoms] Could not save " + offlinePlayer.getName() + "'s data file!");
			e.printStackTrace();
		}
		// The owner gets a message only if they are online, looked up again by name.
		if(offlinePlayer.isOnline()) {
			MessageManager.mm.worldDeleted(Bukkit.getPlayer(offlinePlayer.getName()));
		}
	}
	
	public void DeleteKingdom(Player player) {
		File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
	    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
		// Closes whatever inventory view the player has open before any world work starts.
		player.getOpenInventory().close();

		// A missing world only sends the unknown-world message, and nothing is deleted or saved.
		if(!GeneralManager.m.worldExists(player)) {
			MessageManager.mm.unknownWorld(player);
		}else {
			MessageManager.mm.deletingWorld(player);
			if(GeneralManager.m.worldActive(player) && Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getPlayers().size() != 0) {
				for(Player all : Bukkit.getWorld("kingdom_" + player.getUniqueId().toString()).getPlayers()) {
					if(zKingdoms.instance.getConfig().getString("Reset Message") == null) {
						all.kickPlayer(ChatColor.RED + "The world you where in reset.");
					}else {
						all.kickPlayer(ChatColor.translateAlternateColorCodes('&', zKingdoms.getInstance().getConfig().getString("Reset Message")));
					}
				}
			}
			// Same order as DeleteOfflineKingdom: kick, unload without saving, then remove the
			// folder.
			Bukkit.unloadWorld("kingdom_" + player.getUniqueId().toString(), false);
			try {
				FileUtils.deleteDirectory(new File("kingdom_" + player.getUniqueId().toString()));
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("[zKingdoms] Issue deleteing " + player + "'s kingdom.");
				// An IOException leaves the data file untouched and sends no deletion message.
				return;
			}
			playerData.set("Kingdom.Type", "NONE");
			playerData.set("Kingdom.Public", false);
			// Also stops the auto-delete task on its next run, because worldExists no longer
			// holds.
			save(player, playerData);
			if(player.isOnline()) {
				MessageManager.mm.worldDeleted(player);
			}
		}
	}
	
    /**
     * Gets the target file again from the player's UUID, so it writes to the same file that
     * callers loaded playerData from. Save errors are logged and not thrown.
     */
    private void save(Player player, FileConfiguration playerData) {
    	File playerFile = zKingdoms.serverData.getPlayerFile(player.getUniqueId());
        try {
        	playerData.save(playerFile);
        } catch (IOException e) {
            Bukkit.getServer().getLogger().severe("[zKingdoms] Could not save " + player.getName() + "'s data file!");
            e.printStackTrace();
        }
    }
}
