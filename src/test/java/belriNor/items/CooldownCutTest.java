/*
 * Checks the items that shorten other items' cooldowns: kills and hits cut what is left of Luden's
 * Echo, Edge of Night, Horizon Focus and Implementer timers. The ludens and horizon helpers read
 * the remaining ticks using the world's method_75260 value as the current tick, while other checks
 * pass a fixed tick. Each test first starts the cooldowns with a hurt or hit, then applies cuts
 * and compares the remainders.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.entity.LudensBoltEntity;
import belriNor.util.EdgeOfNightTracker;
import belriNor.util.HorizonFocusTracker;
import belriNor.util.ImplementerTracker;
import belriNor.util.LudensEchoTracker;

import net.minecraft.class_1642;
import net.minecraft.class_5134;

class CooldownCutTest {
	static int ludens(TestGame g) {
		return LudensEchoTracker.getRemainingCooldownTicks(g.player.method_5667(), g.world.method_75260());
	}

	static int horizon(TestGame g) {
		return HorizonFocusTracker.getRemainingCooldownTicks(g.player.method_5667(), g.world.method_75260());
	}

	@Test
	void axiomArcKillTakes80TicksOffTheCooldowns() {
		TestGame g = TestGame.start("axiom_arc", "ludens_echo", "edge_of_night");
		UUID id = g.player.method_5667();
		class_1642 z = g.zombie(2, 0);
		g.hurt(z, 5); // spends Edge of Night
		g.hit(z, 1); // starts Luden's
		// Edge of Night's cooldown is 360 ticks and Luden's is 100.
		assertEquals(360, EdgeOfNightTracker.getRemainingCooldownTicks(id, 0));
		assertEquals(100, ludens(g));

		// Killing a 20-health zombie with 50 cuts 80 from each: 360 to 280 and 100 to 20.
		g.hit(g.zombie(-2, 0), 50);
		assertEquals(280, EdgeOfNightTracker.getRemainingCooldownTicks(id, 0));
		assertEquals(20, ludens(g));

		g.hit(g.zombie(-2, 2), 50); // a cut past what is left makes it ready
		assertFalse(LudensEchoTracker.isOnCooldown(id, 0));
		// 280 - 80 = 200; a cut larger than Luden's remaining 20 leaves it ready.
		assertEquals(200, EdgeOfNightTracker.getRemainingCooldownTicks(id, 0));
		g.hit(z, 1);
		// The ready Luden's fires again; no tick has run, so the earlier bolt is still present and
		// the count is 2.
		assertEquals(2, g.world.entities().stream().filter(LudensBoltEntity.class::isInstance).count());
	}

	@Test
	void navoriBladeHitsCut15PercentOfWhatIsLeftRoundedUp() {
		TestGame g = TestGame.start("navori_blade", "ludens_echo", "horizon_focus");
		class_1642 z = g.zombie(2, 0);
		g.sprintEnd();
		g.hit(z, 1); // starts both cooldowns
		assertEquals(100, ludens(g));
		assertEquals(360, horizon(g));
		g.hit(z, 1);
		// A cut of 15%: 100 - 15 = 85 and 360 - 54 = 306.
		assertEquals(85, ludens(g));
		assertEquals(306, horizon(g));
		g.hit(z, 1);
		assertEquals(72, ludens(g), "85 - ceil(12.75)");
		assertEquals(260, horizon(g), "306 - ceil(45.9)");
	}

	@Test
	void implementerHitsOpenA160TickEffectThenA500TickCooldown() {
		TestGame g = TestGame.start("implementer", "kegs_convergence");
		UUID id = g.player.method_5667();
		g.tick(1);
		// The damage bonus is a multiplier on the base 1, giving 1.09.
		assertEquals(0.09, g.modifier(class_5134.field_23721, "implementer_damage_bonus"), 1e-9);
		assertEquals(1.09, g.attribute(class_5134.field_23721), 1e-9, "multiplied base");
		class_1642 z = g.zombie(2, 0);
		g.hit(z, 2); // tick 1
		// The hit of 2 is multiplied by 1.09 to 2.18.
		assertEquals(20 - 2.18f, z.method_6032(), 1e-4, "pool +0.09");
		g.tick(1);
		// The effect's modifiers appear on the tick after the hit.
		assertEquals(5, g.modifier(class_5134.field_23716, "implementer_hp"), 1e-9, "25% of the base 20");
		assertEquals(0.25, g.modifier(class_5134.field_23721, "implementer_attack"), 1e-9, "25% of the base 1");
		assertEquals(1.25, g.modifier(class_5134.field_23724, "implementer_armor"), 1e-9, "25% of Keg's 5");
		assertEquals(1.25, g.modifier(class_5134.field_23725, "implementer_toughness"), 1e-9);
		// Health rises to 20 + 6 from Keg's + 5 = 31.
		assertEquals(31, g.player.method_6032(), 1e-4);

		g.tick(158); // tick 160
		assertEquals(5, g.modifier(class_5134.field_23716, "implementer_hp"), 1e-9);
		g.tick(1);
		// NaN means the modifier is gone: the effect lasted 160 ticks, from 1 to 161.
		assertEquals(Double.NaN, g.modifier(class_5134.field_23716, "implementer_hp"));
		assertEquals(Double.NaN, g.modifier(class_5134.field_23724, "implementer_armor"));
		assertEquals(26, g.player.method_6032(), 1e-4);
		// The 500-tick cooldown starts where the effect ended, at tick 161.
		assertEquals(500, ImplementerTracker.getRemainingCooldownTicks(id, 161));

		g.tick(499); // tick 660
		// At tick 660 one cooldown tick remains, so this hit opens nothing.
		g.hit(z, 2);
		g.tick(1);
		assertEquals(Double.NaN, g.modifier(class_5134.field_23716, "implementer_hp"), "hits do nothing on cooldown");
		g.hit(z, 2);
		g.tick(1);
		assertEquals(5, g.modifier(class_5134.field_23716, "implementer_hp"), 1e-9, "again after 500 ticks");

		// a hit after the effect ran out at 2160, before any query saw it, meets the cooldown
		ImplementerTracker.onPlayerDamage(g.player, 2000);
		// The effect from 2000 ran out at 2160, so by 2200 the cooldown has run 40 of its 500
		// ticks.
		ImplementerTracker.onPlayerDamage(g.player, 2200);
		assertEquals(0, ImplementerTracker.getRemainingEffectTicks(id, 2200));
		assertEquals(500 - 40, ImplementerTracker.getRemainingCooldownTicks(id, 2200));
	}

	@Test
	void implementerHitsCutAQuarterOfEachListedCooldown() {
		TestGame g = TestGame.start("implementer", "ludens_echo", "horizon_focus");
		class_1642 z = g.zombie(2, 0);
		g.sprintEnd();
		g.hit(z, 1);
		assertEquals(100, ludens(g));
		assertEquals(360, horizon(g));
		g.hit(z, 1);
		// Each hit cuts a fixed number of ticks here: 75 from Luden's and 90 from Horizon Focus.
		assertEquals(25, ludens(g), "100 - 75");
		assertEquals(270, horizon(g), "360 - 90");
		g.hit(z, 1);
		// The cut of 75 exceeds the 25 left, so Luden's is ready when the hit runs and restarts at
		// 100; Horizon Focus drops 270 - 90 = 180.
		assertEquals(100, ludens(g), "cut to ready at HEAD, so this hit fired and restarted it");
		assertEquals(180, horizon(g));
	}
}
