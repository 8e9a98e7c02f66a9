/*
 * Dispatches the player world command. Non-players are refused, and no arguments opens the
 * dashboard menu. Otherwise the first argument, compared case-insensitively, chooses the
 * sub-command. Each handler is a new instance given the full array, so args[0] is the sub-command
 * name. Argument counts are checked before dispatch, so handlers can read args[1] without bounds
 * checks.
 */
package org.ralvoto.commands.world;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.ralvoto.handlers.ChatManager;
import org.ralvoto.handlers.WorldManager;
import org.ralvoto.menus.dashboardGui;

public class worldCommand implements CommandExecutor {

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if (!(s instanceof Player)) {
			s.sendMessage("[zKingdoms] You must be a player to execute this command.");
			return false;
		}
		Player player = (Player) s;

		if (args.length == 0) {
			// Returning false makes Bukkit also send the command's usage text from the plugin
			// description, if one is set.
			dashboardGui.openMainGui(player);
			return false;
		}
		
		// go has no permission check here; it goes straight to WorldManager's goWorld.
		if ((args.length == 1) && (args[0].toLowerCase().equals("go"))) {
			WorldManager.m.goWorld(player);
			return true;
		}

		if ((args.length == 1) && (args[0].toLowerCase().equals("help"))) {

			// The help text needs one of three permissions. A refusal still returns true, so no
			// usage text follows.
			if ((!player.hasPermission("zkingdoms.command.help")) && (!player.hasPermission("zkingdoms.admin"))
					&& (!player.hasPermission("zkingdoms.player"))) {

				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						ChatManager.m.getMsg().getString("No Permission")));
				return true;
			}

			for (String line : ChatManager.m.getMsg().getStringList("Command.Usage")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
			}
			return true;
		}

		if ((args.length == 1)
				&& ((args[0].toLowerCase().equals("list") || (args[0].toLowerCase().equals("memberlist"))))) {
			new MemberList().executeCommand(player, cmd, args);
			return true;
		}

		if ((args.length == 1) && (args[0].toLowerCase().equals("delete"))) {
			new Delete().executeCommand(player, cmd, args);
			return true;
		}
		if ((args.length == 1) && (args[0].toLowerCase().equals("explore"))) {
			new Explore().executeCommand(player, cmd, args);
			return true;
		}

		if ((args.length == 2) && (args[0].toLowerCase().equals("kick"))) {
			new Kick().executeCommand(player, cmd, args);
			return true;
		}

		if ((args.length == 2) && (args[0].toLowerCase().equals("add"))) {
			new Add().executeCommand(player, cmd, args);
			return true;
		}

		if ((args.length == 2) && (args[0].toLowerCase().equals("remove"))) {
			new Remove().executeCommand(player, cmd, args);
			return true;
		}

		if ((args.length == 1) && (args[0].toLowerCase().equals("togglemode"))) {
			new ToggleMode().executeCommand(player, cmd, args);
			return true;
		}

		// Both setdescription and setdesc need at least one word after them, since the handler
		// joins args[1] onward.
		if ((((args.length > 1) && (args[0].toLowerCase().equals("setdescription")))
				|| ((args.length > 1) && (args[0].toLowerCase().equals("setdesc"))))) {
			new SetDescription().executeCommand(player, cmd, args);
			return true;
		}

		// Also reached by a known name with the wrong argument count, for example kick with no
		// player name.
		player.sendMessage(ChatColor.translateAlternateColorCodes('&',
				ChatManager.m.getMsg().getString("Invalid Sub-command")));
		return false;
	}
}
