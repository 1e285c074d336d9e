/*
 * Checks the defensive items through hurts from zombies, reading the player's health, attribute
 * values and the item trackers at given ticks. Several tests end with game.equip() to show that
 * removing an item takes its modifiers off and lowers health with the maximum. The last test
 * combines items to check the order of defender steps: Zhonya before shields, shields before
 * multipliers, multipliers before the Death Dance split, and Edge of Night spent only by damage
 * that gets through a shield.
 */
package belriNor.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import belriNor.TestGame;
import belriNor.item.BelriNorItem;
import belriNor.util.DeathDanceTracker;
import belriNor.util.EdgeOfNightTracker;
import belriNor.util.ShieldManager;
import belriNor.util.ZhonyaTracker;

import net.minecraft.class_10712;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_5134;

class DefenseItemsTest {
	/**
	 * Tolerance for float health comparisons.
	 */
	private static final float D = 1e-4f;

	@Test
	void quicksilverRemovesHarmfulEffectsOnly() {
		TestGame game = TestGame.start("quicksilver");
		for (var effect : List.of(class_1294.field_5909, class_1294.field_5899, class_1294.field_5904, class_1294.field_5924)) {
			// Each effect gets a duration of 100, so survivors read 99 after one tick.
			game.player.method_6092(new class_1293(effect, 100, 0, false, true));
		}
		game.tick(1);
		assertNull(game.player.method_6112(class_1294.field_5909), "slowness");
		assertNull(game.player.method_6112(class_1294.field_5899), "poison");
		assertEquals(99, game.player.method_6112(class_1294.field_5904).method_5584(), "speed kept");
		assertEquals(99, game.player.method_6112(class_1294.field_5924).method_5584(), "regeneration kept");
	}

