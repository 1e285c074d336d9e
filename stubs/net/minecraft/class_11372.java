// Stand-in for Minecraft's WriteView (intermediary class_11372): entity data being saved.
package net.minecraft;

public interface class_11372 {
	void method_71463(String key, double value);

	void method_71464(String key, float value);

	void method_71465(String key, int value);

	void method_71466(String key, long value);
}
