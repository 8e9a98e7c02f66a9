/*
 * Handles the world create command: a permitted player who has no kingdom world yet is shown the
 * creation menu, and anyone else gets a message.
 */
package org.ralvoto.commands.world;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.inventorys.Creation;
import org.ralvoto.utils.GeneralManager;
import org.ralvoto.utils.MessageManager;

public class Create extends worldCommand {

    public void executeCommand(Player player, Command cmd, String[] args) {
        // Holding any one of the three permission nodes is enough, and only a player with none of
        // them is refused.
        if (!player.hasPermission("zkingdoms.command.create")
                && !player.hasPermission("zkingdoms.admin")
                && !player.hasPermission("zkingdoms.player")) {
            MessageManager.mm.noPermission(player);
            return;
        }

        // Having a world already ends in the already-created message instead of the menu.
        if (!GeneralManager.m.worldExists(player)) {
            Creation.openMainGui(player);
            return;
        }

        MessageManager.mm.worldAlreadyCreated(player);
    }
}