	@Test
	void adaptiveHelmArmorAtHalfHpAndFlatDamageAbove() {
		TestGame game = TestGame.start("adaptive_helm");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		// At full health the armor modifier is absent, which modifier reports as NaN.
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23724, "adaptive_helm_armor")));
		game.hit(zombie, 2);
		// Above half health the hit gains a flat 6: 2 + 6 = 8.
		assertEquals(12, zombie.method_6032(), D, "2 + 6 while HP/max > 0.5");
		game.hurt(zombie, 10);
		game.tick(1);
		// The hurt of 10 leaves 10/20 = 0.5, which counts as half and adds armor 12.
		assertEquals(12, game.modifier(class_5134.field_23724, "adaptive_helm_armor"), "HP/max = 0.5");
		assertEquals(12, game.attribute(class_5134.field_23724));
		game.hit(zombie, 2);
		assertEquals(10, zombie.method_6032(), D, "no flat bonus at half HP");
		// One point of healing lifts the player to 11/20, above half, and the armor goes off.
		game.player.method_6025(1);
		game.tick(1);
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23724, "adaptive_helm_armor")), "11/20 > 0.5");
	}

	@Test
	void frozenHeartStatsAndAttackerFrozenInLastQuarterOfEach80Ticks() {
		TestGame game = TestGame.start("frozen_heart");
		class_1642 zombie = game.zombie(2, 0);
		game.tick(1);
		assertEquals(10, game.modifier(class_5134.field_23724, "frozen_heart_armor"));
		assertEquals(10, game.modifier(class_5134.field_23725, "frozen_heart_toughness"));
		zombie.setVelocity(new class_243(1, 0, 0));
		game.hurt(zombie, 1); // time 1: marked until time 161
		game.tick(58); // times 2..59 move
		double x = zombie.method_23317();
		// The zombie's velocity of 1 moves it one block per tick.
		assertEquals(2 + 58, x, 1e-9);
		game.tick(20); // times 60..79: 79 % 80 >= 60
		assertEquals(x, zombie.method_23317(), 1e-9, "frozen");
		game.tick(1); // time 80
		assertEquals(x + 1, zombie.method_23317(), 1e-9);
		game.tick(160); // times 81..240: frozen only at 140..159, the mark is gone by 220..239
		// Of ticks 81..240 only 140..159 are frozen, so it moves 160 - 20 = 140; the mark from
		// tick 1 lasts to 161, so 220..239 do not freeze.
		assertEquals(x + 1 + 140, zombie.method_23317(), 1e-9);
		game.equip();
		game.tick(1);
		// Removing the item leaves neither armor nor toughness.
		assertEquals(0, game.attribute(class_5134.field_23724) + game.attribute(class_5134.field_23725));
	}

	@Test
	void zhonyasInvincibleAfterCrossingThenCooldown() {
		TestGame game = TestGame.start("zhonyas_hourglass");
		class_1642 zombie = game.zombie(1, 0);
		UUID id = game.player.method_5667();
		// 20 - 6 leaves 14, a fraction of 0.7, above the threshold.
		game.hurt(zombie, 6); // 0.7: no trigger
		assertEquals(0, ZhonyaTracker.getRemainingInvincibleTicks(id, 0));
		// Falling from 0.7 to 0.3 triggers 60 ticks of invincibility.
		game.hurt(zombie, 8); // 0.7 -> 0.3
		assertEquals(6, game.player.method_6032(), D);
		game.hurt(zombie, 5);
		game.tick(59);
		game.hurt(zombie, 5);
		assertEquals(6, game.player.method_6032(), D, "hurts do 0 for 60 ticks");
		game.tick(1);
		// The cooldown runs 240 ticks from the end of invincibility, 300 from the trigger.
		assertEquals(240, ZhonyaTracker.getRemainingCooldownTicks(id, 60));
		game.hurt(zombie, 1);
		assertEquals(5, game.player.method_6032(), D);
		game.player.method_6025(15);
		// Healed to 20, the hurt of 14 crosses the threshold again, but no second trigger comes
		// during the cooldown.
		game.hurt(zombie, 14); // crossing again during the cooldown
		game.hurt(zombie, 1);
		assertEquals(5, game.player.method_6032(), D);

		// first queried long after the 60 ticks, the cooldown still runs from their end
		ZhonyaTracker.triggerInvincible(id, 1000);
		assertFalse(ZhonyaTracker.canTrigger(id, 1200));
		// Invincible from 1000 to 1060, then 240 more ticks, ending at 1300; 100 remain at 1200.
		assertEquals(300 - 200, ZhonyaTracker.getRemainingCooldownTicks(id, 1200));
	}

	@Test
	void randuinsReducesHurtsAndSlowsAttacker() {
		TestGame game = TestGame.start("randuins_omen");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		assertEquals(7, game.modifier(class_5134.field_23716, "randuins_omen_hp"));
		assertEquals(7, game.attribute(class_5134.field_23724));
		// The health bonus of 7 is also added to current health.
		assertEquals(27, game.player.method_6032(), D, "healed by the bonus");
		game.hurt(zombie, 10);
		// The hurt of 10 is reduced to 10 * 0.83 = 8.3.
		assertEquals(27 - 8.3, game.player.method_6032(), D);
		var speed = zombie.method_5996(class_5134.field_23719);
		// The attacker's speed attribute is cut to 73% for 160 ticks.
		assertEquals(0.23 * 0.73, speed.method_6194(), 1e-6);
		game.tick(159); // time 160
		assertEquals(0.23 * 0.73, speed.method_6194(), 1e-6);
		game.tick(1); // time 161 = hurt at 1 + 160
		assertEquals(0.23, speed.method_6194(), 1e-6);
		game.equip();
		game.tick(1);
		// Removing the item takes the bonus 7 back off current health.
		assertEquals(18.7 - 7, game.player.method_6032(), D);
		assertEquals(0, game.attribute(class_5134.field_23724));
	}

	@Test
	void unendingDespairReducesByMissingHp() {
		TestGame game = TestGame.start("unending_despair");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_23716, "unending_despair_hp"));
		assertEquals(5, game.modifier(class_5134.field_23724, "unending_despair_armor"));
		assertEquals(24, game.player.method_6032(), D);
		game.hurt(zombie, 12); // full HP: no reduction
		assertEquals(12, game.player.method_6032(), D);
		// At full health the 12 goes through unreduced; with half missing the reduction is 20%.
		game.hurt(zombie, 5); // half missing: 5 * (1 - 0.20) = 4
		assertEquals(8, game.player.method_6032(), D);
		game.hurt(zombie, 5); // 2/3 missing: 6 segments, 5 * 0.76
		// With two thirds missing the reduction is 24%: 5 * 0.76 = 3.8.
		assertEquals(8 - 3.8, game.player.method_6032(), D);
		game.equip();
		game.tick(1);
		// Removing the item takes the bonus 4 off current health.
		assertEquals(4.2 - 4, game.player.method_6032(), D);
		assertEquals(0, game.attribute(class_5134.field_23724));
	}

	@Test
	void thornmailReflectsHalfOfHpLost() {
		TestGame game = TestGame.start("thornmail");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		assertEquals(2, game.modifier(class_5134.field_23716, "thornmail_hp"));
		assertEquals(7, game.attribute(class_5134.field_23724));
		assertEquals(22, game.player.method_6032(), D);
		game.hurt(zombie, 6);
		assertEquals(16, game.player.method_6032(), D);
		// Half of the 6 lost is dealt back to the attacker.
		assertEquals(20 - 3, zombie.method_6032(), D);
		game.equip();
		game.tick(1);
		// Removing the item takes the bonus 2 off current health.
		assertEquals(14, game.player.method_6032(), D);
		assertEquals(0, game.attribute(class_5134.field_23724));
	}

	@Test
	void forceOfNatureTurnsOnAfterEightHurtsAndOffAfterNoHits() {
		TestGame game = TestGame.start("force_of_nature");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_23716, "force_of_nature_hp"));
		assertEquals(5, game.attribute(class_5134.field_23725));
		for (int i = 0; i < 7; i++) game.hurt(zombie, 2);
		game.tick(1);
		// Seven hurts are not enough to turn the bonus on.
		assertTrue(Double.isNaN(game.modifier(class_5134.field_23724, "force_of_nature_bonus_armor")), "7 hurts");
		game.hurt(zombie, 2); // 8th, time 2; HP 24 - 16 = 8
		game.tick(1);
		assertEquals(18, game.attribute(class_5134.field_23724));
		assertEquals(5 + 8, game.attribute(class_5134.field_23725));
		// The eighth hurt turns on bonus armor and 8 toughness and heals 8 once.
		assertEquals(8 + 8, game.player.method_6032(), D, "one heal of 8");
		game.tick(97); // time 100
		game.hit(zombie, 1);
		// The hit at tick 100 keeps the bonus on for 160 more ticks.
		game.tick(160); // time 260
		assertEquals(16, game.player.method_6032(), D, "healed once");
		assertEquals(18, game.attribute(class_5134.field_23724));
		game.tick(1); // time 261: 161 ticks after the last hit dealt
		// At 161 ticks after the last hit dealt, both bonuses go off.
		assertEquals(0, game.attribute(class_5134.field_23724));
		assertEquals(5, game.attribute(class_5134.field_23725));
		game.equip();
		game.tick(1);
		assertEquals(16 - 4, game.player.method_6032(), D);
		assertEquals(0, game.attribute(class_5134.field_23725));
	}

	@Test
	void edgeOfNightStatsFlatDamageAndSpellShield() {
		TestGame game = TestGame.start("edge_of_night");
		class_1642 zombie = game.zombie(1, 0);
		UUID id = game.player.method_5667();
		game.tick(1);
		assertEquals(4, game.modifier(class_5134.field_23716, "edge_of_night_hp"));
		// The attack attribute is the base 1 plus 2.5.
		assertEquals(1 + 2.5, game.attribute(class_5134.field_23721));
		assertEquals(24, game.player.method_6032(), D);
		game.hit(zombie, 2);
		assertEquals(20 - 5, zombie.method_6032(), D);
		game.hurt(zombie, 6);
		// The first hurt while ready does no damage and starts a 360-tick cooldown at tick 1.
		assertEquals(24, game.player.method_6032(), D, "first hurt while ready does 0");
		assertEquals(360, EdgeOfNightTracker.getRemainingCooldownTicks(id, 1));
		game.hurt(zombie, 6);
		assertEquals(18, game.player.method_6032(), D);
		game.tick(359); // time 360
		game.hurt(zombie, 6);
		// At tick 360 it is still cooling down, so the hurt goes through.
		assertEquals(12, game.player.method_6032(), D);
		game.tick(1); // time 361
		game.hurt(zombie, 6);
		assertEquals(12, game.player.method_6032(), D, "ready again");
		game.equip();
		game.tick(1);
		assertEquals(8, game.player.method_6032(), D);
		assertEquals(1, game.attribute(class_5134.field_23721));
	}

	@Test
	void edgeOfNightShieldIsRegisteredOnlyWithoutEffectOrTooltip() {
		class_1792 item = TestGame.item("edge_of_night_shield");
		assertTrue(item instanceof BelriNorItem);
		assertEquals(1, item.method_7882());
		List<class_2561> lines = new ArrayList<>();
		// The tooltip call appends nothing to the list.
		item.method_67187(new class_1799(item), class_1792.class_9635.field_51353, class_10712.field_56318, lines::add, class_1836.field_41070);
		assertEquals(List.of(), lines);

		TestGame game = TestGame.start("edge_of_night_shield");
		game.tick(1);
		// This item gives no health bonus and absorbs no damage.
		assertEquals(20, game.player.method_6063(), D);
		game.hurt(game.zombie(1, 0), 5);
		assertEquals(15, game.player.method_6032(), D);
	}

	@Test
	void defenderStepsRunInOrder() {
		// shields absorb the raw amount before Randuin's x0.83: max 20 + 4 + 7, shield 31 / 4
		TestGame game = TestGame.start("banshees_veil", "randuins_omen");
		game.tick(1);
		game.hurt(game.zombie(1, 0), 10);
		// Banshee's shield of 31 / 4 = 7.75 absorbs first, and the remaining 2.25 is then reduced
		// by 0.83.
		assertEquals(31 - (10 - 7.75) * 0.83, game.player.method_6032(), D);

		// Zhonya cancels before the shield is drained
		game = TestGame.start("zhonyas_hourglass", "steraks_gage");
		class_1642 zombie = game.zombie(1, 0);
		game.tick(1);
		game.hurt(zombie, 18); // 26 -> 8: Sterak's shield 19.5 and Zhonya
		game.hurt(zombie, 5);
		// Zhonya's invincibility cancels the second hurt before it reaches Sterak's shield.
		assertEquals(8, game.player.method_6032(), D);
		// The shield is still at its full 19.5.
		assertEquals(19.5, ShieldManager.getShieldFrom(game.player, TestGame.item("steraks_gage")).getCurrentShield(), D);

		// Edge of Night is only spent by damage a shield lets through
		game = TestGame.start("banshees_veil", "edge_of_night");
		zombie = game.zombie(1, 0);
		UUID id = game.player.method_5667();
		game.tick(1);
		float hp = game.player.method_6032();
		game.hurt(zombie, 2);
		// A hurt of 2 is absorbed by the shield, so Edge of Night stays ready.
		assertFalse(EdgeOfNightTracker.isOnCooldown(id, 1));
		game.hurt(zombie, 50);
		assertTrue(EdgeOfNightTracker.isOnCooldown(id, 1));
		// The 50 breaks the shield, and what gets through spends Edge of Night, so health is
		// unchanged.
		assertEquals(hp, game.player.method_6032(), D);
		assertNull(ShieldManager.getShieldFrom(game.player, TestGame.item("banshees_veil")));

		// multipliers before the Death Dance split: 10 * 0.83 * 0.97 = 8.051, half now, half bleeds
		game = TestGame.start("randuins_omen", "redemption", "death_dance");
		game.hurt(game.zombie(1, 0), 10);
		// Half of 8.051 is taken at once and the other half is held as bleed.
		assertEquals(20 - 4.0255, game.player.method_6032(), D);
		assertEquals(4.0255, DeathDanceTracker.getTotalBleedDamage(game.player.method_5667()), D);
	}
}
