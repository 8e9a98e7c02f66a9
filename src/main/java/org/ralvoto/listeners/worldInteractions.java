/*
 * Applies kingdom-world rules to every world whose name contains "kingdom-". A player who dies
 * there respawns at the spot of death if configured, and explosions are cancelled unless allowed.
 * Block placing, breaking and interacting are cancelled for players that canPlayerAccess rejects.
 * Events already cancelled by another listener are skipped.
 */
package org.ralvoto.listeners;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.ralvoto.zKingdoms;

public class worldInteractions implements Listener {

    // respawn in world
    @EventHandler(ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent e) {
        // A substring test, so a name such as "old-kingdom-2" also matches.
        if (e.getEntity().getWorld().getName().contains("kingdom-")) {
            if (zKingdoms.instance.getConfig().getBoolean("Respawn In World")) {
                // The death spot is saved first because the forced respawn moves the player to
                // their respawn point; the teleport brings them back.
                Location l = e.getEntity().getLocation();
                e.getEntity().spigot().respawn();
                e.getEntity().teleport(l);
            }
        }
    }

    // block explosions in world unless allowed
    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent e) {
        if (e.getLocation().getWorld().getName().contains("kingdom-")) {
            if (!zKingdoms.instance.getConfig().getBoolean("Allow Explosions")) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent e) {
        if (e.getBlock().getWorld().getName().contains("kingdom-")) {
            if (!zKingdoms.instance.getConfig().getBoolean("Allow Explosions")) {
                e.setCancelled(true);
            }
        }
    }

    // don't allow placing in world without access
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e) {
        // The player's current world decides here, not the block's.
        if (e.getPlayer().getWorld().getName().contains("kingdom-")) {
            if (!canPlayerAccess(e.getPlayer())) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        if (e.getPlayer().getWorld().getName().contains("kingdom-")) {
            if (!canPlayerAccess(e.getPlayer())) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent e) {
        if (e.getPlayer().getWorld().getName().contains("kingdom-")) {
            if (!canPlayerAccess(e.getPlayer())) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Grants access to ops, holders of zkingdoms.admin, everyone when "Allow Guest Interactions"
     * is on, the owner named in the world's data file, or a listed member. The file is only read
     * once the cheaper checks fail, but then it is read on every place, break or interact event.
     */
    public boolean canPlayerAccess(Player player) {

        if (player.isOp()) {
            return true;
        }
        if (player.hasPermission("zkingdoms.admin")) {
            return true;
        }
        if (zKingdoms.instance.getConfig().getBoolean("Allow Guest Interactions")) {
            return true;
        }
        FileConfiguration worldData = YamlConfiguration.loadConfiguration(new File(player.getWorld().getWorldFolder(), "world-data.json"));
        // The owner's name is compared ignoring case.
        if (worldData.getString("playerName").equalsIgnoreCase(player.getName())) {
            return true;
        }
        for (String s : worldData.getStringList("worldMembers")) {

            // Member entries must equal "<uuid>,<name>" exactly, so an entry stored under an old
            // name stops matching after a rename.
            if (s.equals(player.getUniqueId().toString() + "," + player.getName())) {
                return true;
            }
        }

        return false;
    }
}
