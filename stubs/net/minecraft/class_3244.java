// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): a player's connection; the payloads the
// server sends wait here, encoded, until the client side reads them.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_3244 {
	private final class_3222 player;
	private final Queue<Packet> outgoing = new ArrayDeque<>();

	/** One encoded payload: its type id and its bytes. */
	public record Packet(class_2960 id, byte[] data) {
	}

	public class_3244(class_3222 player) {
		this.player = player;
	}

	public class_3222 method_32311() {
		return player;
	}

	public synchronized void send(class_2960 id, byte[] data) {
		outgoing.add(new Packet(id, data));
	}

	/** The next payload sent to the client, or null. */
	public synchronized Packet poll() {
		return outgoing.poll();
	}
}
