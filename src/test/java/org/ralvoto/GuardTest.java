/*
 * Checks the protective listeners by playing event lines such as click, place, break, interact,
 * explode, weather, die and tick, and reading whether the server printed (cancelled) after them.
 * Config switches are flipped in the live configuration between calls, so one test shows both a
 * default and its opposite. The idle-world test rewrites worldQueue in System/server.json to
 * backdate entries with ago, then lets ticks drive the unload and delete timers.
 */
package org.ralvoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Jobs 23 to 26: the menu lock, the world guard, the weather and idle worlds. */
class GuardTest extends ServerTest {

	@Test
	void itemsCannotBeTakenOutOfPluginMenus() {
		create("alice", 13);
		run("alice /world");
		// A plain click on the dashboard's slot 13 is cancelled, while slot 0 of the same menu
		// shows that not every click is.
		assertTrue(cancelled("alice click 13"));
		run("alice /world");
		assertFalse(cancelled("alice click 0"));
		assertTrue(cancelled("alice click 13 DROP_ONE_SLOT"));
	}

	@Test
	void guestsCannotBuildBreakOrInteractButOwnersAndMembersCan() {
		ownerInWorld("alice", "bob");
		// Clicking slot 0 of the explore menu sends bob into alice's world as a guest.
		run("bob /world explore", "bob click 0");
		assertTrue(cancelled("bob place 1 4 1"));
		assertTrue(cancelled("bob break 0 3 0"));
		assertTrue(cancelled("bob interact 0 3 0"));
		assertFalse(cancelled("alice place 1 4 1"));
		run("alice /world add bob");
		// Once added as a member, bob may break the block alice placed at 1 4 1.
		assertFalse(cancelled("bob break 1 4 1"));
		// Neither joining nor building in the main world is touched by the guard, since it is not
		// a kingdom.
		assertFalse(cancelled("join carl"));
		assertFalse(cancelled("carl place 5 64 5"));
	}

	@Test
	void accessGoesToOpsAdminsAndEveryoneWhenGuestsMayInteract() {
		ownerInWorld("alice", "bob");
		run("join carl", "perm carl zkingdoms.player", "bob /world explore", "bob click 0", "carl /world explore", "carl click 0");
		// Op on bob and the zkingdoms.admin node on carl each lift the guest restriction.
		run("op bob", "perm carl zkingdoms.admin");
		assertFalse(cancelled("bob place 1 4 1"));
		assertFalse(cancelled("carl place 2 4 2"));
		run("join dan", "perm dan zkingdoms.player", "dan /world explore", "dan click 0");
		assertTrue(cancelled("dan place 3 4 3"));
		config().set("Allow Guest Interactions", true);
		// dan, a plain guest, is blocked until Allow Guest Interactions is switched on.
		assertFalse(cancelled("dan place 3 4 3"));
	}

	@Test
	void explosionsInKingdomsAreCancelledUnlessAllowedAndDeathsRespawnInPlace() {
		ownerInWorld("alice", "bob");
		String world = worldOf("alice");
		// One explosion in a kingdom prints two (cancelled) lines; the same in the main world
		// prints nothing.
		assertEquals("(cancelled)\n(cancelled)\n", run("explode " + world + " 0 3 0"));
		assertEquals("", run("explode world 0 63 0"));
		config().set("Allow Explosions", true);
		assertEquals("", run("explode " + world + " 0 3 0"));

		run("alice die");
		assertEquals(world, player("alice").getWorld().getName());
		// She respawns in her flat world at block height 4, its stored spawn.
		assertEquals(4, player("alice").getLocation().getBlockY());
		config().set("Respawn In World", false);
		run("alice /world go", "alice die");
		assertEquals("world", player("alice").getWorld().getName());
	}

	@Test
	void weatherHoldsStillUnlessTheCycleIsOn() {
		assertTrue(cancelled("weather world"));
		config().set("Weather Cycle", true);
		assertFalse(cancelled("weather world"));
	}

	@Test
	void emptyWorldsAreUnloadedAndThenDeletedAfterTheirDelays() throws Exception {
		create("alice", 13);
		create("bob", 13);
		run("bob /world go");
		String world = worldOf("alice");
		YamlConfiguration server = serverFile();
		// Entries read world,yyyy-MM-dd HH:mm:ss,owner. Alice's entry is backdated ten minutes and
		// bob's existing entry is kept; bob stands in his own world, so it is not empty.
		server.set("worldQueue", List.of(world + "," + ago(10 * 60) + ",alice", serverFile().getStringList("worldQueue").get(1)));
		server.save(data("System/server.json"));

		run("tick 1");
		assertNull(Bukkit.getWorld(world));
		assertNotNull(Bukkit.getWorld(worldOf("bob")));
		assertEquals(msg("World.Automatically Unloaded"), last("alice"));
		// Alice's entry is 600 seconds old and 900 seconds have not yet passed, so 200 ticks leave
		// the folder in place; with 500, which 600 exceeds, it is deleted.
		config().set("Timer.Delete Enabled", true);
		config().set("Timer.Delete Delay", 900);
		run("tick 200");
		assertTrue(new File(world).exists());

		config().set("Timer.Delete Delay", 500);
		run("tick 200");
		assertFalse(new File(world).exists());
		assertFalse(playerData("alice").getBoolean("hasWorld"));
		assertTrue(messages("alice").contains(msg("World.Automatically Deleted")));
		assertTrue(new File(worldOf("bob")).exists());
		// Only alice's entry leaves the queue, and bob's remains.
		assertEquals(1, serverFile().getStringList("worldQueue").size());

		String bobs = worldOf("bob");
		config().set("Timer.Delete Delay", 86400);
		run("quit bob");
		server = serverFile();
		// 25 hours is 90000 seconds, more than the 86400-second delay, once bob has quit.
		server.set("worldQueue", List.of(bobs + "," + ago(25 * 60 * 60) + ",bob"));
		server.save(data("System/server.json"));
		run("tick 200", "tick 200");
		assertFalse(new File(bobs).exists());
	}

	/**
	 * Gives the time the given number of seconds before now in the queue's timestamp pattern;
	 * ago(600) is ten minutes back.
	 */
	static String ago(long seconds) {
		return LocalDateTime.now().minusSeconds(seconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
