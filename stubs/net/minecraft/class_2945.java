// Stand-in for Minecraft's DataTracker (intermediary class_2945); entities here keep their data in fields.
package net.minecraft;

public class class_2945 {
	public static class class_9222 {
	}
}
