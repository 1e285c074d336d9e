/*
 * Checks items that give the player a shield or a timed defensive state, with their durations and
 * cooldowns. The shield helper reads, through ShieldManager, the shield that a given item
 * supplied, and it is null when that item has none. Health checks show which damage the shield
 * took instead of the player.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.util.ImmortalShieldbowTracker;
import belriNor.util.ShieldData;
import belriNor.util.ShieldManager;
import belriNor.util.SteraksTracker;

import net.minecraft.class_1642;
import net.minecraft.class_5134;

class ShieldItemsTest {
	private static final float D = 1e-4f;

	/**
	 * Resolves the id through TestGame.item and returns that item's shield, or null.
	 */
	private static ShieldData shield(TestGame game, String item) {
		return ShieldManager.getShieldFrom(game.player, TestGame.item(item));
	}

	@Test
	void steraksShieldBelowThresholdWithCooldown() {
		TestGame game = TestGame.start("steraks_gage");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		assertEquals(26, game.player.method_6032(), D);
		game.hurt(zombie, 18); // 8 / 26 < 0.35
		// The shield is 75% of the 26 max health, 19.5, and the 400-tick cooldown starts at tick
		// 1.
		assertEquals(26 * 0.75, shield(game, "steraks_gage").getMaxShield(), D);
		assertEquals(400, SteraksTracker.getRemainingCooldownTicks(game.player.method_5667(), 1));
		// The shield takes the next 5 damage, 19.5 - 5 = 14.5, and health stays at 8.
		game.hurt(zombie, 5);
		assertEquals(8, game.player.method_6032(), D);
		assertEquals(19.5 - 5, shield(game, "steraks_gage").getCurrentShield(), D);
		game.tick(159); // time 160
		assertEquals(14.5, shield(game, "steraks_gage").getCurrentShield(), D);
		// The shield lasts 160 ticks and is gone at tick 161.
		game.tick(1); // 160 ticks
		assertNull(shield(game, "steraks_gage"));
		game.hurt(zombie, 1);
		assertNull(shield(game, "steraks_gage"), "cooldown");
		// At tick 401 the 400-tick cooldown from tick 1 is over, so a hurt below the threshold
		// raises a fresh full shield.
		game.tick(240); // time 401
		game.hurt(zombie, 1);
		assertEquals(19.5, shield(game, "steraks_gage").getCurrentShield(), D);
	}

	@Test
	void bansheesVeilShieldEvery320Ticks() {
		TestGame game = TestGame.start("banshees_veil");
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_23716, "banshees_veil_hp"));
		assertEquals(24, game.player.method_6032(), D);
		// The shield is 25% of the 24 max health, 6, and it takes the hurt of 4 entirely.
		assertEquals(24 * 0.25, shield(game, "banshees_veil").getMaxShield(), D);
		game.hurt(game.zombie(1, 0), 4);
		assertEquals(24, game.player.method_6032(), D);
		game.tick(319); // time 320
		assertEquals(2, shield(game, "banshees_veil").getCurrentShield(), D);
		// At tick 320 the shield still holds 2, and on tick 321 it refills to 6.
		game.tick(1); // time 321
		assertEquals(6, shield(game, "banshees_veil").getCurrentShield(), D);
		game.equip();
		game.tick(1);
		assertEquals(20, game.player.method_6032(), D);
		assertNull(shield(game, "banshees_veil"));
	}

	@Test
	void immortalShieldbowPulseRaisesCritAndIsKeptByHits() {
		// 4 crit items: rate 1.0, x2.0 (Infinity Edge); the pulse's +0.5 overflows into x2.5
		TestGame game = TestGame.start("immortal_shieldbow", "infinity_edge", "runaans_hurricane", "rapid_firecannon");
		class_1642 zombie = game.zombie(1, 0);
		UUID id = game.player.method_5667();
		game.tick(1);
		// With crit rate 1.0 every hit crits at x2, so a hit of 1 deals 2.
		game.hit(zombie, 1);
		assertEquals(20 - 2, zombie.method_6032(), D);
		game.hurt(zombie, 14);
		game.tick(1); // time 2: 0.3 turns the pulse on
		game.hit(zombie, 1);
		// At 6 of 20 health, a ratio of 0.3, the pulse is on and adds 0.5 to crit, so the hit
		// deals 2.5.
		assertEquals(18 - 2.5, zombie.method_6032(), D);
		game.player.method_6025(14);
		game.tick(150); // time 152
		game.hit(zombie, 1);
		// Each hit within 160 ticks of the last keeps the pulse on, even after the heal to 20, so
		// the hits at 152 and 311 each deal 2.5.
		game.tick(159); // time 311: kept by the hit at 152
		game.hit(zombie, 1);
		assertEquals(15.5 - 2 * 2.5, zombie.method_6032(), D);
		game.tick(160); // time 471: 160 ticks after the last hit
		// At tick 471, 160 ticks after the hit at 311, the pulse ends and a 400-tick cooldown
		// starts, so crits fall back to x2.
		assertEquals(400, ImmortalShieldbowTracker.getRemainingCooldownTicks(id, 471));
		game.hit(zombie, 1);
		assertEquals(10.5 - 2, zombie.method_6032(), D);
	}
}
