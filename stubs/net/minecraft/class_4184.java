// Stand-in for Minecraft's Camera (intermediary class_4184): where the world is seen from, the focused entity's eyes.
package net.minecraft;

public class class_4184 {
	private class_243 pos = class_243.field_1353;

	/** Moves the camera to the eyes of the entity (the origin when there is none). */
	public void update(class_1297 focused) {
		pos = focused == null ? class_243.field_1353
			: new class_243(focused.method_23317(), focused.method_23318() + focused.method_5751(), focused.method_23321());
	}

	/** The camera's position in the world. */
	public class_243 method_71156() {
		return pos;
	}
}
