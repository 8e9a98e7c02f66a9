/*
 * Replaces the quit broadcast, when the chat system is enabled, with the configured quit text, its
 * %player% set to the leaving player's name and & colour codes translated.
 */
package org.ralvoto.listeners;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.ralvoto.zKingdoms;

public class playerQuit implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (zKingdoms.instance.getConfig().getBoolean("Chat System.Enabled")) {
            String QuitMessage = ChatColor.translateAlternateColorCodes('&', zKingdoms.instance.getConfig().getString("Chat System.Quit").replaceAll("%player%", e.getPlayer().getName()));
            e.setQuitMessage(QuitMessage);
        }
    }
}
