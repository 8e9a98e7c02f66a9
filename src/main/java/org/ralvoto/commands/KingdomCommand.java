/*
 * Handles the kingdom command for players only. It first requires either the use or the admin
 * permission, then picks a subcommand from the arguments: menu, kick, togglemode or explore.
 * Anything else gets a usage or invalid-subcommand message. Kick moves a player who stands in the
 * sender's own kingdom world to the lobby location from the plugin config.
 */
package org.ralvoto.commands;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.ralvoto.zKingdoms;
import org.ralvoto.utils.Manager;
import org.ralvoto.utils.MessageManager;

public class KingdomCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Console and command-block senders are stopped here, because every branch below casts to
		// Player and uses a world.
		if (!(sender instanceof Player)) {
			sender.sendMessage("You must be a player to use this command.");
			return true;
		}

		Player player = (Player) sender;

		// Either permission is enough; admins do not also need the use node.
		if (!player.hasPermission("zkingdoms.use") && !player.hasPermission("zkingdoms.admin")) {
			MessageManager.mm.noPermission(player);
			return true;
		}
		if (args.length == 0) {
			MessageManager.mm.worldCommandUsage(player);
		} else if (args.length > 2) {
			MessageManager.mm.invalidSubCommand(player);
		} else if (args.length == 1 && args[0].equalsIgnoreCase("menu")) {
			Manager.menu(player);
		} else if (args.length == 2 && args[0].equalsIgnoreCase("kick")) {
			Player target = Bukkit.getServer().getPlayer(args[1]);
			// The target must be online and must not be the sender, so a player cannot kick
			// themselves.
			if (target != null && target != player && Bukkit.getServer().getOfflinePlayer(args[1]) != null) {
				// The sender's world name must be their own name plus "_kingdom" (player Alex must
				// stand in "Alex_kingdom"), and the target must be in that same world.
				if (player.getWorld().getName().equals(player.getName() + "_kingdom")) {
					if (target.getWorld().getName().equals(player.getName() + "_kingdom")) {
						// A lobby Y of 0 means no height was set, so the target goes to the
						// highest block at the configured X and Z instead of a fixed Y.
						if (zKingdoms.instance.getConfig().getInt("Lobby.Y-axis") == 0) {
							Bukkit.getPlayer(args[1]).teleport(Manager.getHighestBock(Bukkit.getWorld(zKingdoms.instance.getConfig().getString("Lobby.World")), zKingdoms.instance.getConfig().getInt("Lobby.X-axis"), zKingdoms.instance.getConfig().getInt("Lobby.Z-axis")));
						} else {
							Bukkit.getPlayer(args[1]).teleport(new Location(Bukkit.getWorld(zKingdoms.instance.getConfig().getString("Lobby.World")), zKingdoms.instance.getConfig().getInt("Lobby.X-axis"), zKingdoms.instance.getConfig().getInt("Lobby.Y-axis"), zKingdoms.instance.getConfig().getInt("Lobby.Z-axis")));
						}
						MessageManager.mm.kickedPlayer(player, Bukkit.getPlayer(args[1]));
						MessageManager.mm.kickedMessage(Bukkit.getPlayer(args[1]));
					} else {
						MessageManager.mm.notYourWorld(player);
					}
				} else {
					MessageManager.mm.notYourWorld(player);
				}
			} else {
				MessageManager.mm.unknownPlayer(player);
			}
		} else if (args.length == 1 && args[0].equalsIgnoreCase("togglemode")) {
			Manager.toggleMode(player);
		} else if (args.length == 1 && args[0].equalsIgnoreCase("explore")) {
			Manager.explore(player);
		} else {
			MessageManager.mm.invalidSubCommand(player);
		}
		// Returning true in every case stops Bukkit from printing the command's usage text from
		// plugin.yml.
		return true;
	}
}
