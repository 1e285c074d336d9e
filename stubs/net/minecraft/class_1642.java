// Stand-in for Minecraft's ZombieEntity (intermediary class_1642): the hostile mob of the stand-in game.
package net.minecraft;

public class class_1642 extends class_1588 {
	public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
		super(type, world);
		method_5996(class_5134.field_23721).method_6192(3.0);
		method_5996(class_5134.field_23724).method_6192(2.0);
		method_5996(class_5134.field_23719).method_6192(0.23);
	}
}
