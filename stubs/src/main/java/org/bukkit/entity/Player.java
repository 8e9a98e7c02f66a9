// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
	String getName();

	void setHealth(double health);

	double getHealth();

	void setFoodLevel(int level);

	int getFoodLevel();

	void kickPlayer(String message);

	Spigot spigot();

	abstract class Spigot {
		/** Brings a dead player back at their respawn point. */
		public abstract void respawn();
	}
}
