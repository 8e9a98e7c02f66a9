// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit;

public enum WorldType {
	NORMAL, FLAT
}
