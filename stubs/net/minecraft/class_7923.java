// Stand-in for Minecraft's Registries (intermediary class_7923): the item, entity type and item group registries.
package net.minecraft;

public final class class_7923 {
	public static final class_7922<class_1792> field_41178 = new class_7922<>(
		class_5321.method_29180(class_2960.method_60654("item")), class_2960.method_60654("air"));
	public static final class_7922<class_1299<?>> field_41177 = new class_7922<>(
		class_5321.method_29180(class_2960.method_60654("entity_type")), class_2960.method_60654("pig"));
	public static final class_2378<class_1761> field_44687 = new class_2378<>(
		class_5321.method_29180(class_2960.method_60654("item_group")));

	private class_7923() {
	}
}
