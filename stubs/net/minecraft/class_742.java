// Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742): a player as the client sees it.
package net.minecraft;

public class class_742 extends class_1657 {
	public class_742(class_638 world, String name) {
		super(world, name);
	}
}
