// Stand-in for Minecraft's Text (intermediary class_2561): literal or translatable text.
package net.minecraft;

public interface class_2561 {
	static class_5250 method_43471(String key) {
		return new class_5250(key, true, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(key, true, args);
	}

	static class_5250 method_43470(String literal) {
		return new class_5250(literal, false, new Object[0]);
	}

	/** The plain text, with translations looked up in the language file. */
	String getString();
}
