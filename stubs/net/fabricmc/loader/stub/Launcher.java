// Stand-in for Fabric Loader: the launcher (mixin configs and entrypoints from fabric.mod.json, then the main class).
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

/**
 * {@code java -cp ... net.fabricmc.loader.stub.Launcher <main class> [args...]} boots the mods
 * ({@link #boot(ClassLoader)}) and then runs the main class through the same {@link ModClassLoader}.
 * A test JVM whose system class loader is the ModClassLoader calls {@link #boot()} instead.
 */
public final class Launcher {
	private static ClassLoader booted;
	private static boolean prepared;

	private Launcher() {
	}

	public static void main(String[] args) throws Throwable {
		if (args.length == 0) {
			System.err.println("usage: Launcher <main class> [args...]");
			System.exit(2);
		}
		ClassLoader system = ClassLoader.getSystemClassLoader();
		ClassLoader loader = system instanceof ModClassLoader ? system : new ModClassLoader(system);
		Thread.currentThread().setContextClassLoader(loader);
		boot(loader);
		Method main = Class.forName(args[0], false, loader).getMethod("main", String[].class);
		try {
			main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Boots through the system class loader, which must be the ModClassLoader (see the pom's argLine). */
	public static ClassLoader boot() {
		return boot(ClassLoader.getSystemClassLoader());
	}

	/**
	 * Once per JVM: prepares mixin (see {@link #prepare}), then calls every main and then every client
	 * entrypoint of every fabric.mod.json on the class path.
	 */
	public static synchronized ClassLoader boot(ClassLoader loader) {
		if (booted != null) {
			return booted;
		}
		if (!(loader instanceof ModClassLoader)) {
			throw new IllegalStateException("mods need the ModClassLoader, got " + loader
					+ "; run with -Djava.system.class.loader=" + ModClassLoader.class.getName() + " or through " + Launcher.class.getName());
		}
		prepare(loader);
		booted = loader;
		List<JsonObject> mods = readModJsons(loader);
		for (JsonObject mod : mods) {
			for (String name : entrypoints(mod, "main")) {
				create(loader, name, ModInitializer.class).onInitialize();
			}
		}
		for (JsonObject mod : mods) {
			for (String name : entrypoints(mod, "client")) {
				create(loader, name, ClientModInitializer.class).onInitializeClient();
			}
		}
		return loader;
	}

	/**
	 * Once per JVM, before the first game class is transformed: starts mixin, adds the mixin configs of
	 * every fabric.mod.json on the class path and lets mixin enter its DEFAULT phase.
	 */
	static synchronized void prepare(ClassLoader loader) {
		if (prepared) {
			return;
		}
		prepared = true;
		StubMixinService.transformer();
		for (JsonObject mod : readModJsons(loader)) {
			List<String> configs = strings(mod.get("mixins"), "config");
			for (String config : configs) {
				Mixins.addConfiguration(config);
			}
			// name the mod in mixin's messages, as Fabric Loader does
			for (Config config : Mixins.getConfigs()) {
				if (configs.contains(config.getName()) && !config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
					config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.get("id").getAsString());
				}
			}
		}
		StubMixinService.enterDefaultPhase();
	}

	private static List<JsonObject> readModJsons(ClassLoader loader) {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(new JsonParser().parse(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read fabric.mod.json", e);
		}
		return mods;
	}

	private static List<String> entrypoints(JsonObject mod, String kind) {
		JsonElement entrypoints = mod.get("entrypoints");
		return entrypoints != null && entrypoints.isJsonObject() ? strings(entrypoints.getAsJsonObject().get(kind), "value") : List.of();
	}

	/** The strings of a JSON array; object entries give their {@code key} member. */
	private static List<String> strings(JsonElement element, String key) {
		List<String> result = new ArrayList<>();
		if (element != null && element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			for (JsonElement entry : array) {
				result.add(entry.isJsonObject() ? entry.getAsJsonObject().get(key).getAsString() : entry.getAsString());
			}
		}
		return result;
	}

	private static <T> T create(ClassLoader loader, String name, Class<T> type) {
		try {
			return type.cast(Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create entrypoint " + name, e);
		}
	}
}
