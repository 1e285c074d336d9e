// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers; the stand-in client hands it each
// packet the server queued, which it decodes with the registered codec and passes to the receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
	private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	private ClientPlayNetworking() {
	}

	/** False when the type already has a receiver. */
	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
	}

	/**
	 * Host: decodes one packet from the server with the codec registered for its type and calls the type's receiver
	 * (a payload with no receiver is dropped). The codec must read every byte.
	 */
	@SuppressWarnings("unchecked")
	public static void receive(class_310 client, class_2960 id, byte[] data) {
		class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().get(new class_8710.class_9154<class_8710>(id));
		if (codec == null) throw new IllegalStateException("Payload type " + id + " is not registered");
		class_9129 buf = new class_9129(Unpooled.wrappedBuffer(data));
		class_8710 payload = codec.decode(buf);
		if (buf.isReadable()) {
			throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
		}
		PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
		if (handler != null) handler.receive(payload, () -> client);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_310 client();
	}
}
