/*
 * Opens the kingdom menu when a player clicks in the air while holding the join item. The item is
 * recognised by the material id and the colour-translated display name in the main config. A
 * player without the use or admin permission gets the configured No Permission text instead.
 */
package org.ralvoto.listeners;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.ralvoto.zKingdoms;
import org.ralvoto.utils.Manager;

public class LobbyItems implements Listener {

	@EventHandler
	public void openMenu(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		Action a = e.getAction();
		// Clicks with an empty hand have no item to compare, so they end here.
		if (e.getItem() == null) {
			return;
		}
		// Only clicks in the air count; clicks on blocks are ignored.
		if (a == Action.RIGHT_CLICK_AIR || a == Action.LEFT_CLICK_AIR) {
			if (e.getItem().getTypeId() == zKingdoms.instance.getConfig().getInt("Join Item.MaterialId")) {
				if (ChatColor.translateAlternateColorCodes('&', zKingdoms.getInstance().getConfig().getString("Join Item.Name"))
						.equals(e.getItem().getItemMeta().getDisplayName())) {
					if (player.hasPermission("zkingdoms.use") || player.hasPermission("zkingdoms.admin")) {
						Manager.menu(player);
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								zKingdoms.instance.getConfig().getString("No Permission")));
					}
				}
			}
		}
	}
}
