// Stand-in for Minecraft's Entity (intermediary class_1297): position, motion, box, flags and attachments of anything in a world.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

public abstract class class_1297 implements AttachmentTarget {
	private final class_1299<?> type;
	private final class_1937 world;
	private final class_5819 random = new class_5819();
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	private UUID uuid = UUID.randomUUID();
	private double x;
	private double y;
	private double z;
	private class_243 velocity = class_243.field_1353;
	private boolean removed;
	private boolean sprinting;
	private boolean submerged;
	private int air = 300;
	/** Ticks of invulnerability left after a hit (timeUntilRegen). */
	public int field_6008;
	public int age;

	public class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
		// The builder is dropped once this call returns, so no tracked data is kept, unlike
		// Minecraft, which builds the entity's data tracker from it.
		method_5693(new class_2945.class_9222());
	}

	protected abstract void method_5693(class_2945.class_9222 builder);

	protected abstract void method_5749(class_11368 view);

	protected abstract void method_5652(class_11372 view);

	public abstract boolean method_64397(class_3218 world, class_1282 source, float amount);

	public void method_5773() {
		age++;
	}

	public UUID method_5667() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public class_1299<?> method_5864() {
		return type;
	}

	public class_1937 method_73183() {
		return world;
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public class_243 method_73189() {
		return new class_243(x, y, z);
	}

	public class_243 getVelocity() {
		return velocity;
	}

	public void setVelocity(class_243 velocity) {
		this.velocity = velocity;
	}

	public float method_17681() {
		return type.getWidth();
	}

	public float method_17682() {
		return type.getHeight();
	}

	public float method_5751() {
		return method_17682() * 0.85f;
	}

	public class_238 method_5829() {
		double half = method_17681() / 2.0;
		return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
	}

	public boolean method_5805() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void method_31472() {
		removed = true;
	}

	public boolean method_5809() {
		// Always false in this stub, unlike Minecraft, where an entity reports burning from its
		// fire ticks or fire flag.
		return false;
	}

	public boolean method_5640(double squaredDistance) {
		// Uses the larger of width and height and no render distance setting, unlike Minecraft,
		// which scales the box's average side length.
		double range = Math.max(method_17681(), method_17682()) * 64.0;
		return squaredDistance < range * range;
	}

	public boolean method_5624() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean method_5869() {
		return submerged;
	}

	public void setSubmerged(boolean submerged) {
		this.submerged = submerged;
	}

	public int method_5748() {
		return 300;
	}

	public int getAir() {
		return air;
	}

	public void method_5855(int air) {
		this.air = air;
	}

	public double method_5858(class_1297 other) {
		double dx = x - other.x;
		double dy = y - other.y;
		double dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public float method_5739(class_1297 other) {
		return (float) Math.sqrt(method_5858(other));
	}

	public class_8109 method_48923() {
		return world.method_48963();
	}

	public class_5819 method_59922() {
		return random;
	}

	public class_2561 method_5477() {
		// Gives the type's id as literal text, unlike Minecraft, which gives a custom name or the
		// type's translated name.
		return class_2561.method_43470(type.toString());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <A> A getAttached(AttachmentType<A> type) {
		return (A) attachments.get(type);
	}

	@Override
	public <A> A setAttached(AttachmentType<A> type, A value) {
		@SuppressWarnings("unchecked")
		A previous = (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
		return previous;
	}

	@Override
	public String toString() {
		return method_5477().getString() + " " + method_73189();
	}
}
