// Stand-in for Minecraft's EntityType (intermediary class_1299): a factory, a spawn group and a size, with its Builder.
package net.minecraft;

public class class_1299<T extends class_1297> {
	public static final class_1299<class_1657> field_6097 = vanilla("player",
		class_1300.<class_1657>method_5903((type, world) -> null, class_1311.field_17715).method_17687(0.6f, 1.8f));
	public static final class_1299<class_1642> field_6051 = vanilla("zombie",
		class_1300.<class_1642>method_5903(class_1642::new, class_1311.field_6302).method_17687(0.6f, 1.95f));
	public static final class_1299<class_1452> field_6093 = vanilla("pig",
		class_1300.<class_1452>method_5903(class_1452::new, class_1311.field_6294).method_17687(0.9f, 0.9f));
	public static final class_1299<class_1542> field_6052 = vanilla("item",
		class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25f, 0.25f));

	private final class_4049<T> factory;
	private final class_1311 spawnGroup;
	private final float width;
	private final float height;
	private final class_5321<class_1299<?>> key;

	private class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, class_5321<class_1299<?>> key) {
		this.factory = factory;
		this.spawnGroup = spawnGroup;
		this.width = width;
		this.height = height;
		this.key = key;
	}

	private static <T extends class_1297> class_1299<T> vanilla(String name, class_1300<T> builder) {
		class_5321<class_1299<?>> key = class_5321.method_29179(class_7923.field_41177.method_46765(), class_2960.method_60654(name));
		return class_2378.method_39197(class_7923.field_41177, key, builder.method_5905(key));
	}

	public class_1311 method_5891() {
		return spawnGroup;
	}

	/** create: a new entity of this type in the world, or null for types that are not made by a factory. */
	public T method_5883(class_1937 world) {
		return factory.method_5842(this, world);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return key.method_29177().toString();
	}

	@FunctionalInterface
	public interface class_4049<T extends class_1297> {
		T method_5842(class_1299<T> type, class_1937 world);
	}

	public static class class_1300<T extends class_1297> {
		private final class_4049<T> factory;
		private final class_1311 spawnGroup;
		private float width = 0.6f;
		private float height = 1.8f;

		private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
			this.factory = factory;
			this.spawnGroup = spawnGroup;
		}

		public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
			return new class_1300<>(factory, spawnGroup);
		}

		public class_1300<T> method_17687(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/** maxTrackingRange: how far clients are sent the entity; one process holds both sides here. */
		public class_1300<T> method_27299(int chunks) {
			// The chunk count is dropped, unlike Minecraft's builder, which stores it in the built
			// type.
			return this;
		}

		/** trackingTickInterval: likewise. */
		public class_1300<T> method_27300(int ticks) {
			// The tick interval is dropped too; Minecraft keeps it on the type.
			return this;
		}

		public class_1299<T> method_5905(class_5321<class_1299<?>> key) {
			return new class_1299<>(factory, spawnGroup, width, height, key);
		}
	}
}
