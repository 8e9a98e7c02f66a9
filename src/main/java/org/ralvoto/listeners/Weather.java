/*
 * When the Weather Cycle setting is false, cancels weather changes in every world whose name
 * contains "_kingdom".
 */
package org.ralvoto.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.ralvoto.zKingdoms;

public class Weather implements Listener {

	@EventHandler
	public void onWeatherChange(WeatherChangeEvent e) {
		if (!zKingdoms.instance.getConfig().getBoolean("Weather Cycle")) {
			if (e.getWorld().getName().contains("_kingdom")) {
				e.setCancelled(true);
			}
		}
	}
}
