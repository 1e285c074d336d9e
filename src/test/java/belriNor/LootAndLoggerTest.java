/*
 * Checks two behaviours. A player wearing six drop-table items kills 1000 zombies and 1000 pigs,
 * and only the zombies leave single lol_e items at their own spot, at a rate near 7 percent.
 * SnowLogger appends formatted entries for a module to a file named after the module and the UTC
 * date, under .snow/log in the working directory.
 */
package belriNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

import org.junit.jupiter.api.Test;

import belriNor.util.SnowLogger;

import net.minecraft.class_1542;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

class LootAndLoggerTest {
	@Test
	void hostilesKilledByThePlayerDropTableItemsWhereTheyDie() {
		// 6 table items worn: 7% a kill
		TestGame game = TestGame.start("bloodthirster", "quicksilver", "spirit_visage", "adaptive_helm", "moonstone_renewer", "abyssal_mask");
		game.tick(1);
		for (int i = 0; i < 1000; i++) {
			// Zombies stand in the row z = 5 and pigs in the row z = -5, so each drop's z shows
			// which kind of kill produced it.
			game.hit(game.zombie(i, 5), 100);
			game.hit(game.pig(i, -5), 100); // not hostile: never drops
		}
		List<class_1542> drops = game.world.entities().stream().filter(e -> e instanceof class_1542).map(e -> (class_1542) e).toList();
		// The bounds are kept wide around the expected 70 (7% of 1000) so that random runs still
		// pass.
		assertTrue(drops.size() >= 35 && drops.size() <= 120, "drops in 1000 kills: " + drops.size()); // about 70
		for (class_1542 drop : drops) {
			class_2960 id = class_7923.field_41178.method_10221(drop.method_6983().method_7909());
			assertEquals("lol_e", id.method_12836(), drop.toString());
			assertNotEquals("edge_of_night_shield", id.method_12832());
			assertEquals(1, drop.method_6983().method_7947());
			assertEquals(5.0, drop.method_23321());
			assertEquals(0.0, drop.method_23318());
			// Each zombie stands at a whole-number x, so a drop at a fractional x would not be
			// lying where a zombie died.
			assertEquals(Math.rint(drop.method_23317()), drop.method_23317()); // at a zombie's x
		}
	}

	@Test
	void snowLoggerAppendsEntriesToTheModulesFileOfTheDay() throws IOException {
		String module = "lol_e_test_" + System.nanoTime();
		Path dir = Path.of(System.getProperty("user.dir"), ".snow", "log");
		// Remembers whether .snow already existed, so the cleanup removes only the folders this
		// test created.
		boolean existed = Files.exists(dir.getParent());
		Path file = dir.resolve(module + "_" + LocalDate.now(ZoneOffset.UTC) + ".txt");
		try {
			SnowLogger.debug(module, "load", "reading");
			SnowLogger.info(module, "save", "saved", "3 players", "ok");
			SnowLogger.error(module, "save", "failed", "disk full");
			// Every timestamp, an ISO instant with milliseconds and a Z, is replaced by [T], so
			// the comparison does not depend on when the test runs.
			String text = Files.readString(file).replaceAll("\\[\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z]", "[T]");
			assertEquals("[T] [DEBUG] [" + module + ":load]\n  ├─ Message: reading\n  └─ (end)\n\n"
				+ "[T] [INFO] [" + module + ":save]\n  ├─ Message: saved\n  ├─ Input: 3 players\n  ├─ Output: ok\n  └─ (end)\n\n"
				+ "[T] [ERROR] [" + module + ":save]\n  ├─ Message: failed\n  └─ Error: disk full\n\n", text);
		} finally {
			Files.deleteIfExists(file);
			if (!existed) {
				Files.deleteIfExists(dir);
				Files.deleteIfExists(dir.getParent());
			}
		}
	}
}
