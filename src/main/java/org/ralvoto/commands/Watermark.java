/*
 * Replies to the command with a fixed, colour-coded version line, whatever the sender or the
 * arguments.
 */
package org.ralvoto.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Watermark implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("§e[zKingdoms] §fYou are currently running version 1.4.");
        return false;
    }
}
