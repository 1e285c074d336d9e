// Stand-in for Minecraft's Registry (intermediary class_2378): values kept in registration order under their ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2378<T> {
	private final class_5321<? extends class_2378<T>> key;
	private final Map<class_2960, T> byId = new LinkedHashMap<>();
	private final Map<T, class_2960> ids = new IdentityHashMap<>();

	public class_2378(class_5321<? extends class_2378<T>> key) {
		this.key = key;
	}

	/**
	 * Registration never freezes here; Minecraft's registries reject new entries once they are
	 * frozen after loading.
	 */
	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		if (registry.byId.containsKey(id)) {
			throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key);
		}
		registry.byId.put(id, value);
		registry.ids.put(value, id);
		return value;
	}

	public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
		return method_10230(registry, key.method_29177(), value);
	}

	public class_2960 method_10221(T value) {
		return ids.get(value);
	}

	public T method_63535(class_2960 id) {
		return byId.get(id);
	}

	public class_5321<? extends class_2378<T>> method_46765() {
		return key;
	}

	public List<T> values() {
		return Collections.unmodifiableList(new ArrayList<>(byId.values()));
	}
}
