// Stand-in for Fabric API's HudElementRegistry: the HUD elements in drawing order, the game's own first (they draw
// nothing here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public final class HudElementRegistry {
	private static final List<Entry> ELEMENTS = new ArrayList<>();

	static {
		for (class_2960 id : List.of(VanillaHudElements.HOTBAR, VanillaHudElements.ARMOR_BAR, VanillaHudElements.HEALTH_BAR,
				VanillaHudElements.FOOD_BAR)) {
			ELEMENTS.add(new Entry(id, (context, tickCounter) -> {
			}));
		}
	}

	/** One element and its id. */
	public record Entry(class_2960 id, HudElement element) {
	}

	private HudElementRegistry() {
	}

	/** Inserts the element right after the one with id after. */
	public static void attachElementAfter(class_2960 after, class_2960 id, HudElement element) {
		for (Entry entry : ELEMENTS) {
			if (entry.id().equals(id)) throw new IllegalArgumentException("HUD element " + id + " is already registered");
		}
		for (int i = 0; i < ELEMENTS.size(); i++) {
			if (ELEMENTS.get(i).id().equals(after)) {
				ELEMENTS.add(i + 1, new Entry(id, element));
				return;
			}
		}
		throw new IllegalArgumentException("No HUD element " + after);
	}

	/** Host: the elements in drawing order. */
	public static List<Entry> elements() {
		return List.copyOf(ELEMENTS);
	}
}
