// Stand-in for Minecraft's PigEntity (intermediary class_1452): a passive mob.
package net.minecraft;

public class class_1452 extends class_1309 {
	public class_1452(class_1299<? extends class_1452> type, class_1937 world) {
		super(type, world);
		method_5996(class_5134.field_23716).method_6192(10.0);
	}
}
