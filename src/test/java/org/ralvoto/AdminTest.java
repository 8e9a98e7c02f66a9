/*
 * Plays /aworld command lines against a freshly started server in each test and compares each
 * player's received messages with entries read from messages.yml. It covers the usage text, forced
 * world reset, statistics, summoning, config reload and refusals. Worlds come from the shared
 * create and ownerInWorld helpers, and rights come either from a perm line naming a node or from
 * op.
 */
package org.ralvoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Jobs 18 to 22: /aworld. */
class AdminTest extends ServerTest {

	@Test
	void usageListsTheAdminLines() {
		run("join admin", "admin /aworld");
		List<String> usage = lines("Admin.Usage");
		// The admin receives the Admin.Usage lines and then one more line, the short usage, so the
		// last size+1 messages without the final one must equal the configured list.
		assertEquals(usage, tail("admin", usage.size() + 1).subList(0, usage.size()));
		assertEquals("Usage: /aworld [reset|stats|summon|reload]", last("admin"));
	}

	@Test
	void resetDeletesAPlayersWorldAndTellsBoth() {
		create("alice", 13);
		String world = worldOf("alice");
		// Only the zkingdoms.admin node is granted here, not op.
		run("join admin", "perm admin zkingdoms.admin", "admin /aworld reset alice");
		assertEquals(msg("Admin.Force Reset", "%player%", "alice"), last("admin"));
		// Checked with contains because alice gets World.Deleted after this notice, as the next
		// assertion shows.
		assertTrue(messages("alice").contains(msg("Admin.Force Reset Target", "%player%", "admin")));
		assertEquals(msg("World.Deleted"), last("alice"));
		assertNull(Bukkit.getWorld(world));
		// The world folder sits in the working directory under the world's own name.
		assertFalse(new File(world).exists());
		assertFalse(playerData("alice").getBoolean("hasWorld"));
		// A second reset of the same player and a reset of an unknown name both answer World.No
		// World.
		run("admin /aworld reset alice");
		assertEquals(msg("World.No World"), last("admin"));
		run("admin /aworld reset nobody");
		assertEquals(msg("World.No World"), last("admin"));
	}

	@Test
	void statsShowActiveWorldsAndPlayers() {
		create("alice", 13);
		create("bob", 15);
		// The extra word after statistics is accepted; the counts are alice's and bob's worlds and
		// the three online players, admin included.
		run("join admin", "perm admin zkingdoms.command.stats", "admin /aworld statistics now");
		assertEquals(List.of("Active worlds: 2", "Players online: 3"), tail("admin", 2));
	}

	@Test
	void summonMovesPlayersToTheAdmin() {
		ownerInWorld("alice", "bob");
		// The partial name ali resolves to alice, who is pulled from her kingdom to the admin's
		// world.
		run("join admin", "op admin", "admin /aworld summon ali");
		assertEquals("world", player("alice").getWorld().getName());
		assertEquals(msg("Admin.Force Summon", "%player%", "alice"), last("admin"));
		assertEquals(msg("Admin.Force Summoned", "%player%", "admin"), last("alice"));
		run("alice /world go", "admin /aworld summon all");
		assertEquals("world", player("alice").getWorld().getName());
		assertTrue(messages("admin").contains(msg("Admin.Force Summoned all")));
		// Summoning yourself and summoning a name nobody online has both give Invalid Player.
		run("admin /aworld summon admin");
		assertEquals(msg("Invalid Player"), last("admin"));
		run("admin /aworld summon nobody");
		assertEquals(msg("Invalid Player"), last("admin"));
	}

	@Test
	void reloadReadsConfigYmlAgain() throws Exception {
		run("join admin", "op admin", "join bob");
		File config = data("config.yml");
		// Only the file on disk changes, so chat stays formatted until the reload below. The plain
		// format afterwards shows that this first match is the chat system's switch.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceFirst("Enabled: true", "Enabled: false"));
		run("bob chat before");
		assertEquals("[world] bob: before", last("bob"));
		run("admin /aworld reload");
		assertEquals("zKingdoms configurations reloaded.", last("admin"));
		assertEquals("<bob> after\n", run("bob chat after"));
	}

	@Test
	void adminCommandsNeedPermissionTheRightArgumentsAndAPlayer() {
		run("join alice", "alice /aworld reset bob");
		assertEquals(msg("No Permission"), last("alice"));
		run("alice /aworld stats");
		assertEquals(msg("No Permission"), last("alice"));
		run("alice /aworld summon bob");
		assertEquals(msg("No Permission"), last("alice"));
		// Each argument-less call sends Invalid Sub-command and then one more line, so the answer
		// to reset is fourth from last and the answer to summon is second from last.
		run("op alice", "alice /aworld reset", "alice /aworld summon");
		assertEquals(msg("Invalid Sub-command"), tail("alice", 4).get(0));
		assertEquals(msg("Invalid Sub-command"), tail("alice", 2).get(0));
		assertTrue(run("console /aworld stats").startsWith("[zKingdoms] You must be a player to execute this command."));
	}
}
