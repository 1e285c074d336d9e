// Stand-in for Minecraft's Language (intermediary class_2477): the en_us translations of every mod on the class path.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class class_2477 {
	private static class_2477 instance;
	private final Map<String, String> translations = new HashMap<>();

	private class_2477() {
		ClassLoader loader = class_2477.class.getClassLoader();
		try {
			List<String> namespaces = new ArrayList<>(List.of("minecraft"));
			Enumeration<URL> mods = loader.getResources("fabric.mod.json");
			while (mods.hasMoreElements()) {
				try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
					namespaces.add(new JsonParser().parse(reader).getAsJsonObject().get("id").getAsString());
				}
			}
			for (String namespace : namespaces) {
				Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
				while (files.hasMoreElements()) {
					try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
						JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
						for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
							translations.put(entry.getKey(), entry.getValue().getAsString());
						}
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read language files", e);
		}
	}

	public static synchronized class_2477 method_10517() {
		if (instance == null) instance = new class_2477();
		return instance;
	}

	/** The translation of key, or the key itself when there is none. */
	public String method_48307(String key) {
		return translations.getOrDefault(key, key);
	}

	/** Fills %s, %n$s and %% of the translation of key; any other % stays as it is. */
	public String format(String key, Object[] args) {
		String pattern = method_48307(key);
		StringBuilder out = new StringBuilder();
		int next = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c != '%' || i + 1 >= pattern.length()) {
				out.append(c);
				continue;
			}
			char d = pattern.charAt(i + 1);
			int dollar = pattern.indexOf("$s", i);
			if (d == '%') {
				out.append('%');
				i++;
			} else if (d == 's') {
				out.append(argument(args, next++));
				i++;
			} else if (Character.isDigit(d) && dollar > i && pattern.substring(i + 1, dollar).chars().allMatch(Character::isDigit)) {
				out.append(argument(args, Integer.parseInt(pattern.substring(i + 1, dollar)) - 1));
				i = dollar + 1;
			} else {
				// A malformed % sequence is copied through here, whereas Minecraft's translatable
				// text rejects such a pattern and shows the whole translation unfilled.
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String argument(Object[] args, int index) {
		// An index outside the arguments gives an empty string here; Minecraft's translatable text
		// treats it as a bad format and shows the translation unfilled.
		if (index < 0 || index >= args.length) return "";
		return args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
	}
}
