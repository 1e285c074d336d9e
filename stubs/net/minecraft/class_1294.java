// Stand-in for Minecraft's StatusEffects (intermediary class_1294): a few harmful and beneficial effects.
package net.minecraft;

/**
 * Holds only four effects, unlike Minecraft's full set of registered status effects.
 */
public final class class_1294 {
	public static final class_6880<class_1291> field_5904 = effect("speed", class_4081.field_18271);
	public static final class_6880<class_1291> field_5909 = effect("slowness", class_4081.field_18272);
	public static final class_6880<class_1291> field_5899 = effect("poison", class_4081.field_18272);
	public static final class_6880<class_1291> field_5924 = effect("regeneration", class_4081.field_18271);

	private static class_6880<class_1291> effect(String name, class_4081 category) {
		return class_6880.method_40223(new class_1291(name, category));
	}

	private class_1294() {
	}
}
