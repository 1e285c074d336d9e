/*
 * Checks the crit items and the damage they add by comparing game.dealt against the base amount
 * times the expected factors. Most tests wear four items with 0.25 crit so the roll is certain,
 * making each factor exact; Infinity Edge sets the crit multiplier to 2, and without it the crit
 * is x1.5. Items are swapped in place with game.equip when a test needs a different set.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;

import net.minecraft.class_1452;
import net.minecraft.class_1642;
import net.minecraft.class_5134;

/**
 * Crit items. Four worn 0.25 crit items make the roll certain; the pig at the player's position
 * has no armor and no distance, so Lord Dominik's and the lens' own multipliers stay at 1 there.
 */
class CritItemsTest {
	@Test
	void infinityEdgeCritsForDouble() {
		TestGame game = TestGame.start("infinity_edge", "rapid_firecannon", "hextech_lens_c44", "lord_dominiks_regards");
		// The certain crit with Infinity Edge doubles the 2 dealt.
		assertEquals(2 * 2.0f, game.dealt(game.pig(0, 0), 2), 1e-4);
	}

	@Test
	void rapidFirecannonAddsRangeAndCrit() {
		TestGame game = TestGame.start("rapid_firecannon", "immortal_shieldbow", "hextech_lens_c44", "lord_dominiks_regards");
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_47759, "rapid_firecannon_range"));
		// The range modifier of 4 adds to the base 3.
		assertEquals(3 + 4, game.attribute(class_5134.field_47759), 1e-9);
		// Without Infinity Edge the crit multiplier is 1.5.
		assertEquals(2 * 1.5f, game.dealt(game.pig(0, 0), 2), 1e-4);
	}

	@Test
	void collectorAddsFlatExecutesAtTenPercentAndRaisesXp() {
		TestGame game = TestGame.start("collector", "rapid_firecannon", "hextech_lens_c44", "lord_dominiks_regards");
		class_1452 pig = game.pig(0, 0);
		// The pig's maximum health is raised to 100 so that 10% is a health of 10.
		pig.method_5996(class_5134.field_23716).method_6192(100);
		pig.method_6033(10.5f); // 10.5% of 100: no execute
		// The flat 3 is added before the crit: (1 + 3) * 1.5 = 6.
		assertEquals((1 + 3) * 1.5f, game.dealt(pig, 1), 1e-4);

		class_1452 low = game.pig(0, 0);
		low.method_5996(class_5134.field_23716).method_6192(100);
		low.method_6033(10); // exactly 10%: the hit takes all of it
		game.hit(low, 1);
		// At exactly 10% the execute applies and the pig ends dead.
		assertTrue(low.method_29504());

		class_1642 zombie = game.zombie(0, 0);
		game.hit(zombie, 100);
		// The zombie's experience of 5 is raised by 1.35 to 6.75 and truncated to 6.
		assertEquals(6, zombie.getDroppedExperience(), "5 x 1.35, truncated");
	}

	@Test
	void lordDominiksScalesWithTargetArmorAndFromHundredHealth() {
		TestGame game = TestGame.start("lord_dominiks_regards", "infinity_edge", "rapid_firecannon", "hextech_lens_c44");
		game.tick(1);
		assertEquals(3, game.modifier(class_5134.field_23721, "lord_dominiks_attack"));
		class_1642 zombie = game.zombie(0, 0); // armor 2
		// The zombie's armor 2 is reduced to 65%, and the factor is (2 + 10) / (1.3 + 10), about
		// 1.062.
		float armorFactor = (2 + 10) / (0.65f * 2 + 10);
		assertEquals(1 * 2f * armorFactor, game.dealt(zombie, 1), 1e-4);

		zombie.method_5996(class_5134.field_23716).method_6192(200);
		zombie.method_6033(100);
		// At a health of 100 or more the hit gains x1.25.
		assertEquals(1 * 2f * armorFactor * 1.25f, game.dealt(zombie, 1), 1e-4);
		// Just below 100 the extra factor is gone.
		zombie.method_6033(99.5f);
		assertEquals(1 * 2f * armorFactor, game.dealt(zombie, 1), 1e-4);
	}

	@Test
	void hextechLensAddsPoolPerBlockUpToThreeQuarters() {
		TestGame game = TestGame.start("hextech_lens_c44", "infinity_edge", "rapid_firecannon", "lord_dominiks_regards");
		game.tick(1);
		assertEquals(2.5, game.modifier(class_5134.field_23721, "hextech_lens_c44_attack"));
		// At 4 blocks the pool is 0.05 * 4 = 0.2.
		assertEquals(1 * 2f * (1 + 0.05f * 4), game.dealt(game.pig(4, 0), 1), 1e-4);
		// At 20 blocks 0.05 per block would be 1.0, so the 0.75 cap applies.
		assertEquals(1 * 2f * (1 + 0.75f), game.dealt(game.pig(20, 0), 1), 1e-4);
	}

	@Test
	void shadowflameAddsMoreBelowHalfHealth() {
		TestGame game = TestGame.start("shadowflame", "infinity_edge", "rapid_firecannon", "hextech_lens_c44",
			"lord_dominiks_regards");
		class_1452 half = game.pig(0, 0);
		half.method_6033(5); // exactly half: no crit overflow from it, only the base 0.11
		// At exactly half, Shadowflame adds no crit, so the other four items keep the x2 crit and
		// the pool is 0.11 alone.
		assertEquals(1 * 2f * 1.11f, game.dealt(half, 1), 1e-4);

		game.equip("shadowflame", "rapid_firecannon", "hextech_lens_c44", "lord_dominiks_regards");
		class_1452 pig = game.pig(0, 0);
		// Infinity Edge is gone, so Shadowflame's crit below half is what makes the roll certain,
		// at x1.5.
		pig.method_6033(4); // below half: its crit completes the certain roll, pool 0.11 + 0.10
		assertEquals(2 * 1.5f * (1 + 0.11f + 0.10f), game.dealt(pig, 2), 1e-4);
	}

	@Test
	void immolationCritsAndHealsOnTheFirstHitOfEachMark() {
		TestGame game = TestGame.start("immolation");
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_23716, "immolation_hp"));
		// The health bonus of 4 raises the player to 24.
		assertEquals(24, game.player.method_6032(), 1e-4);
		class_1642 zombie = game.zombie(1, 0);
		game.hurt(zombie, 14); // 10 of 24 left

		// The first hit on a mark adds a flat 2 and crits at x1.5.
		assertEquals((1 + 2) * 1.5f, game.dealt(zombie, 1), 1e-4);
		// It also heals 20% of the 14 missing: 10 + 2.8.
		assertEquals(10 + 14 * 0.2f, game.player.method_6032(), 1e-4);
		// Later hits on the same mark keep the flat 2 but do not crit.
		assertEquals(1 + 2, game.dealt(zombie, 1), 1e-4);
		game.tick(119);
		assertEquals(1 + 2, game.dealt(zombie, 1), 1e-4);
		game.tick(1); // the mark of 120 ticks is gone
		// After 120 ticks the mark has lapsed, so the next hit is a first hit again.
		assertEquals((1 + 2) * 1.5f, game.dealt(zombie, 1), 1e-4);
		assertFalse(zombie.method_29504());
	}
}
