/*
 * Covers plugin start and stop, the version command, join and quit handling, and chat formatting
 * and filtering. The enable test stops the per-test server itself and starts another on the same
 * folder. It assigns the inherited server field so that the after-each stop acts on the new one.
 * The join test reaches the private testId of playerJoin by reflection.
 */
package org.ralvoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.ralvoto.listeners.playerJoin;

/** Jobs 1 to 5: enable and disable, version, joins, quits and chat. */
class LifecycleTest extends ServerTest {

	@Test
	void enableWritesTheDataFolderAndCountsStartsAndStopSavesWorlds() throws Exception {
		for (String f : new String[] { "config.yml", "gui.yml", "messages.yml", "System/server.json" }) {
			assertTrue(data(f).isFile(), f);
		}
		assertTrue(data("Players").isDirectory());
		// The start count in server.json is 1 after the first enable.
		assertEquals(1, serverFile().getInt("iteration"));
		// Deleting level.dat first means its reappearance proves that stopping saved the worlds.
		new File("world", "level.dat").delete();
		server.stop();
		assertTrue(new File("world", "level.dat").isFile());
		// With no lines, run returns everything printed since the test began.
		assertTrue(run().contains("[zKingdoms] The plugin has now been successfully activated.\n"));
		assertTrue(run().endsWith("[zKingdoms] The plugin has now been successfully deactivated.\n"));

		// The same folder is reused, so the second start reads the saved count and raises it to 2.
		server = new Server(dir, System.out);
		server.loadPlugin(new File(zKingdoms.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		assertEquals(2, serverFile().getInt("iteration"));
	}

	@Test
	void versionGoesToPlayersAndConsoleWithTheUsage() {
		run("join alice");
		String out = run("alice /zkingdoms", "console /zkingdoms");
		assertEquals(List.of("[zKingdoms] This server is currently running version 2.0", "Usage: /zkingdoms"),
				messages("alice").subList(3, 5));
		// Console output is not stripped, so the colour codes stay in the text.
		assertTrue(out.contains("\u00A7a[zKingdoms] \u00A7fThis server is currently running version 2.0\nUsage: /zkingdoms\n"));
	}

	@Test
	void firstJoinGivesAnUnusedIdAndEveryJoinStoresTheName() throws Exception {
		run("join alice", "join bob");
		String id = playerData("alice").getString("worldId");
		assertTrue(id.matches("[A-Z0-9]{7}"), id);
		assertNotEquals(id, playerData("bob").getString("worldId"));
		// Ids are stored in join order, and the player count rises once per first join.
		assertEquals(List.of(id, playerData("bob").getString("worldId")), serverFile().getStringList("worldIds"));
		assertEquals(2, serverFile().getInt("playerCount"));
		assertEquals(List.of("Welcome, alice!", "Type /world to open your dashboard.", "+ alice"), messages("alice").subList(0, 3));

		// testId, which getId asks until an id is free, knows the ids stored at join.
		Method testId = playerJoin.class.getDeclaredMethod("testId", String.class);
		testId.setAccessible(true);
		// An id already handed out tests true and an unused one false.
		assertTrue((Boolean) testId.invoke(new playerJoin(), id));
		assertFalse((Boolean) testId.invoke(new playerJoin(), "0000000"));

		YamlConfiguration alice = playerData("alice");
		// The name is cleared on disk; rejoining stores it again while the id and the player count
		// stay as they were.
		alice.set("playerName", null);
		alice.save(data("Players/" + Server.offlineId("alice") + ".json"));
		run("quit alice", "join alice");
		assertEquals("alice", playerData("alice").getString("playerName"));
		assertEquals(id, playerData("alice").getString("worldId"));
		assertEquals(2, serverFile().getInt("playerCount"));
	}

	@Test
	void quitMessageIsTheConfiguredOne() {
		run("join alice", "join bob", "quit bob");
		assertEquals("- bob", last("alice"));
	}

	@Test
	void chatIsFormattedForEveryPlayerAndFiltered() {
		run("join alice", "join bob");
		// The original chat event is cancelled and the plugin sends its own formatted line to
		// every player, with both heck and HECK masked as ****.
		assertTrue(run("bob chat oh heck, HECK").endsWith("(cancelled)\n"));
		assertEquals("[world] bob: oh ****, ****", last("alice"));
		assertEquals("[world] bob: oh ****, ****", last("bob"));

		config().set("Chat Filter.Enabled", false);
		run("bob chat heck");
		assertEquals("[world] bob: heck", last("alice"));
		config().set("Chat System.Enabled", false);
		// With the chat system off, the event is left alone and the default <name> format prints.
		assertEquals("<bob> heck\n", run("bob chat heck"));
	}
}
