// Stand-in for Fabric Loader: mixin's logger, printing warnings and errors to System.err.
package net.fabricmc.loader.stub;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/**
 * Prints messages at WARN or above (or at the level named by the system property
 * {@code loader.stub.log}, e.g. DEBUG) to System.err; drops the rest.
 */
class StubMixinLogger extends LoggerAdapterAbstract {
	private static final Level THRESHOLD = Level.valueOf(System.getProperty("loader.stub.log", "WARN"));

	StubMixinLogger(String id) {
		super(id);
	}

	@Override
	public String getType() {
		return "Fabric Loader stand-in logger";
	}

	@Override
	public void catching(Level level, Throwable t) {
		log(level, "Catching " + t, t);
	}

	@Override
	public void log(Level level, String message, Object... params) {
		if (level.compareTo(THRESHOLD) <= 0) {
			FormattedMessage formatted = new FormattedMessage(message, params);
			System.err.println("[" + getId() + "/" + level + "] " + formatted.getMessage());
			if (formatted.hasThrowable()) {
				formatted.getThrowable().printStackTrace();
			}
		}
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		if (level.compareTo(THRESHOLD) <= 0) {
			System.err.println("[" + getId() + "/" + level + "] " + message);
			if (t != null) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public <T extends Throwable> T throwing(T t) {
		log(Level.WARN, "Throwing " + t, t);
		return t;
	}
}
