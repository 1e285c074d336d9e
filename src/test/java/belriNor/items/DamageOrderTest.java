package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;

/** The attacker-side rules the damage items share in the hit's HEAD hook. */
class DamageOrderTest {
	@Test
	void flatThenCritThenSummedPoolThenLaterMultipliers() {
		// Collector +3 flat; four 0.25 crit items: certain, x2 with Infinity Edge; pool: lens at 2
		// blocks 0.10 plus Deathcap 0.15, all x1.35; Realm Bow's first hit x1.15 after the pool.
		TestGame game = TestGame.start("collector", "infinity_edge", "rapid_firecannon", "hextech_lens_c44",
			"rabadons_deathcap", "realm_bow");
		assertEquals((1 + 3) * 2f * (1 + (0.10f + 0.15f) * 1.35f) * 1.15f, game.dealt(game.zombie(2, 0), 1), 1e-4);

		// Titan's Ire's flat joins after the crit (four 0.25 items, x1.5) and before the pool (Shadowflame).
		TestGame titan = TestGame.start("titans_ire", "rapid_firecannon", "hextech_lens_c44", "lord_dominiks_regards",
			"immortal_shieldbow", "shadowflame");
		titan.hurt(titan.zombie(5, 5), 10); // 10 of 20 missing
		assertEquals((1 * 1.5f + 10 * 0.35f) * (1 + 0.11f), titan.dealt(titan.pig(0, 0), 1), 1e-4);
	}

	@Test
	void critOverflowRaisesTheMultiplierByAtMostHalf() {
		// five 0.25 crit items: rate 1.25, the 0.25 overflow makes x2.25
		TestGame game = TestGame.start("infinity_edge", "rapid_firecannon", "hextech_lens_c44",
			"lord_dominiks_regards", "immortal_shieldbow");
		assertEquals(2 * 2.25f, game.dealt(game.pig(0, 0), 2), 1e-4);

		game.player.method_6033(5); // below 35%: the shieldbow's pulse adds 0.5 more, overflow 0.75
		game.tick(1);
		assertEquals(2 * 2.5f, game.dealt(game.pig(0, 0), 2), 1e-4);

		// Immolation's first hit sets the rate to exactly 1.0: no overflow on that hit
		game.equip("immolation", "infinity_edge", "rapid_firecannon", "hextech_lens_c44",
			"lord_dominiks_regards", "immortal_shieldbow");
		assertEquals((2 + 2) * 2f, game.dealt(game.pig(0, 0), 2), 1e-4);
	}
}
