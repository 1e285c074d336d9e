// Stand-in for Fabric Loader: the class loader that loads game, stand-in and mod classes through sponge-mixin's transformer.
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines every class of the game, of the Fabric API stand-ins, of the equipment mod, of the mod
 * and of the example itself (see {@link #isOwn}), child-first, after passing its bytes through the
 * mixin transformer. Everything else goes to the parent. Usable as the JVM's system class loader
 * ({@code -Djava.system.class.loader=net.fabricmc.loader.stub.ModClassLoader}) or created by the
 * {@link Launcher} over the app class loader.
 */
public class ModClassLoader extends ClassLoader {
	private static final String[] OWN_PREFIXES = {"net.minecraft.", "belriNor.", "net.fabricmc.fabric.", "lol.", "example."};

	/** The loader mixin finds classes and class bytes through: the latest one created. */
	static volatile ModClassLoader current;

	static {
		registerAsParallelCapable();
	}

	public ModClassLoader(ClassLoader parent) {
		super("mods", parent);
		current = this;
	}

	static boolean isOwn(String name) {
		for (String prefix : OWN_PREFIXES) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isOwn(name)) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				c = defineOwn(name);
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}

	private Class<?> defineOwn(String name) throws ClassNotFoundException {
		Launcher.prepare(this);
		IMixinTransformer transformer = StubMixinService.transformer();
		byte[] bytes;
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			bytes = in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
		if (bytes != null) {
			bytes = transformer.transformClassBytes(name, name, bytes);
		} else {
			// classes mixin makes up itself (e.g. copies of a mixin's inner classes)
			bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
			if (bytes == null) {
				throw new ClassNotFoundException(name);
			}
		}
		return defineClass(name, bytes, 0, bytes.length);
	}

	boolean isLoaded(String name) {
		return findLoadedClass(name) != null;
	}
}
