// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

public class WorldBorder {
	private double centerX, centerZ, size = 6.0E7;

	public void setCenter(double x, double z) {
		centerX = x;
		centerZ = z;
	}

	public void setSize(double size) {
		this.size = size;
	}
}
