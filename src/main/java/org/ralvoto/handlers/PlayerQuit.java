/*
 * Switches every player who quits to survival game mode as they leave.
 */
package org.ralvoto.handlers;

import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        e.getPlayer().setGameMode(GameMode.SURVIVAL);
    }
}
