// Stand-in for Minecraft's ReadView (intermediary class_11368): saved entity data read back with defaults.
package net.minecraft;

public interface class_11368 {
	double method_71422(String key, double fallback);

	float method_71423(String key, float fallback);

	int method_71424(String key, int fallback);

	long method_71425(String key, long fallback);
}
