// Stand-in for Minecraft's CameraRenderState (intermediary class_12075): the camera as entity renderers see it.
package net.minecraft;

public class class_12075 {
	public final class_243 pos;

	public class_12075(class_243 pos) {
		this.pos = pos;
	}
}
