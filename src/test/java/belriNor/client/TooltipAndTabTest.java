/*
 * Checks the text that the client builds. Item tooltips wrap the description and end with live
 * values synced from the server, which appear only once a kill, damage, a torched target or
 * Zhonya's active state exists to report. The creative tab lists its 64 stacks in a fixed order,
 * with Bloodthirster as the icon and "LOL Equipment" as the title.
 */
package belriNor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belriNor.BelriNorMod;
import belriNor.TestGame;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7923;

class TooltipAndTabTest {
	@AfterEach
	void leave() {
		// Disconnects the shared client so that synced values do not carry over into another test.
		class_310.method_1551().disconnect();
	}

	@Test
	void tooltipsWrapTheDescriptionAndShowTheSyncedStatusAndValues() {
		// The description is wrapped at word boundaries into four lines.
		assertEquals(List.of("Removes every", "harmful status", "effect from you each", "tick."), tooltip("quicksilver"));

		TestGame game = TestGame.start("hubris", "heartsteel", "ravenous_hydra", "unending_despair", "mejais_soulstealer", "titans_ire");
		// Max health is 30 here, so the 10 damage below leaves 20.3 of 30.3 once Heartsteel adds
		// 0.3.
		game.tick(1); // max health 20 + 4 + 1 + 5
		game.join();
		game.play(1);
		// Before any kill or damage, neither item shows its bonus line.
		assertTrue(tooltip("ravenous_hydra").stream().noneMatch(line -> line.startsWith("Extra lifesteal")));
		assertTrue(tooltip("titans_ire").stream().noneMatch(line -> line.startsWith("Bonus attack")));

		game.hit(game.zombie(1, 0), 100); // a kill at tick 1: stacks, Heartsteel +0.3 max health and its 200-tick cooldown
		game.hurt(game.zombie(2, 0), 10); // 20.3 of 30.3 left
		game.play(1);
		assertEquals(List.of("Hubris stacks: 0.3"), last(tooltip("hubris"), 1));
		// 199 ticks is 9.95 s, which is displayed as 10 s.
		assertEquals(List.of("Cooldown: 10 s", "Heartsteel bonus health: +0.3"), last(tooltip("heartsteel"), 2)); // 199 ticks
		// 599 ticks is 29.95 s, which is displayed as 30 s.
		assertEquals(List.of("Extra lifesteal: +15% (30 s left)"), last(tooltip("ravenous_hydra"), 1)); // 599 ticks
		assertEquals(List.of("Damage reduction: 12%"), last(tooltip("unending_despair"), 1)); // 3 tenths lost
		assertEquals(List.of("Stacked damage: +2% (total +4%)"), last(tooltip("mejais_soulstealer"), 1));
		assertEquals(List.of("Bonus attack damage: +3.5"), last(tooltip("titans_ire"), 1)); // 0.35 * 10 missing

		game = TestGame.start("zhonyas_hourglass", "blackfire_torch");
		game.tick(1);
		game.join();
		game.play(1);
		// The current figure is read first, so only the rise caused by this hit is checked, not
		// the absolute count.
		int torched = bonus(tooltip("blackfire_torch")); // the torches still counted from elsewhere
		game.hit(game.pig(1, 0), 1);
		game.hurt(game.zombie(2, 0), 14); // 6/20 < 0.35: Zhonya active
		game.play(1);
		// Torching one pig raises the displayed bonus by six percentage points.
		assertEquals(torched + 6, bonus(tooltip("blackfire_torch")));
		assertEquals(List.of("Active"), last(tooltip("zhonyas_hourglass"), 1));
	}

	private static List<String> tooltip(String item) {
		return new class_1799(TestGame.item(item)).tooltipLines();
	}

	private static List<String> last(List<String> lines, int count) {
		return lines.subList(lines.size() - count, lines.size());
	}

	/**
	 * Checks the shape of the last line, then strips the non-digits, so "Damage bonus: +6%" gives
	 * 6.
	 */
	private static int bonus(List<String> lines) {
		String line = last(lines, 1).get(0);
		assertTrue(line.matches("Damage bonus: \\+\\d+%"), line);
		return Integer.parseInt(line.replaceAll("\\D", ""));
	}

	@Test
	void creativeTabListsTheItemsInTheModsOrder() {
		class_1761 tab = class_7923.field_44687.method_63535(BelriNorMod.id("lol_equipment"));
		List<String> order = Arrays.asList(("bloodthirster infinity_edge quicksilver spirit_visage adaptive_helm guinsoos_rageblade"
			+ " collector realm_bow dusk_dawn steraks_gage frozen_heart zhonyas_hourglass axiom_arc lich_bane maw_of_malmortius"
			+ " horizon_focus hubris trinity_force immortal_shieldbow dead_mans_plate profane_hydra liandrys_torment randuins_omen"
			+ " ice_pulse_gauntlet runaans_hurricane ludens_echo protoplasmic_belt kegs_convergence lord_dominiks_regards"
			+ " edge_of_night implementer shadowflame titanic_hydra heartsteel redemption statikk_shiv ravenous_hydra"
			+ " unending_despair sunfire_aegis eclipse mejais_soulstealer death_dance flowing_staff moonstone_renewer"
			+ " hextech_lens_c44 kraken_slayer abyssal_mask rabadons_deathcap immolation warmogs_armor rylais_crystal_scepter"
			+ " voltaic_cyclosword rapid_firecannon hullbreaker blade_of_the_ruined_king youjin_shiji navori_blade"
			+ " force_of_nature thornmail void_staff banshees_veil titans_ire dawns_core blackfire_torch").split(" "));
		// Guards the space-separated list: a missing or doubled space would change this count.
		assertEquals(64, order.size());
		// Compares items in order, so a change in the tab's order fails here even when the set of
		// items is the same.
		assertEquals(order.stream().map(TestGame::item).toList(), tab.method_47313().stream().map(class_1799::method_7909).toList());
		assertEquals(TestGame.item("bloodthirster"), tab.method_7747().method_7909());
		assertEquals("LOL Equipment", tab.method_7737().getString());
	}
}
