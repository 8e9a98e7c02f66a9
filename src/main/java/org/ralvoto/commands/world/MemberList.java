/*
 * Lists the members of the sender's world by calling PlayerManager's listMembers for a player
 * holding the memberlist, admin or general player permission. Anyone else receives the No
 * Permission message.
 */
package org.ralvoto.commands.world;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.PlayerManager;

public class MemberList extends worldCommand {
	public void executeCommand(Player player, Command cmd, String[] args) {
		if ((player.hasPermission("zkingdoms.command.memberlist")) || (player.hasPermission("zkingdoms.admin"))
				|| (player.hasPermission("zkingdoms.player"))) {
			PlayerManager.m.listMembers(player);
		} else {
			player.sendMessage(
					ChatColor.translateAlternateColorCodes('&', ChatManager.m.getMsg().getString("No Permission")));
		}
	}
}
