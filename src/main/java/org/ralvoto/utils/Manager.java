/*
 * Manages per-player worlds named after the player plus "_kingdom": it picks which menu to open,
 * creates the world in one of three terrain styles, teleports players in with a configured game
 * mode, toggles a public flag and deletes worlds. Each player's settings live in a YAML file from
 * zKingdoms.serverData that is loaded fresh on every call and saved back after changes. Whether a
 * kingdom exists is judged by a folder of that name on disk, while whether it is running is judged
 * from Bukkit's list of loaded worlds. createKingdom also starts a once-per-second task that calls
 * resetKingdom after the world has stayed empty long enough.
 */
package org.ralvoto.utils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;
import org.ralvoto.zKingdoms;
import org.ralvoto.menus.Create;
import org.ralvoto.menus.Dashboard;
import org.ralvoto.menus.Explore;

public class Manager
  implements Listener
{
  public static Manager m;
  
  /**
   * Sends players with no kingdom folder on disk to the creation menu and everyone else to the
   * dashboard.
   */
  public static void menu(Player p)
  {
    if (!worldExists(p)) {
      Create.openMainGui(p);
    } else {
      Dashboard.openMainGui(p);
    }
  }
  
  /**
   * Unlike worldExists, this checks loaded worlds rather than the disk, and it matches the name
   * without regard to case.
   */
  public static boolean worldActive(Player p)
  {
    Iterator<World> iterator = Bukkit.getWorlds().iterator();
    while (iterator.hasNext())
    {
      World w = iterator.next();
      if (w.getName().equalsIgnoreCase(p.getName() + "_kingdom")) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Opens the explore menu only when at least one loaded world has "_kingdom" in its name and at
   * least one online player has Kingdom.Public set. The two counts are taken separately, so a
   * public flag belonging to a player whose world is unloaded still counts.
   */
  public static void explore(Player p)
  {
    int i = 0;
    for (World w : Bukkit.getWorlds()) {
      if (w.getName().contains("_kingdom")) {
        i++;
      }
    }
    // Only online players' files are read, so a public kingdom whose owner is offline is not
    // counted here.
    int publicKingdomCount = 0;
    for (Player p1 : Bukkit.getOnlinePlayers())
    {
      File playerFile = zKingdoms.serverData.getPlayerFile(p1.getUniqueId());
      FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
      if (playerData.getBoolean("Kingdom.Public")) {
        publicKingdomCount++;
      }
    }
    if ((i == 0) || (publicKingdomCount == 0)) {
      MessageManager.mm.noWorldsPublic(p);
    } else {
      Explore.openMainGui(p);
    }
  }
  
  /**
   * Flips Kingdom.Public in the player's file. A missing key reads as false, so the first toggle
   * makes the kingdom public and sends message mode 2. Making it private sends mode 1.
   */
  public static void toggleMode(Player p)
  {
    File playerFile = zKingdoms.serverData.getPlayerFile(p.getUniqueId());
    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
    if (playerData.getBoolean("Kingdom.Public"))
    {
      playerData.set("Kingdom.Public", false);
      MessageManager.mm.worldModeChanged(p, 1);
    }
    else if (!playerData.getBoolean("Kingdom.Public"))
    {
      playerData.set("Kingdom.Public", true);
      MessageManager.mm.worldModeChanged(p, 2);
    }
    else
    {
      playerData.set("Kingdom.Public", true);
      MessageManager.mm.worldModeChanged(p, 2);
    }
    try
    {
      playerData.save(playerFile);
    }
    catch (IOException e)
    {
      Bukkit.getServer().getLogger().severe("[zKingdoms] Could not save " + p.getName() + "'s data file!");
      e.printStackTrace();
    }
  }
  
  /**
   * Type 1 builds normal terrain, 2 a flat world and 3 a void world; any other value falls back to
   * normal terrain. Each branch records the chosen style under Kingdom.Type, and every world
   * starts at time 0 with spawn limits taken from the config.
   */
  public static void createKingdom(Player p, int type)
  {
    System.out.println("[zKingdoms] Attempting to create a kingdom for " + p.getName());
    
    MessageManager.mm.creatingWorld(p);
    
    File playerFile = zKingdoms.serverData.getPlayerFile(p.getUniqueId());
    FileConfiguration playerData = YamlConfiguration.loadConfiguration(playerFile);
    if (type == 1)
    {
      WorldCreator wc = new WorldCreator(p.getName() + "_kingdom").type(WorldType.NORMAL);
      wc.generateStructures(false);
      wc.environment(World.Environment.NORMAL);
      World w = Bukkit.getServer().createWorld(wc);
      
      w.setAnimalSpawnLimit(zKingdoms.instance.getConfig().getInt("Animal Spawn Limit"));
      w.setMonsterSpawnLimit(zKingdoms.instance.getConfig().getInt("Monster Spawn Limit"));
      w.setTime(0L);
      playerData.set("Kingdom.Type", "NORMAL");
    }
    else if (type == 2)
    {
      WorldCreator wc = new WorldCreator(p.getName() + "_kingdom").type(WorldType.FLAT);
      wc.generateStructures(false);
      wc.environment(World.Environment.NORMAL);
      World w = Bukkit.getServer().createWorld(wc);
      
      w.setAnimalSpawnLimit(zKingdoms.instance.getConfig().getInt("Animal Spawn Limit"));
      w.setMonsterSpawnLimit(zKingdoms.instance.getConfig().getInt("Monster Spawn Limit"));
      w.setTime(0L);
      playerData.set("Kingdom.Type", "FLAT");
    }
    else if (type == 3)
    {
      // A flat world built from this generator preset string, with structures turned off.
      WorldCreator wc = new WorldCreator(p.getName() + "_kingdom").type(WorldType.FLAT).generatorSettings("3;minecraft:air;2").generateStructures(false);
      wc.generateStructures(false);
      wc.environment(World.Environment.NORMAL);
      World w = Bukkit.getServer().createWorld(wc);
      
      w.setAnimalSpawnLimit(zKingdoms.instance.getConfig().getInt("Animal Spawn Limit"));
      w.setMonsterSpawnLimit(zKingdoms.instance.getConfig().getInt("Monster Spawn Limit"));
      w.setTime(0L);
      // Puts a single stone block at (0, 50, 0) so that getHighestBock has something to find when
      // scanning the column at x 0, z 0. A teleport then lands the player on it at y 51.
      Bukkit.getWorld(p.getName() + "_kingdom").getBlockAt(0, 50, 0).setType(Material.STONE);
      playerData.set("Kingdom.Type", "VOID");
    }
    else
    {
      WorldCreator wc = new WorldCreator(p.getName() + "_kingdom").type(WorldType.NORMAL);
      wc.generateStructures(false);
      wc.environment(World.Environment.NORMAL);
      World w = Bukkit.getServer().createWorld(wc);
      
      w.setAnimalSpawnLimit(zKingdoms.instance.getConfig().getInt("Animal Spawn Limit"));
      w.setMonsterSpawnLimit(zKingdoms.instance.getConfig().getInt("Monster Spawn Limit"));
      w.setTime(0L);
      playerData.set("Kingdom.Type", "NORMAL");
    }
    try
    {
      playerData.save(playerFile);
    }
    catch (IOException e)
    {
      Bukkit.getServer().getLogger().severe("[zKingdoms] Could not save " + p.getName() + "'s data file!");
      e.printStackTrace();
    }
    MessageManager.mm.worldCreated(p);
    
    System.out.println("[zKingdoms] Kingdom created for " + p.getName());
    
    // Runs every 20 ticks, about once per second, and counts the seconds the world stays empty.
    // For example, with a Kingdom Delete Timer of 300, the world is deleted after 300 empty runs
    // in a row. Any player in the world resets the count to the configured value.
    new BukkitRunnable()
    {
      int Timer = zKingdoms.instance.getConfig().getInt("Kingdom Delete Timer");
      
      public void run()
      {
        // If the kingdom folder has been removed some other way, the task cancels itself instead
        // of trying to delete the world again.
        if (Manager.worldExists(p)) {
          // playerCount also returns 0 when the world is not loaded, so the countdown keeps
          // running for unloaded kingdoms.
          if (Manager.playerCount(p.getName() + "_kingdom") == 0)
          {
            this.Timer -= 1;
            if (this.Timer <= 0)
            {
              System.out.println("[zKingdoms] " + p + "'s kingdom is being automatically removed.");
              Manager.resetKingdom(p.getName() + "_kingdom", 1);
              cancel();
            }
          }
          else
          {
            this.Timer = zKingdoms.instance.getConfig().getInt("Kingdom Delete Timer");
          }
        } else {
          cancel();
        }
      }
    }.runTaskTimer(zKingdoms.getInstance(), 0L, 20L);
  }
  
  /**
   * The kingdom folder must exist on disk. If the world is not loaded, it is loaded first and its
   * spawn is moved to x 0, z 0, keeping its Y value. The player is then placed on the top block of
   * that column and given the owner or guest game mode.
   */
  public static void teleportKingdom(Player p, Player kingdomPlayer, String kingdomname)
  {
    if (!FileUtils.getFile(kingdomname).exists())
    {
      MessageManager.mm.unknownWorld(p);
      
      return;
    }
    boolean loaded = false;
    for (Iterator<World> iterator = Bukkit.getServer().getWorlds().iterator(); iterator.hasNext();)
    {
      World w = iterator.next();
      if (w.getName().equals(kingdomname)) {
        loaded = true;
      }
    }
    if (!loaded)
    {
      MessageManager.mm.regeneratingWorld(p);
      
      // A WorldCreator with only a name loads the existing folder of that name.
      Bukkit.getServer().createWorld(new WorldCreator(kingdomname));
      Bukkit.getWorld(kingdomname).setSpawnLocation(0, Bukkit.getWorld(kingdomname).getSpawnLocation().getBlockY(), 0);
      Bukkit.getWorld(kingdomname).save();
    }
    // Using 0.5 places the player in the centre of block column 0, 0 rather than on its corner.
    p.teleport(getHighestBock(Bukkit.getWorld(kingdomname), 0.5F, 0.5F));
    if (zKingdoms.instance.getConfig().getBoolean("Heal On Join"))
    {
      p.setHealth(20);
      p.setFoodLevel(20);
    }
    // The kingdom belongs to the player when its name is the player's own kingdom name
    if (kingdomname.equalsIgnoreCase(p.getName() + "_kingdom")) {
      // Any Owner Gamemode value that is not one of the four names gives Creative.
      if (zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Creative")) {
        p.setGameMode(GameMode.CREATIVE);
      } else if (zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Survival")) {
        p.setGameMode(GameMode.SURVIVAL);
      } else if (zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Adventure")) {
        p.setGameMode(GameMode.ADVENTURE);
      } else if (zKingdoms.instance.getConfig().getString("Owner Gamemode").equalsIgnoreCase("Spectator")) {
        p.setGameMode(GameMode.SPECTATOR);
      } else {
        p.setGameMode(GameMode.CREATIVE);
      }
      MessageManager.mm.sendingToYourWorld(p);
    } else {
      // Any Guest Gamemode value that is not one of the four names gives Survival.
      if (zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Creative")) {
        p.setGameMode(GameMode.CREATIVE);
      } else if (zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Survival")) {
        p.setGameMode(GameMode.SURVIVAL);
      } else if (zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Adventure")) {
        p.setGameMode(GameMode.ADVENTURE);
      } else if (zKingdoms.instance.getConfig().getString("Guest Gamemode").equalsIgnoreCase("Spectator")) {
        p.setGameMode(GameMode.SPECTATOR);
      } else {
        p.setGameMode(GameMode.SURVIVAL);
      }
      MessageManager.mm.sendingToWorld(p, kingdomPlayer.getName());
    }
    // Notifies every player currently listed in the kingdom world that this player has joined.
    for (Player a : Bukkit.getWorld(kingdomname).getPlayers()) {
      MessageManager.mm.playerJoinedWorld(a, p);
    }
  }
  
  /**
   * Scans downward from y 255 to y 1 and returns the position one block above the first block that
   * is not air. If the whole column is air, it returns y 1. For example, in a void kingdom with
   * stone at y 50, it returns y 51.
   */
  public static Location getHighestBock(World world, float x, float z)
  {
    int i = 255;
    while (i > 0)
    {
      if (new Location(world, x, i, z).getBlock().getType() != Material.AIR) {
        return new Location(world, x, i, z).add(0, 1, 0);
      }
      i--;
    }
    return new Location(world, x, 1, z);
  }
  
  /**
   * Returns 0 when no loaded world has this name.
   */
  public static int playerCount(String worldname)
  {
    int i = 0;
    if (Bukkit.getWorld(worldname) != null)
    {
      for (Player worldPlayer : Bukkit.getWorld(worldname).getPlayers()) {
        i++;
      }
      return i;
    }
    return i;
  }
  
  public static boolean worldExists(Player p)
  {
    // The path is relative, so this checks the server's working directory, which is where the
    // worlds are created.
    if (FileUtils.getFile(p.getName() + "_kingdom").exists()) {
      return true;
    }
    return false;
  }
  
  /**
   * Kicks everyone in the matching loaded world, unloads it and deletes its folder from disk. The
   * kick message comes from the config with & colour codes translated, or a default red message is
   * used when the key is missing.
   */
  public static void resetKingdom(String worldname, int i)
  {
    System.out.println("[zKingdoms] Attempting to delete " + worldname);
    for (World w : Bukkit.getWorlds()) {
      if ((w.getName().equals(worldname)) && 
        (w.getPlayers().size() != 0)) {
        for (Player all : w.getPlayers()) {
          if (zKingdoms.instance.getConfig().getString("Kick Message") == null) {
            all.kickPlayer(ChatColor.RED + "The kingdom you where in has been reset");
          } else {
            all.kickPlayer(ChatColor.translateAlternateColorCodes('&', zKingdoms.getInstance().getConfig().getString("Kick Message")));
          }
        }
      }
    }
    // The world is unloaded without saving so that its files are not written again while the
    // folder is being deleted.
    Bukkit.unloadWorld(worldname, false);
    try
    {
      FileUtils.deleteDirectory(new File(worldname));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      System.out.println("[zKingdoms] Issue deleteing " + worldname);
      return;
    }
    System.out.println("[zKingdoms] " + worldname + " has been successfully deleted.");
  }
}
