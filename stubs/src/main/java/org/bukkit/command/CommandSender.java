// Stand-in for the Bukkit server API, which no registry here serves; written from the plug-in's calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	/** An op has every permission; anyone else only those granted. */
	boolean hasPermission(String permission);

	boolean isOp();
}
