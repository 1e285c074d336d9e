// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its registered codec and queues the bytes on
// the player's connection.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	public static void send(class_3222 player, class_8710 payload) {
		@SuppressWarnings("unchecked")
		class_8710.class_9154<class_8710> id = (class_8710.class_9154<class_8710>) payload.method_56479();
		class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().get(id);
		if (codec == null) throw new IllegalArgumentException("Payload type " + id.comp_2242() + " is not registered");
		class_9129 buf = new class_9129(Unpooled.buffer());
		codec.encode(buf, payload);
		byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		player.field_13987.send(id.comp_2242(), data);
	}
}
