/*
 * Unloads and then deletes kingdom worlds after they have stood empty for configured times. start
 * runs a sync task every 200 ticks, about ten seconds at the normal 20 ticks per second. When
 * Timer.Unload Enabled is on, each run stamps every loaded, occupied world whose name contains
 * "kingdom-" into the worldQueue list of the shared server file. check then ages each entry
 * against Timer.Unload Delay and Timer.Delete Delay, both in seconds. zKingdoms.serverData must be
 * set before start, since both steps read its server file.
 */
package org.ralvoto.utils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;
import org.ralvoto.zKingdoms;

public class timer {

    public static void start() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(zKingdoms.instance, new Runnable() {

            @Override
            public void run() {

                // With Unload Enabled off, no entry is refreshed, but check still runs, so
                // existing entries can still age into deletion.
                if (zKingdoms.instance.getConfig().getBoolean("Timer.Unload Enabled")) {
                    for (World w : Bukkit.getWorlds()) {
                        if (w.getName().contains("kingdom-")) {
                            add(w);
                        }
                    }
                }
                try {
                    check();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }, 0, 200);
    }

    public static void add(World world) {

        // Only occupied worlds are stamped, so an entry's time is the last run that saw a player
        // there, and it starts ageing once the world empties.
        if (world.getPlayers().size() != 0) {

            FileConfiguration server = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);

            File file = new File(world.getWorldFolder(), "world-data.json");
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The same stamp goes into the world's own world-data.json, which also supplies the
            // playerName for the queue entry.
            config.set("lastCheck", format.format(now));

            // Queue entries are stored as "worldName,yyyy-MM-dd HH:mm:ss,playerName"
            List<String> addList = server.getStringList("worldQueue");

            if (addList != null && server.getStringList("worldQueue") != null && server.get("worldQueue") != null) {
                // Every earlier entry for this world, matched case-insensitively, is removed
                // before the fresh one is appended, leaving a single entry for this world.
                for (String s : server.getStringList("worldQueue")) {
                    String st[] = s.split(",");
                    if (st[0].equalsIgnoreCase(world.getName())) {
                        addList.remove(s);
                    }
                }

                addList.add(world.getName() + "," + format.format(now) + "," + config.getString("playerName"));
                server.set("worldQueue", addList);

            } else {
                addList.add(world.getName() + "," + format.format(now) + "," + config.getString("playerName"));
                server.set("worldQueue", addList);

            }

            try {
                server.save(zKingdoms.serverData.serverfile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                config.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    public static void check() throws ParseException {

        int unloadDelay = zKingdoms.instance.getConfig().getInt("Timer.Unload Delay");
        int deleteDelay = zKingdoms.instance.getConfig().getInt("Timer.Delete Delay");

        FileConfiguration server = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (server.getStringList("worldQueue") != null && server.get("worldQueue") != null) {
            for (String s : server.getStringList("worldQueue")) {
                String st[] = s.split(",");

                String time = st[1];

                // Times are stored with their date. For example, 10:00:00 stored and 10:05:30 now
                // gives 330 seconds, and an entry from 23:59:00 checked at 00:01:00 the next day
                // gives 120.
                Date queued = format.parse(time);
                // Formatting and reparsing the current time drops the milliseconds, so both times
                // are whole seconds and the difference divides evenly.
                String nowText = format.format(new Date());
                Date now = format.parse(nowText);
                long millis = now.getTime() - queued.getTime();
                long seconds = millis / 1000;

                OfflinePlayer target = Bukkit.getOfflinePlayer(st[2]);

                // With Unload Delay 300, an entry stamped 10:00:00 qualifies from 10:05:00, and
                // only while the world is still loaded.
                if (seconds >= unloadDelay && Bukkit.getWorld(st[0]) != null && zKingdoms.getInstance().getConfig().getBoolean("Timer.Unload Enabled")) {

                    World world = Bukkit.getWorld(st[0]);

                    File file = new File(world.getWorldFolder(), "world-data.json");

                    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

                    if (target.isOnline()) {
                        Bukkit.getPlayer(target.getName()).sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Automatically Unloaded")));
                    }

                    // Players are moved out first, because Bukkit will not unload a world that
                    // still has players in it.
                    for (Player p : world.getPlayers()){
                        WorldManager.m.kickFromWorld(p);
                    }

                    // The true flag saves the world, and the queue entry stays, so a later pass
                    // can still delete it.
                    Bukkit.unloadWorld(world, true);

                    System.out.println("[zKingdoms] " + config.getString("playerName") + "'s world is now being automatically unloaded.");
                    // Returning here ends this pass, so at most one world is unloaded per run and
                    // later entries wait for the next run.
                    return;
                }

                // This is reached only when the unload branch did not return; with Delete Delay
                // 86400, an entry stamped 10:00:00 qualifies from 10:00:00 the next day.
                if (seconds >= deleteDelay && zKingdoms.getInstance().getConfig().getBoolean("Timer.Delete Enabled")) {

                    // The server file is reloaded, this one entry is removed and the file is saved
                    // before deletion, so the entry is not handled again.
                    FileConfiguration servers = YamlConfiguration.loadConfiguration(zKingdoms.serverData.serverfile);
                    List<String> rList = servers.getStringList("worldQueue");
                    rList.remove(s);
                    servers.set("worldQueue", rList);

                    try {
                        servers.save(zKingdoms.serverData.serverfile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (target.isOnline()) {
                        Bukkit.getPlayer(target.getName()).sendMessage(ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("World.Automatically Deleted")));
                    }

                    System.out.println("[zKingdoms] " + st[2] + "'s world is now being automatically deleted.");

                    WorldManager.m.deleteWorld(Bukkit.getOfflinePlayer(st[2]));

                }
            }
        }
    }
}
