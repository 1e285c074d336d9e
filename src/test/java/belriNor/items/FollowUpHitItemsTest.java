/*
 * Checks items whose extra damage follows a hit made right after a sprint ends, or lands a fixed
 * number of ticks after that hit. Each test starts a TestGame with item ids and places zombies at
 * block offsets. Most tests then arm the effect with sprintEnd, hit, advance the clock with tick
 * and compare zombie health against sums worked from a 20-health start. Repeats and cooldowns
 * count game ticks, so the number of ticks between hits and checks decides which case is tested.
 * The last test combines items to show that extra hits do not set each other off.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.network.StatikkShivChainPayload;
import belriNor.util.HorizonFocusTracker;

import io.netty.buffer.Unpooled;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_3244;
import net.minecraft.class_5134;
import net.minecraft.class_9129;

class FollowUpHitItemsTest {
	@Test
	void duskDawnRepeatsTheHitAfterASprintTwice() {
		TestGame g = TestGame.start("dusk_dawn");
		class_1642 z = g.zombie(2, 0);
		// Without a finished sprint the hit is plain: 20 - 2 = 18, and 25 ticks pass without any
		// repeat.
		g.hit(z, 2);
		g.tick(25);
		assertEquals(18, z.method_6032(), 1e-4, "no sprint ended: no repeats");

		g.sprintEnd();
		// The sprint end empowers this hit: 18 - 3 = 15, after which the same 3 repeats twice, 10
		// ticks apart, to 12 and then 9.
		g.hit(z, 3);
		// Nine ticks is one short of the first repeat, so health must still read 15.
		g.tick(9);
		assertEquals(15, z.method_6032(), 1e-4);
		g.tick(1);
		assertEquals(12, z.method_6032(), 1e-4, "first repeat 10 ticks later");
		g.tick(10);
		assertEquals(9, z.method_6032(), 1e-4, "second repeat 20 ticks later");
		// With both repeats spent, this 1-damage hit is not repeated and leaves 8 after 25 ticks.
		g.hit(z, 1);
		g.tick(25);
		assertEquals(8, z.method_6032(), 1e-4, "the empowerment was used up");
	}

	@Test
	void lichBaneHitsFor175PercentTenTicksAfterTheSprintEndHit() {
		TestGame g = TestGame.start("lich_bane");
		class_1642 z = g.zombie(2, 0);
		g.hit(z, 1);
		g.tick(15);
		assertEquals(19, z.method_6032(), 1e-4);

		g.sprintEnd();
		// 19 - 4 = 15 at once; the delayed strike of 1.75 * 4 = 7 comes on the tenth tick, and the
		// 20 ticks after it show that it lands only once.
		g.hit(z, 4);
		g.tick(9);
		assertEquals(15, z.method_6032(), 1e-4);
		g.tick(1);
		assertEquals(15 - 7, z.method_6032(), 1e-4, "1.75 * 4");
		g.tick(20);
		assertEquals(8, z.method_6032(), 1e-4);
	}

	@Test
	void horizonFocusDealsEighteenPercentOfTargetMaxHealthThenCoolsDown360Ticks() {
		TestGame g = TestGame.start("horizon_focus");
		class_1642 z = g.zombie(2, 0);
		g.sprintEnd();
		// The extra 0.18 * 20 = 3.6 comes from the zombie's 20 max health and lands with the hit
		// itself, leaving 14.4.
		g.hit(z, 2);
		assertEquals(20 - 2 - 3.6f, z.method_6032(), 1e-4, "0.18 * 20 at once");
		assertEquals(360, HorizonFocusTracker.getRemainingCooldownTicks(g.player.method_5667(), g.world.method_75260()));

		// The cooldown was set at tick 2, so it runs to tick 362. After 357 ticks, this sprintEnd
		// brings the clock to 361 with 1 tick left.
		g.tick(357);
		g.sprintEnd(); // the sprint ends at tick 361, one tick before the cooldown is over
		g.hit(z, 2);
		assertEquals(12.4f, z.method_6032(), 1e-4, "a sprint ending on cooldown does not empower");
		assertEquals(1, HorizonFocusTracker.getRemainingCooldownTicks(g.player.method_5667(), 361));
		g.tick(1);
		// Exactly 360 ticks after it was set, at tick 362, the cooldown is over, so the next
		// sprint end arms the bonus again.
		assertFalse(HorizonFocusTracker.isOnCooldown(g.player.method_5667(), g.world.method_75260()));

		g.sprintEnd();
		g.hit(z, 1);
		assertEquals(12.4f - 1 - 3.6f, z.method_6032(), 1e-4, "ready again after the cooldown");
	}

	@Test
	void deadMansPlateAddsStatsKnockbackWhileSprintingAndHitsForThreeQuarters() {
		TestGame g = TestGame.start("dead_mans_plate");
		// One tick of sprinting applies the stats, and the 8 max-health modifier also heals by 8,
		// giving 28.
		g.player.setSprinting(true);
		g.tick(1);
		assertEquals(8, g.modifier(class_5134.field_23716, "dead_mans_plate_hp"));
		assertEquals(8, g.modifier(class_5134.field_23724, "dead_mans_plate_armor"));
		assertEquals(28, g.player.method_6032(), 1e-4);
		assertEquals(1, g.modifier(class_5134.field_23718, "dead_mans_plate_kb"), "while sprinting");

		g.player.setSprinting(false);
		g.tick(1); // the sprint ends at tick 2
		class_1642 z = g.zombie(2, 0);
		// The first hit after the sprint takes 4 + 0.75 * 4 = 7, leaving 13; the next hit is
		// plain, 13 - 4 = 9.
		g.hit(z, 4);
		assertEquals(20 - 4 - 3, z.method_6032(), 1e-4, "extra 0.75 * 4");
		g.hit(z, 4);
		assertEquals(9, z.method_6032(), 1e-4, "only the first hit after the sprint");

		// The knockback modifier outlives the sprint that ended at tick 2 by 19 ticks and is
		// removed on the 20th; modifier reads NaN once it is absent.
		g.tick(19);
		assertEquals(1, g.modifier(class_5134.field_23718, "dead_mans_plate_kb"), "19 ticks after the sprint");
		g.tick(1);
		assertEquals(Double.NaN, g.modifier(class_5134.field_23718, "dead_mans_plate_kb"), "gone 20 ticks after");
	}

	@Test
	void icePulseGauntletRepeatsTheHitTenTicksLaterAndSlowsTheTarget() {
		TestGame g = TestGame.start("ice_pulse_gauntlet");
		// By the time sprintEnd returns, the 6 max-health and 5 armor modifiers are in place, and
		// the health bonus has healed the player to 26.
		g.sprintEnd();
		assertEquals(6, g.modifier(class_5134.field_23716, "ice_pulse_gauntlet_hp"));
		assertEquals(5, g.modifier(class_5134.field_23724, "ice_pulse_gauntlet_armor"));
		assertEquals(26, g.player.method_6032(), 1e-4);

		class_1642 z = g.zombie(2, 0);
		g.hit(z, 3);
		// The repeat is due on tick 10, so at tick 9 the zombie has taken only the first 3 and has
		// no slowness yet.
		g.tick(9);
		assertEquals(17, z.method_6032(), 1e-4);
		assertNull(z.method_6112(class_1294.field_5909));
		g.tick(1);
		assertEquals(14, z.method_6032(), 1e-4, "the same 3 again");
		class_1293 slow = z.method_6112(class_1294.field_5909);
		assertNotNull(slow);
		assertEquals(1, slow.method_5578(), "Slowness II");
		assertEquals(59, slow.method_5584(), "60 ticks, less the zombie's own tick after the player's");
	}

	@Test
	void statikkShivChainsAQuarterThroughFiveNearestAndSendsTheChain() {
		TestGame g = TestGame.start("statikk_shiv");
		List<class_1642> line = new ArrayList<>();
		// Seven zombies at x = 2, 4, ..., 14 let the test show that the seventh lies beyond the
		// five-hop limit.
		for (int i = 1; i <= 7; i++) line.add(g.zombie(2 * i, 0)); // 2 blocks apart
		g.sprintEnd();
		// Drains the packets already queued for the player, so the search below finds only what
		// the empowered hit sent.
		while (g.player.field_13987.poll() != null) {
		}

		// The struck zombie takes the full 8 (20 - 8 = 12), and each of the next five takes 0.25 *
		// 8 = 2.
		g.hit(line.get(0), 8);
		assertEquals(12, line.get(0).method_6032(), 1e-4);
		for (int i = 1; i <= 5; i++) assertEquals(18, line.get(i).method_6032(), 1e-4, "0.25 * 8 to hop " + i);
		assertEquals(20, line.get(6).method_6032(), 1e-4, "at most 5 hops");

		StatikkShivChainPayload chain = null;
		// Reads every queued packet; if several carried the chain id, the last one decoded would
		// be kept.
		for (class_3244.Packet p; (p = g.player.field_13987.poll()) != null; ) {
			if (p.id().toString().equals("lol_e:statikk_shiv_chain")) {
				chain = StatikkShivChainPayload.CODEC.decode(new class_9129(Unpooled.wrappedBuffer(p.data())));
			}
		}
		assertNotNull(chain, "chain payload sent to the player");
		// There are six positions: the struck zombie at x = 2, then the five hops at x = 4 to 12,
		// nearest first.
		assertEquals(6, chain.positions().size());
		for (int i = 0; i < 6; i++) assertEquals(2 * (i + 1), chain.positions().get(i).field_1352, 1e-9);

		// No new sprint end came first, so this hit does not chain and the first hop stays at 18.
		g.hit(line.get(0), 8);
		assertEquals(18, line.get(1).method_6032(), 1e-4, "the empowerment was used up");
	}

	@Test
	void followUpHitsDoNotSetOffOtherFollowUpsOrTheBonusesAgain() {
		// Horizon Focus's and Dead Man's Plate's extra hits on a leave Statikk's chain and each other alone
		TestGame g = TestGame.start("horizon_focus", "dead_mans_plate", "statikk_shiv");
		class_1642 a = g.zombie(2, 0);
		class_1642 b = g.zombie(4, 0);
		g.sprintEnd();
		// The sprint-end hit of 4 sets off both extra hits on a: 20 - 4 - 3.6 - 3 = 9.4. b takes
		// only the chain from the base hit, 0.25 * 4 = 1.
		g.hit(a, 4);
		assertEquals(20 - 4 - 3.6f - 3, a.method_6032(), 1e-4, "0.18 * 20 and 0.75 * 4");
		assertEquals(19, b.method_6032(), 1e-4, "chain of 0.25 * 4");

		// Horizon Focus's extra hit skips the attacker's pool (Deathcap 0.15 * 1.35)
		g = TestGame.start("horizon_focus", "rabadons_deathcap");
		a = g.zombie(2, 0);
		g.sprintEnd();
		g.hit(a, 4);
		// Deathcap makes the pool 0.15 * 1.35 = 0.2025, so the hit is 4 * 1.2025 = 4.81 while the
		// 3.6 stays unscaled: 20 - 4.81 - 3.6 = 11.59.
		assertEquals(20 - 4 * 1.2025f - 3.6f, a.method_6032(), 1e-4);

		// and so does Dead Man's Plate's: 0.75 of the hit as dealt
		g = TestGame.start("dead_mans_plate", "rabadons_deathcap");
		a = g.zombie(2, 0);
		g.sprintEnd();
		g.hit(a, 4);
		// The plate's extra hit is 0.75 * 4.81 = 3.6075, so the whole loss is 4.81 * 1.75 =
		// 8.4175.
		assertEquals(20 - 4 * 1.2025f * 1.75f, a.method_6032(), 1e-4);

		// a torment landing after a sprint ended does not use up Dead Man's Plate
		g = TestGame.start("liandrys_torment", "dead_mans_plate");
		a = g.zombie(2, 0);
		g.hit(a, 10); // tick 0
		// Seventeen ticks followed by sprintEnd put the sprint end at tick 19, so the torment at
		// tick 20 is the first damage after it.
		g.tick(17);
		g.sprintEnd();
		g.tick(1); // torment at tick 20
		assertEquals(20 - 11.4f - 1.5f, a.method_6032(), 1e-4);
	}
}
