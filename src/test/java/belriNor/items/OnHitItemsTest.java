/*
 * Checks items that change the damage of the player's hits or react to them: flat attack bonuses,
 * shares of the player's or the target's health, hit counters, timed windows, stacks from kills
 * and sprint-end charges. game.dealt returns the damage of one hit so bonuses can be compared
 * directly, while game.hit strikes without a check. Tracker classes are read to check counters and
 * cooldowns. Some tests start a second TestGame to check items together, or with a second player
 * present.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.item.ModItems;
import belriNor.util.EclipseTracker;
import belriNor.util.KrakenSlayerTracker;
import belriNor.util.ShieldData;
import belriNor.util.ShieldManager;

import net.minecraft.class_1452;
import net.minecraft.class_1642;
import net.minecraft.class_5134;

/** Items whose flat bonuses, counters and follow-up hits act on the player's hits. */
class OnHitItemsTest {
	@Test
	void titanicHydraAddsSixPercentOfMaxHealth() {
		TestGame game = TestGame.start("titanic_hydra");
		// A base max health of 50 makes the bonus 0.06 * 50 = 3.
		game.player.method_5996(class_5134.field_23716).method_6192(50);
		assertEquals(2 + 50 * 0.06f, game.dealt(game.zombie(1, 0), 2), 1e-4);
	}

	@Test
	void eclipseSecondHitProcsAndShields() {
		TestGame game = TestGame.start("eclipse");
		class_1642 zombie = game.zombie(1, 0);
		// A 200-health target makes the 5% share 10, easy to tell apart from the flat 3 that each
		// hit gets.
		zombie.method_5996(class_5134.field_23716).method_6192(200);
		zombie.method_6033(200);
		assertEquals(1 + 3, game.dealt(zombie, 1), 1e-4);
		game.tick(10);
		// The second hit within the window adds 5% of 200, gives a shield of 10% of the player's
		// 20 max health, 2, lasting 160 ticks, and starts the cooldown.
		assertEquals(1 + 3 + 200 * 0.05f, game.dealt(zombie, 1), 1e-4, "the second hit adds 5% of the zombie's max health");
		ShieldData shield = ShieldManager.getShieldFrom(game.player, ModItems.ECLIPSE);
		assertEquals(20 * 0.10f, shield.getCurrentShield(), 1e-4);
		assertEquals(160, shield.getRemainingTicks());
		assertTrue(EclipseTracker.isOnCooldown(game.player.method_5667(), game.world.method_75260()));

		class_1642 next = game.zombie(1, 0); // a pair on cooldown does not proc
		// Both hits of this pair fall inside the cooldown, so the second deals only 1 + 3.
		game.hit(next, 1);
		assertEquals(1 + 3, game.dealt(next, 1), 1e-4);
		game.tick(240);
		assertFalse(EclipseTracker.isOnCooldown(game.player.method_5667(), game.world.method_75260()));
		// After 240 more ticks the cooldown is over; waiting 61 ticks after this hit makes the hit
		// below the first of a new pair.
		game.hit(next, 1);
		game.tick(61); // past the 60-tick window: this hit starts a new pair
		assertEquals(1 + 3, game.dealt(next, 1), 1e-4);

		// the 5% hit sets off no on-hit effect: Kraken Slayer counts the two hits alone
		game = TestGame.start("eclipse", "kraken_slayer");
		zombie = game.zombie(1, 0);
		game.hit(zombie, 1);
		game.hit(zombie, 1);
		assertEquals(2, KrakenSlayerTracker.getHitCount(game.player.method_5667()));
	}

	@Test
	void voltaicCycloswordEmpowersTheHitAfterASprint() {
		TestGame game = TestGame.start("voltaic_cyclosword");
		game.tick(1);
		assertEquals(3, game.modifier(class_5134.field_23721, "voltaic_cyclosword_attack"));
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(1 + 3, game.dealt(zombie, 1), 1e-4);

		game.player.setSprinting(true);
		game.tick(1);
		// Exhaustion added while sprinting is halved: 0.5 + 1 = 1.5 in all.
		game.player.method_7322(1); // halved while sprinting
		game.player.setSprinting(false);
		game.player.method_7322(1);
		assertEquals(0.5f + 1, game.player.getExhaustion(), 1e-6);
		game.tick(1);
		// The first hit after the sprint adds 5 once; the next hit is back to 1 + 3.
		assertEquals(1 + 3 + 5, game.dealt(zombie, 1), 1e-4);
		assertEquals(1 + 3, game.dealt(zombie, 1), 1e-4);
	}

