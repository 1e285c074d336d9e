// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922): a registry that answers its default value for unknown ids.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
	private final class_2960 defaultId;

	public class_7922(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
		super(key);
		this.defaultId = defaultId;
	}

	@Override
	public T method_63535(class_2960 id) {
		T value = super.method_63535(id);
		return value == null ? super.method_63535(defaultId) : value;
	}
}
