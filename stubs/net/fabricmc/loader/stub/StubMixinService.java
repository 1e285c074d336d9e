// Stand-in for Fabric Loader: the mixin service through which sponge-mixin sees the ModClassLoader and the class path.
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.ReEntranceLock;

/**
 * The mixin service (registered in META-INF/services): side CLIENT, since one process runs the
 * integrated server and the client; classes come from the {@link ModClassLoader}, class bytes are
 * read from the class path as resources. It also holds the one mixin transformer of the JVM.
 */
public class StubMixinService implements IMixinService, IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {
	private static IMixinTransformer transformer;

	private final ReEntranceLock lock = new ReEntranceLock(1);
	private final IContainerHandle primaryContainer = new ContainerHandleVirtual(getName());
	private final Map<String, ILogger> loggers = new HashMap<>();
	private IMixinTransformerFactory transformerFactory;

	/** Bootstraps mixin on first use and returns the transformer. */
	static synchronized IMixinTransformer transformer() {
		if (transformer == null) {
			MixinBootstrap.init();
			StubMixinService service = (StubMixinService) MixinService.getService();
			transformer = service.transformerFactory.createTransformer();
		}
		return transformer;
	}

	/** Moves the environment from PREINIT through INIT to DEFAULT, so the added configs apply. */
	static synchronized void enterDefaultPhase() {
		transformer();
		try {
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, Phase.INIT);
			gotoPhase.invoke(null, Phase.DEFAULT);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot move the mixin environment to its DEFAULT phase", e);
		}
	}

	private static ClassLoader loader() {
		ClassLoader loader = ModClassLoader.current;
		return loader != null ? loader : StubMixinService.class.getClassLoader();
	}

	// IMixinService

	@Override
	public String getName() {
		return "Fabric Loader stand-in";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void prepare() {
	}

	@Override
	public Phase getInitialPhase() {
		return Phase.PREINIT;
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) {
			transformerFactory = factory;
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void beginPhase() {
	}

	@Override
	public void checkEnv(Object bootSource) {
	}

	@Override
	public ReEntranceLock getReEntranceLock() {
		return lock;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return this;
	}

	@Override
	public IClassTracker getClassTracker() {
		return this;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return primaryContainer;
	}

	@Override
	public Collection<IContainerHandle> getMixinContainers() {
		return List.of();
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return loader().getResourceAsStream(name);
	}

	@Override
	public String getSideName() {
		// Fabric Loader reports the side it was launched for, so a dedicated server there gets
		// SERVER; this stub reports CLIENT in every run.
		return MixinEnvironment.Side.CLIENT.name();
	}

	@Override
	public CompatibilityLevel getMinCompatibilityLevel() {
		return CompatibilityLevel.JAVA_8;
	}

	@Override
	public CompatibilityLevel getMaxCompatibilityLevel() {
		return CompatibilityLevel.JAVA_21;
	}

	@Override
	public synchronized ILogger getLogger(String name) {
		// Each logger here is a StubMixinLogger printing to System.err, by default only WARN and
		// above, whereas Fabric Loader routes mixin's messages into its own log.
		return loggers.computeIfAbsent(name, StubMixinLogger::new);
	}

	// IClassProvider

	@Override
	@Deprecated
	public URL[] getClassPath() {
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return findClass(name, true);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, loader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, StubMixinService.class.getClassLoader());
	}

	// IClassBytecodeProvider

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return getClassNode(name, true, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return getClassNode(name, runTransformers, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		// runTransformers is ignored, so the node always holds the bytes of the class file as
		// found; Fabric Loader's service can hand back the bytes after its other transformers ran.
		String className = name.replace('/', '.');
		try (InputStream in = loader().getResourceAsStream(className.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new ClassNotFoundException(className);
			}
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, readerFlags);
			return node;
		}
	}

	// ITransformerProvider: there are no other transformers

	@Override
	public Collection<ITransformer> getTransformers() {
		return List.of();
	}

	@Override
	public Collection<ITransformer> getDelegatedTransformers() {
		return List.of();
	}

	@Override
	public void addTransformerExclusion(String name) {
	}

	// IClassTracker

	@Override
	public void registerInvalidClass(String className) {
	}

	@Override
	public boolean isClassLoaded(String className) {
		ModClassLoader loader = ModClassLoader.current;
		return loader != null && loader.isLoaded(className.replace('/', '.'));
	}

	@Override
	public String getClassRestrictions(String className) {
		return "";
	}
}
