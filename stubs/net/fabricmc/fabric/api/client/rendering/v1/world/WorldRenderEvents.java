// Stand-in for Fabric API's WorldRenderEvents, fired by the stand-in client in each frame.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	/** After the main world geometry is drawn. */
	public static final Event<EndMain> END_MAIN = new Event<>(listeners -> context -> {
		for (EndMain listener : listeners) listener.endMain(context);
	});

	private WorldRenderEvents() {
	}

	@FunctionalInterface
	public interface EndMain {
		void endMain(WorldRenderContext context);
	}
}
