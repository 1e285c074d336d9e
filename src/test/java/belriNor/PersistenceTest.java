/*
 * Stops and restarts a game on the same world folder. It checks that Hubris, Heartsteel and
 * Mejai's stacks are written as comma-separated lines when the server stops, and are read back for
 * a player who returns with the same UUID. Shields and Sterak's use are not carried over the
 * restart. A second test checks that each death of the wearer takes a share of the Hubris and
 * Mejai's stacks, including after a restart.
 */
package belriNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import belriNor.util.HeartsteelTracker;
import belriNor.util.HubrisTracker;
import belriNor.util.MejaisSoulstealerTracker;
import belriNor.util.ShieldManager;
import belriNor.util.SteraksTracker;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1452;
import net.minecraft.class_5134;

class PersistenceTest {
	/**
	 * These files are deleted just before the stop, so the contents checked afterwards come only
	 * from what this stop wrote.
	 */
	private static final List<String> FILES = List.of("hubris_data.txt", "heartsteel_data.txt", "mejais_soulstealer_data.txt");

	@Test
	void stacksAreSavedAtStopAndComeBackWithTheReturningPlayer() throws IOException {
		TestGame game = TestGame.start("hubris", "heartsteel", "mejais_soulstealer", "steraks_gage");
		game.tick(1);
		UUID id = game.player.method_5667();
		for (int i = 0; i < 3; i++) game.hit(game.zombie(1, 0), 100); // Heartsteel: the first kill only (200-tick cooldown)
		game.hurt(game.zombie(1, 0), 20); // 6.3/26.3 < 0.35: Sterak's shield and cooldown
		assertFalse(ShieldManager.getShields(id).isEmpty());
		game.tick(2); // the world's time, 3 at the stop, comes back after the restart
		Path data = game.worldFolder;
		for (String file : FILES) Files.deleteIfExists(data.resolve(file));
		game.stop();

		String hubris = Files.readString(data.resolve("hubris_data.txt"));
		// A regex is used because the sum of three float 0.3 steps can print with extra digits
		// after 0.9.
		assertTrue(hubris.matches(id + ",0\\.9\\d*,true\n"), hubris); // 3 * 0.3
		assertEquals(id + ",0.3,1,true\n", Files.readString(data.resolve("heartsteel_data.txt"))); // the kill at tick 1
		assertEquals(id + ",3,true\n", Files.readString(data.resolve("mejais_soulstealer_data.txt")));

		TestGame again = TestGame.in(game.worldFolder, id, "hubris");
		assertEquals(0.9f, HubrisTracker.getStacks(id), 1e-5);
		assertEquals(0.3f, HeartsteelTracker.getStacks(id), 1e-6);
		// The cooldown began at tick 1, and the restored world time is 3, so 198 of the 200 ticks
		// remain.
		assertEquals(200 - 2, HeartsteelTracker.getRemainingCooldownTicks(id, again.world.method_75260()));
		assertEquals(3, MejaisSoulstealerTracker.getStacks(id));
		assertEquals(20.3, again.player.method_5996(class_5134.field_23716).method_6201(), 1e-6); // base 20 + 0.3
		// Firing the join event a second time checks that restored Heartsteel health is not added
		// again: the base stays at 20.3.
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(again.player.field_13987, p -> { }, again.server); // joins again, its base kept
		assertEquals(20.3, again.player.method_5996(class_5134.field_23716).method_6201(), 1e-6);
		assertTrue(ShieldManager.getShields(id).isEmpty());
		assertFalse(SteraksTracker.isUsed(id, again.world.method_75260()));
		class_1452 pig = again.pig(1, 0);
		again.hit(pig, 1);
		// The pig starts at 10, the hit is 1, and Hubris adds a flat 0.9, which leaves 8.1.
		assertEquals(10 - 1 - 0.9f, pig.method_6032(), 1e-5); // pig max health 10, Hubris +0.9 flat
	}

	@Test
	void theWearersDeathTakesHubrisAndMejaisStacks() {
		TestGame game = TestGame.start("hubris", "mejais_soulstealer");
		game.tick(1);
		UUID id = game.player.method_5667();
		for (int i = 0; i < 21; i++) game.hit(game.zombie(1, 0), 100); // 6.3 Hubris stacks, 21 Mejai's stacks
		game.hurt(game.zombie(1, 0), 1000);
		assertEquals(6.3f - 0.8f * 6.3f, HubrisTracker.getStacks(id), 1e-4); // 0.8 * 6.3 = 5.04 > 4.5
		assertEquals(21 - 5, MejaisSoulstealerTracker.getStacks(id)); // ceil(0.2 * 21) = 5

		// The same folder and UUID bring back the reduced stacks, 1.26 Hubris and 16 Mejai's, so
		// the second death works from those values.
		TestGame respawned = TestGame.in(game.worldFolder, id, "hubris", "mejais_soulstealer");
		respawned.tick(1);
		respawned.hurt(respawned.zombie(1, 0), 1000);
		assertEquals(0f, HubrisTracker.getStacks(id)); // at least 4.5 goes: 1.26 - 4.5 leaves none
		assertEquals(16 - 4, MejaisSoulstealerTracker.getStacks(id)); // ceil(0.2 * 16) = 4
	}
}
