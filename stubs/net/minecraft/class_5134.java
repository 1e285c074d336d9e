// Stand-in for Minecraft's EntityAttributes (intermediary class_5134): the attributes the mod reads and changes.
package net.minecraft;

import java.util.List;

public final class class_5134 {
	public static final class_6880<class_1320> field_23716 = attribute("max_health", 20.0, 1.0, 1024.0);
	public static final class_6880<class_1320> field_23718 = attribute("knockback_resistance", 0.0, 0.0, 1.0);
	public static final class_6880<class_1320> field_23719 = attribute("movement_speed", 0.7, 0.0, 1024.0);
	public static final class_6880<class_1320> field_23721 = attribute("attack_damage", 2.0, 0.0, 2048.0);
	public static final class_6880<class_1320> field_23723 = attribute("attack_speed", 4.0, 0.0, 1024.0);
	public static final class_6880<class_1320> field_23724 = attribute("armor", 0.0, 0.0, 30.0);
	public static final class_6880<class_1320> field_23725 = attribute("armor_toughness", 0.0, 0.0, 20.0);
	public static final class_6880<class_1320> field_47759 = attribute("entity_interaction_range", 3.0, 0.0, 64.0);

	/** Every attribute above, the set each living entity is created with. */
	public static final List<class_6880<class_1320>> ALL = List.of(field_23716, field_23718, field_23719, field_23721,
		field_23723, field_23724, field_23725, field_47759);

	private static class_6880<class_1320> attribute(String name, double defaultValue, double min, double max) {
		// Wraps the attribute in a direct holder and registers nothing; Minecraft registers each
		// attribute in its attribute registry.
		return class_6880.method_40223(new class_1320(name, defaultValue, min, max));
	}

	private class_5134() {
	}
}
