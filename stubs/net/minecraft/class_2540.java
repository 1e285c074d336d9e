// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a netty ByteBuf with the game's var-int, UUID and string encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class class_2540 extends WrappedByteBuf {
	public class_2540(ByteBuf parent) {
		super(parent);
	}

	public class_2540 method_10804(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte(value & 0x7F | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}

	public int method_10816() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	public class_2540 method_10797(UUID uuid) {
		writeLong(uuid.getMostSignificantBits());
		writeLong(uuid.getLeastSignificantBits());
		return this;
	}

	public UUID method_10790() {
		return new UUID(readLong(), readLong());
	}

	/**
	 * No length limit is checked here; Minecraft's writeString throws an EncoderException past
	 * 32767 characters, and readString likewise rejects over-long strings.
	 */
	public class_2540 method_10814(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		method_10804(bytes.length);
		writeBytes(bytes);
		return this;
	}

	public String method_19772() {
		byte[] bytes = new byte[method_10816()];
		readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public class_2540 method_52997(int value) {
		writeByte(value);
		return this;
	}

	public class_2540 method_52941(float value) {
		writeFloat(value);
		return this;
	}

	public class_2540 method_52940(double value) {
		writeDouble(value);
		return this;
	}

	public class_2540 method_52974(long value) {
		writeLong(value);
		return this;
	}
}
