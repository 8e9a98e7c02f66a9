/*
 * An event listener type that declares no handlers or state.
 */
package org.ralvoto.handlers;

import org.bukkit.event.Listener;

public class WorldSettings implements Listener {
}
