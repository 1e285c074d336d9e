/*
 * Checks items that add to a summed damage percent pool which scales the player's hits, and the
 * conditions and extra factors some of them carry: target armor, the target's missing health,
 * dimension, day or night, and being under water. game.dealt returns the scaled damage of one hit,
 * to compare with the worked product.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.util.RylaisCrystalScepterTracker;

import net.minecraft.class_1642;
import net.minecraft.class_5134;

/** Items that add to the summed percent pool (and their own later multipliers). */
class PoolItemsTest {
	@Test
	void voidStaffAddsPoolAndScalesWithTargetArmor() {
		TestGame game = TestGame.start("void_staff");
		class_1642 zombie = game.zombie(1, 0); // armor 2
		// The pool gives 1.095, then an armor factor of (2 + 10) / (0.35 * 2 + 10) = 12 / 10.7 for
		// the zombie's 2 armor, about 4.912 in all.
		assertEquals(4 * 1.095f * (2 + 10) / (0.35f * 2 + 10), game.dealt(zombie, 4), 1e-4);
	}

	@Test
	void profaneHydraCountsWholeTenthsMissing() {
		TestGame game = TestGame.start("profane_hydra");
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(2, game.dealt(zombie, 2), 1e-4);
		zombie.method_6033(7); // 35%: six whole tenths missing
		// At 7 of 20 health, 65% is missing, which counts as six whole tenths at 0.035 each: 2 *
		// 1.21 = 2.42.
		assertEquals(2 * (1 + 6 * 0.035f), game.dealt(zombie, 2), 1e-4);
	}

	@Test
	void rabadonsDeathcapScalesTheWholePool() {
		TestGame game = TestGame.start("rabadons_deathcap", "shadowflame", "rylais_crystal_scepter");
		// The three items sum to 0.325, and Deathcap scales the whole sum by 1.35: 2 * 1.43875 =
		// 2.8775.
		assertEquals(2 * (1 + (0.065f + 0.11f + 0.15f) * 1.35f), game.dealt(game.zombie(1, 0), 2), 1e-4);
	}

	@Test
	void abyssalMaskWorksOutsideTheOverworld() {
		// In the nether the 2 max-health modifier heals the player to 22, hits gain 40%, and
		// damage taken is cut to 75%: 22 - 3 = 19.
		TestGame game = TestGame.inNether("abyssal_mask");
		game.tick(1);
		assertEquals(2, game.modifier(class_5134.field_23716, "abyssal_mask_hp"));
		assertEquals(22, game.player.method_6032(), 1e-4);
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(2 * 1.4f, game.dealt(zombie, 2), 1e-4);
		game.hurt(zombie, 4);
		assertEquals(22 - 4 * 0.75f, game.player.method_6032(), 1e-4);

		// In the overworld neither the damage bonus nor the cut to damage taken applies.
		TestGame home = TestGame.start("abyssal_mask");
		class_1642 local = home.zombie(1, 0);
		assertEquals(2, home.dealt(local, 2), 1e-4);
		home.hurt(local, 4);
		assertEquals(20 - 4, home.player.method_6032(), 1e-4);
	}

	@Test
	void dawnsCoreAddsPoolAndHealsByDay() {
		TestGame game = TestGame.start("dawns_core");
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(2 * (1 + 0.045f + 0.15f), game.dealt(zombie, 2), 1e-4);
		game.hurt(zombie, 10);
		// By day the item heals 2 per 20 ticks, and the extra 0.15 in the pool applies only by
		// day.
		game.tick(20);
		assertEquals(10 + 2, game.player.method_6032(), 1e-4);

		game.world.setTimeOfDay(13000); // night
		assertEquals(2 * 1.045f, game.dealt(zombie, 2), 1e-4);
		game.tick(20);
		assertEquals(12, game.player.method_6032(), 1e-4);
		game.world.setTimeOfDay(23000); // day again
		assertEquals(2 * (1 + 0.045f + 0.15f), game.dealt(zombie, 2), 1e-4);
	}

	@Test
	void flowingStaffIsStrongerAndSaferSubmerged() {
		TestGame game = TestGame.start("flowing_staff");
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(2 * 1.035f, game.dealt(zombie, 2), 1e-4);
		// Being submerged adds 0.35 to the pool and cuts damage taken to 65%: 20 - 2.6 = 17.4.
		game.player.setSubmerged(true);
		assertEquals(2 * (1 + 0.035f + 0.35f), game.dealt(zombie, 2), 1e-4);
		game.hurt(zombie, 4);
		assertEquals(20 - 4 * 0.65f, game.player.method_6032(), 1e-4);

		game.player.method_5855(10);
		zombie.method_6033(1);
		game.hit(zombie, 1); // a kill under water refills the air
		assertEquals(300, game.player.getAir());
	}

	@Test
	void rylaisAddsHealthPoolAndSlowsItsTarget() {
		TestGame game = TestGame.start("rylais_crystal_scepter");
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_23716, "rylais_hp"));
		assertEquals(24, game.player.method_6032(), 1e-4);
		class_1642 zombie = game.zombie(1, 0);
		assertEquals(2 * 1.065f, game.dealt(zombie, 2), 1e-4);
		// The hit slows the zombie for 20 ticks: it is still slowed after 19 and no longer after
		// 20.
		assertEquals(20, RylaisCrystalScepterTracker.getRemainingTicks(zombie.method_5667(), game.world.method_75260()));
		game.tick(19);
		assertTrue(RylaisCrystalScepterTracker.isSlowed(zombie.method_5667(), game.world.method_75260()));
		game.tick(1);
		assertFalse(RylaisCrystalScepterTracker.isSlowed(zombie.method_5667(), game.world.method_75260()));

		game.equip();
		// Removing the item takes the 4 max-health bonus back, from 24 to 20.
		game.tick(1);
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23716, "rylais_hp")));
		assertEquals(20, game.player.method_6032(), 1e-4);
	}
}
