/*
 * Sends a permitted player to their own kingdom world and regenerates it first when it exists but
 * is not active. A player with no world is shown the creation menu instead.
 */
package org.ralvoto.commands.world;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.inventorys.Creation;
import org.ralvoto.utils.GeneralManager;
import org.ralvoto.utils.MessageManager;
import org.ralvoto.utils.WorldManager;

public class Home extends worldCommand {

    public void executeCommand(Player player, Command cmd, String[] args) {
        if (!player.hasPermission("zkingdoms.command.home")
                && !player.hasPermission("zkingdoms.admin")
                && !player.hasPermission("zkingdoms.player")) {
            MessageManager.mm.noPermission(player);
            return;
        }

        // The world checks use the offline-player record fetched by the player's name, not the
        // online player object.
        if (GeneralManager.m.worldExists(Bukkit.getOfflinePlayer(player.getName()))) {
            if (!GeneralManager.m.worldActive(Bukkit.getOfflinePlayer(player.getName()))) {
                MessageManager.mm.regeneratingWorld(player);
                // Regeneration is called twice, once with the online player and once with the
                // offline record of the same name.
                GeneralManager.m.regenerateKingdom(player);
                GeneralManager.m.regenerateKingdom(Bukkit.getOfflinePlayer(player.getName()));
            }
            // The teleport runs after the regeneration step, whether or not that step ran.
            WorldManager.wm.teleportKingdom(player, Bukkit.getOfflinePlayer(player.getName()));
            return;
        }

        Creation.openMainGui(player);
    }
}
