/*
 * Checks the aura and over-time items by starting a TestGame with one item, then running ticks,
 * hits and hurts and reading modifiers, the player's health and the zombies' health. Each expected
 * value depends on the tick at which an effect is due, so the order and count of tick calls in
 * each test is part of what is checked. Hits go through the game's damage path, so a zombie's
 * expected health is 20 minus the base amount scaled by the item's pool.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.util.BlackfireTorchTracker;

import net.minecraft.class_1452;
import net.minecraft.class_1642;
import net.minecraft.class_5134;

class AuraItemsTest {
	@Test
	void trinityForceDoublesItsBonusesWhileSprintingAnd20TicksAfter() {
		TestGame g = TestGame.start("trinity_force");
		g.tick(20);
		// The base bonus without a sprint is 5.3 on three attributes; the speed modifier is a
		// multiplier of 0.33, not a flat amount.
		assertEquals(5.3, g.modifier(class_5134.field_23721, "tri_force_attack"), 1e-9);
		assertEquals(5.3, g.modifier(class_5134.field_23724, "tri_force_armor"), 1e-9);
		assertEquals(5.3, g.modifier(class_5134.field_23725, "tri_force_toughness"), 1e-9);
		assertEquals(0.33, g.modifier(class_5134.field_23723, "tri_force_speed"), 1e-9);
		// The speed modifier multiplies the base 4 rather than adding to it: 4 * 1.33 = 5.32.
		assertEquals(4 * 1.33, g.attribute(class_5134.field_23723), 1e-9, "multiplied base");
		assertEquals(8.3, g.modifier(class_5134.field_23716, "tri_force_hp"), 1e-9);
		// The player is raised to the new maximum: 20 + 8.3 = 28.3.
		assertEquals(28.3f, g.player.method_6032(), 1e-4);
		class_1642 z = g.zombie(2, 0);
		g.hit(z, 10);
		// A pool of 0.053 turns the 10 dealt into 10 * 1.053 = 10.53, leaving 9.47.
		assertEquals(20 - 10.53f, z.method_6032(), 1e-4, "pool +0.053");

		g.player.setSprinting(true);
		// One sprinting tick doubles each bonus to 10.6 and the speed multiplier to 0.66; the
		// health bonus is not doubled and stays 8.3.
		g.tick(1);
		assertEquals(10.6, g.modifier(class_5134.field_23721, "tri_force_attack"), 1e-9);
		assertEquals(10.6, g.modifier(class_5134.field_23725, "tri_force_toughness"), 1e-9);
		assertEquals(0.66, g.modifier(class_5134.field_23723, "tri_force_speed"), 1e-9);
		assertEquals(8.3, g.modifier(class_5134.field_23716, "tri_force_hp"), 1e-9);
		g.player.setSprinting(false);
		g.tick(20); // the sprint ended at tick 22; now tick 41
		// Still doubled 19 ticks after the sprint ended, inside the 20-tick window.
		assertEquals(10.6, g.modifier(class_5134.field_23724, "tri_force_armor"), 1e-9);
		class_1642 z2 = g.zombie(-2, 0);
		g.hit(z2, 10);
		// The pool doubles too: 10 * 1.106 = 11.06.
		assertEquals(20 - 11.06f, z2.method_6032(), 1e-4, "pool +0.106");
		g.tick(1);
		// One tick later the window has closed and the bonuses drop back to 5.3.
		assertEquals(5.3, g.modifier(class_5134.field_23724, "tri_force_armor"), 1e-9);
	}

	@Test
	void kegsConvergenceBurnsNearbyEntitiesEvery20TicksWhileSprintingAnd19After() {
		TestGame g = TestGame.start("kegs_convergence");
		class_1642 z = g.zombie(2, 0);
		class_1642 far = g.zombie(5, 0);
		g.tick(1);
		// The stats apply from the first tick whether or not the player sprints; health is raised
		// to 20 + 6 = 26.
		assertEquals(6, g.modifier(class_5134.field_23716, "kegs_convergence_hp"));
		assertEquals(5, g.modifier(class_5134.field_23724, "kegs_convergence_armor"));
		assertEquals(5, g.modifier(class_5134.field_23725, "kegs_convergence_toughness"));
		assertEquals(26, g.player.method_6032(), 1e-4);
		assertEquals(20, z.method_6032(), 1e-4, "no aura without a sprint");

		g.player.setSprinting(true);
		g.tick(1); // tick 2
		// The first sprinting tick burns at once for 5.
		assertEquals(15, z.method_6032(), 1e-4);
		g.player.setSprinting(false);
		g.tick(20); // the sprint ended at tick 3; tick 22 is still in the aura
		// The second burn lands at tick 22, 20 ticks after the first, though the sprint stopped at
		// tick 3.
		assertEquals(10, z.method_6032(), 1e-4);
		g.player.setSprinting(true);
		g.tick(19);
		// Sprinting again does not restart the timer; no burn falls between ticks 23 and 41.
		assertEquals(10, z.method_6032(), 1e-4, "once per 20 ticks");
		g.player.setSprinting(false);
		g.tick(1); // tick 42: the sprint ends as the next burn is due
		// The burn due at tick 42 still lands because it is within 19 ticks after the sprint
		// ended.
		assertEquals(5, z.method_6032(), 1e-4);
		g.tick(60);
		assertEquals(5, z.method_6032(), 1e-4, "the aura is off 20 ticks after");
		// The zombie 5 blocks away is out of the aura for the whole test.
		assertEquals(20, far.method_6032(), 1e-4);
	}

	@Test
	void liandrysTormentAddsPoolAndTormentsThreeTimes() {
		TestGame g = TestGame.start("liandrys_torment");
		g.tick(1);
		assertEquals(6, g.modifier(class_5134.field_23716, "liandrys_hp"));
		assertEquals(26, g.player.method_6032(), 1e-4);
		class_1642 z = g.zombie(2, 0);
		g.hit(z, 10);
		// The pool of 0.14 turns 10 into 11.4, leaving 8.6.
		assertEquals(20 - 11.4f, z.method_6032(), 1e-4, "pool +0.14");
		g.tick(19);
		// No torment in the 19 ticks after the hit.
		assertEquals(8.6f, z.method_6032(), 1e-4);
		g.tick(1);
		assertEquals(8.6f - 1.5f, z.method_6032(), 1e-4, "max(1.5, 1.5% of 20), no pool on the torment");
		g.tick(40);
		// Two more torments over the next 40 ticks make 3 * 1.5 = 4.5 in all.
		assertEquals(8.6f - 4.5f, z.method_6032(), 1e-4);
		g.tick(60);
		assertEquals(8.6f - 4.5f, z.method_6032(), 1e-4, "three torments only");
	}

	@Test
	void blackfireTorchBurnsEvery80TicksFor480AndAddsPoolPerTorchedEntity() {
		TestGame g = TestGame.start("blackfire_torch");
		class_1642 a = g.zombie(2, 0);
		class_1642 b = g.zombie(-2, 0);
		int before = BlackfireTorchTracker.getAffectedCount(); // entities torched by earlier tests
		g.hit(a, 2);
		// The pool starts at 0.08 and grows by 0.06 for each entity already torched, so it depends
		// on earlier tests.
		assertEquals(20 - 2 * (1.08f + 0.06f * before), a.method_6032(), 1e-4);
		g.hit(b, 2);
		assertEquals(20 - 2 * (1.08f + 0.06f * (before + 1)), b.method_6032(), 1e-4, "a counts as torched");
		float aHealth = a.method_6032();

		// The first burn waits a full 80 ticks after the hit.
		g.tick(79);
		assertEquals(aHealth, a.method_6032(), 1e-4);
		g.tick(1);
		assertEquals(aHealth - 1, a.method_6032(), 1e-4, "max(1, 2% of 20), no pool on the torch");
		g.tick(400);
		// Burns at ticks 80, 160, 240, 320 and 400 make 5; the torch expires at 480 before a
		// sixth.
		assertEquals(aHealth - 5, a.method_6032(), 1e-4, "ticks 80..400; expired at 480");
		// Expiry removes both zombies from the torched count, restoring the earlier value.
		assertEquals(before, BlackfireTorchTracker.getAffectedCount());
		g.tick(80);
		assertEquals(aHealth - 5, a.method_6032(), 1e-4);
	}

	@Test
	void sunfireAegisBurnsMonstersWithin3BlocksEvery20Ticks() {
		TestGame g = TestGame.start("sunfire_aegis");
		class_1642 z = g.zombie(2, 0);
		class_1452 pig = g.pig(-2, 0);
		class_1642 far = g.zombie(5, 0);
		g.tick(19);
		assertEquals(3, g.modifier(class_5134.field_23716, "sunfire_aegis_hp"));
		assertEquals(5, g.modifier(class_5134.field_23724, "sunfire_aegis_armor"));
		// The health bonus of 3 raises the player to 23.
		assertEquals(23, g.player.method_6032(), 1e-4);
		assertEquals(20, z.method_6032(), 1e-4);
		g.tick(1);
		// The first burn lands on tick 20: max(1, 0.2) = 1.
		assertEquals(19, z.method_6032(), 1e-4, "max(1, 1% of 20)");
		g.tick(20);
		assertEquals(18, z.method_6032(), 1e-4);
		// The pig is skipped because it is not a monster, the far zombie because it is 5 blocks
		// away.
		assertEquals(10, pig.method_6032(), 1e-4, "not a monster");
		assertEquals(20, far.method_6032(), 1e-4);
	}

	@Test
	void redemptionHealsAndBurnsEvery80TicksAndReducesHurts() {
		TestGame g = TestGame.start("redemption");
		class_1642 z = g.zombie(2, 0);
		class_1452 pig = g.pig(-2, 0);
		class_1642 far = g.zombie(5, 0);
		g.hurt(far, 15);
		// The hurt of 15 is reduced to 15 * 0.97 = 14.55, leaving 5.45.
		assertEquals(20 - 14.55f, g.player.method_6032(), 1e-4, "x0.97");
		g.tick(1);
		// The first heal on tick 1 is 10% of the 14.55 missing.
		assertEquals(5.45f + 1.455f, g.player.method_6032(), 1e-4, "10% of 14.55 missing");
		assertEquals(19, z.method_6032(), 1e-4, "max(1, 1% of 20)");
		// Unlike Sunfire, the pig is burned too; only the far zombie is out of range.
		assertEquals(9, pig.method_6032(), 1e-4);
		assertEquals(20, far.method_6032(), 1e-4);
		g.tick(79);
		assertEquals(19, z.method_6032(), 1e-4);
		g.tick(1);
		// After 80 ticks the heal is 10% of the 13.095 now missing: 1.3095.
		assertEquals(6.905f + 1.3095f, g.player.method_6032(), 1e-4);
		assertEquals(18, z.method_6032(), 1e-4);
	}

	@Test
	void deathDanceDelaysHalfOfEachHurtAsBleedAndHealsOnHits() {
		TestGame g = TestGame.start("death_dance");
		g.tick(1);
		assertEquals(3, g.modifier(class_5134.field_23721, "death_dance_attack"));
		assertEquals(5, g.modifier(class_5134.field_23724, "death_dance_armor"));
		class_1642 z = g.zombie(2, 0);
		g.hurt(z, 10);
		// A hurt of 10 takes 5 at once and leaves 5 to bleed.
		assertEquals(15, g.player.method_6032(), 1e-4, "half now");
		g.hit(z, 5);
		// The hit heals 20% of the 5 dealt.
		assertEquals(16, g.player.method_6032(), 1e-4, "heals 20% of 5");
		// the tenths land 10, 20, ... 100 ticks after the hurt
		g.tick(20);
		// Twenty ticks in, the tenths at ticks 10 and 20 have landed; the next is due at tick 30.
		float h = g.player.method_6032();
		g.tick(9);
		assertEquals(h, g.player.method_6032(), 1e-4);
		g.tick(1);
		assertEquals(h - 0.5f, g.player.method_6032(), 1e-4, "a tenth of the 5 every 10 ticks");
		g.tick(10);
		assertEquals(h - 1, g.player.method_6032(), 1e-4);
		g.tick(100);
		float after = g.player.method_6032();
		// Ten tenths of 0.5 make the full 5 bled, from 16 down to 11.
		assertEquals(16 - 5, after, 1e-4, "all ten tenths");
		g.tick(100);
		assertEquals(after, g.player.method_6032(), 1e-4, "the bleed ends");
	}
}
