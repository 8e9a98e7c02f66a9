/*
 * Handles the admin reset sub-command. After a permission check it resolves the named player and
 * stops with the No World message when they have no world. Otherwise it warns the target if they
 * are online, deletes their world and confirms to the admin. args[1] is the target name, and the
 * dispatcher only routes here with exactly two arguments, so it always exists.
 */
package org.ralvoto.commands.admin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;

public class Reset extends aworldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if (player.hasPermission("zkingdoms.command.reset") || player.hasPermission("zkingdoms.admin")) {
			OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

			if (WorldManager.m.hasWorld(target) != true) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("World.No World")));
				return;
			}

			// Only an online target can be messaged; an offline one just has the world deleted.
			if (Bukkit.getOfflinePlayer(args[1]).isOnline()) {
				Bukkit.getPlayer(target.getName()).sendMessage(
						ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("Admin.Force Reset Target")
								.replaceAll("%player%", player.getName())));
			}
			WorldManager.m.deleteWorld(target);

			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					ChatManager.m.getMsg().getString("Admin.Force Reset").replaceAll("%player%", target.getName())));

		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
