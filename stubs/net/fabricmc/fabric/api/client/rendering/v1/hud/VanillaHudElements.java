// Stand-in for Fabric API's VanillaHudElements: ids of the game's own HUD elements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_2960;

public final class VanillaHudElements {
	public static final class_2960 HOTBAR = class_2960.method_60654("hotbar");
	public static final class_2960 ARMOR_BAR = class_2960.method_60654("armor_bar");
	public static final class_2960 HEALTH_BAR = class_2960.method_60654("health_bar");
	public static final class_2960 FOOD_BAR = class_2960.method_60654("food_bar");

	private VanillaHudElements() {
	}
}