	@Test
	void youjinShijiSpeedsSprintsAndSpendsCharges() {
		TestGame game = TestGame.start("youjin_shiji");
		game.tick(1);
		assertEquals(2, game.modifier(class_5134.field_23721, "youjin_shiji_attack"));
		game.player.setSprinting(true);
		game.tick(1);
		// While sprinting the speed attribute reads 0.2; once the sprint stops, the speed modifier
		// is gone.
		assertEquals(0.1 * 2, game.attribute(class_5134.field_23719), 1e-9);
		game.player.setSprinting(false);
		game.tick(1);
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23719, "youjin_shiji_speed")));

		class_1642 first = game.zombie(1, 0);
		assertEquals(1 + 3 + 2, game.dealt(first, 1), 1e-4); // the sprint-end charge
		// Setting the zombie to 1 health makes this hit a kill, which adds a charge; the sprint
		// end below adds another.
		first.method_6033(1);
		game.hit(first, 1); // a hostile kill charges
		game.sprintEnd();
		class_1642 second = game.zombie(1, 0);
		// Both charges add 2 each and are spent by this hit, so the next hit deals 1 + 3.
		assertEquals(1 + 3 + 2 + 2, game.dealt(second, 1), 1e-4);
		assertEquals(1 + 3, game.dealt(second, 1), 1e-4);
	}

	@Test
	void titansIreAddsAShareOfMissingHealth() {
		TestGame game = TestGame.start("titans_ire");
		game.tick(1);
		assertEquals(1.5, game.modifier(class_5134.field_23721, "titans_ire_attack"));
		assertEquals(5, game.modifier(class_5134.field_23716, "titans_ire_hp"));
		assertEquals(25, game.player.method_6032(), 1e-4);
		class_1642 zombie = game.zombie(1, 0);
		// The player, at 25 of 25 max health, drops to 10, and the missing 15 adds 0.35 * 15 =
		// 5.25.
		game.hurt(zombie, 15);
		assertEquals(2 + 15 * 0.35f, game.dealt(zombie, 2), 1e-4);
	}

	@Test
	void bladeOfTheRuinedKingAddsTargetHealthShareAndLifesteal() {
		TestGame game = TestGame.start("blade_of_the_ruined_king");
		game.tick(1);
		assertEquals(2, game.modifier(class_5134.field_23721, "blade_of_the_ruined_king_attack"));
		class_1642 zombie = game.zombie(1, 0);
		game.hurt(zombie, 10);
		// The 8% share uses the zombie's current health, 15 here: 2 + 1.2 = 3.2. The player then
		// heals 10% of that, 0.32.
		zombie.method_6033(15);
		float expected = 2 + 15 * 0.08f;
		assertEquals(expected, game.dealt(zombie, 2), 1e-4);
		assertEquals(10 + expected * 0.10f, game.player.method_6032(), 1e-4);
	}

	@Test
	void hullbreakerAloneGetsStatsAndEveryFifthHit() {
		TestGame game = TestGame.start("hullbreaker");
		game.tick(1);
		assertEquals(2, game.modifier(class_5134.field_23721, "hullbreaker_attack"));
		assertEquals(5, game.modifier(class_5134.field_23716, "hullbreaker_hp"));
		assertEquals(10, game.modifier(class_5134.field_23716, "hullbreaker_alone_hp"));
		assertEquals(10, game.modifier(class_5134.field_23724, "hullbreaker_armor"));
		assertEquals(10, game.modifier(class_5134.field_23725, "hullbreaker_toughness"));
		// The 20 base plus the 5 and 10 max-health bonuses gives 35 after the heal on add.
		assertEquals(35, game.player.method_6032(), 1e-4);
		class_1642 zombie = game.zombie(1, 0);
		for (int i = 0; i < 4; i++) assertEquals(1, game.dealt(zombie, 1), 1e-4);
		// The fifth hit adds 25% of the player's 35 max health, 8.75.
		assertEquals(1 + 35 * 0.25f, game.dealt(zombie, 1), 1e-4);

		// A second player in the world ends the alone state: those bonuses go, health drops by 10
		// to 25, and five hits bring no fifth-hit bonus.
		game.server.addPlayer("Other", game.world); // at the origin too
		game.tick(1);
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23716, "hullbreaker_alone_hp")));
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23724, "hullbreaker_armor")));
		assertEquals(25, game.player.method_6032(), 1e-4);
		class_1642 other = game.zombie(1, 0);
		for (int i = 0; i < 5; i++) assertEquals(1, game.dealt(other, 1), 1e-4);
	}

	@Test
	void krakenSlayerAddsTheAverageOnEveryThirdHit() {
		TestGame game = TestGame.start("kraken_slayer");
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(1, game.dealt(zombie, 1), 1e-4);
		assertEquals(2, game.dealt(zombie, 2), 1e-4);
		// The third hit adds the average of the last three hit amounts, (1 + 2 + 3) / 3 = 2; the
		// count then restarts, so the fourth hit is plain.
		assertEquals(3 + (1 + 2 + 3) / 3f, game.dealt(zombie, 3), 1e-4);
		assertEquals(1, game.dealt(zombie, 1), 1e-4);
	}

	@Test
	void guinsoosRagebladePaysOutAfterAWindowOfThreeHits() {
		TestGame game = TestGame.start("guinsoos_rageblade");
		class_1642 zombie = game.zombie(1, 0);
		game.hit(zombie, 2);
		game.hit(zombie, 2);
		game.tick(60);
		// After 60 ticks the first window, which had two hits, closes without a payout, and this
		// hit opens a second window.
		assertEquals(2, game.dealt(zombie, 2), 1e-4); // two hits are not enough; a new window opens
		game.hit(zombie, 2);
		game.hit(zombie, 2);
		game.tick(60);
		// The second window held three hits of 2, so the hit after it closes adds 0.35 * 6 = 2.1.
		assertEquals(2 + 0.35f * (2 + 2 + 2), game.dealt(zombie, 2), 1e-4);
	}

	@Test
	void realmBowAlternatesPenetrationAndArmorStacks() {
		TestGame game = TestGame.start("realm_bow");
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(1.15f, game.dealt(zombie, 1), 1e-4);
		assertEquals(1.15f, game.dealt(zombie, 1), 1e-4);
		game.tick(1);
		assertEquals(3, game.modifier(class_5134.field_23724, "realm_bow_armor"));
		// Penetration rises by 0.15 every two hits up to three stacks; armor reads 3 after two
		// hits and 9, three stacks of 3, after eight.
		float[] next = {1.30f, 1.30f, 1.45f, 1.45f, 1.45f, 1.45f}; // hits 3 to 8, both capped at 3 stacks
		for (float expected : next) assertEquals(expected, game.dealt(zombie, 1), 1e-4);
		game.tick(1);
		assertEquals(9, game.modifier(class_5134.field_23724, "realm_bow_armor"));

		// After 160 ticks without hits the stacks are gone: the armor modifier is absent and the
		// next hit is back at 1.15.
		game.tick(160);
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23724, "realm_bow_armor")));
		assertEquals(1.15f, game.dealt(zombie, 1), 1e-4);
	}

	@Test
	void hubrisAddsItsStacksGainedFromHostileKills() {
		TestGame game = TestGame.start("hubris");
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(2, game.dealt(zombie, 2), 1e-4);
		zombie.method_6033(1);
		// The 1-health zombie dies to this hit, a hostile kill worth one stack; the pig kill below
		// gives none, so the one stack adds 0.3.
		game.hit(zombie, 1);
		class_1452 pig = game.pig(1, 0);
		pig.method_6033(1);
		game.hit(pig, 1); // not hostile: no stack
		assertEquals(2 + 0.3f, game.dealt(game.zombie(1, 0), 2), 1e-4);
	}
}
