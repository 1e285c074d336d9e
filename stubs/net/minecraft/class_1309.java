// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health through attributes, the damage path, death,
// healing and status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
	private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
	private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
	private float health;
	private float lastDamageTaken;
	private class_1309 lastAttacker;
	private boolean dead;
	private int deathTime;
	private int droppedExperience;
	/** The experience the entity drops at death. */
	protected int experiencePoints;

	protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
		super(type, world);
		for (class_6880<class_1320> attribute : class_5134.ALL) {
			attributes.put(attribute, new class_1324(attribute, attribute == class_5134.field_23716 ? this::clampHealth : () -> {
			}));
		}
		health = method_6063();
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
	}

	@Override
	protected void method_5749(class_11368 view) {
	}

	@Override
	protected void method_5652(class_11372 view) {
	}

	private void clampHealth() {
		if (health > method_6063()) health = method_6063();
	}

	public class_1324 method_5996(class_6880<class_1320> attribute) {
		return attributes.get(attribute);
	}

	public float method_6032() {
		return health;
	}

	public float method_6063() {
		return (float) method_5996(class_5134.field_23716).method_6194();
	}

	public void method_6033(float health) {
		this.health = Math.max(0.0f, Math.min(health, method_6063()));
	}

	public void method_6025(float amount) {
		if (method_6032() > 0.0f) method_6033(method_6032() + amount);
	}

	public boolean method_29504() {
		return method_6032() <= 0.0f;
	}

	@Override
	public boolean method_5805() {
		return super.method_5805() && !method_29504();
	}

	public class_1309 method_49107() {
		return lastAttacker;
	}

	public boolean method_18395(class_1309 target) {
		return target.method_5805();
	}

	public int getDroppedExperience() {
		return droppedExperience;
	}

	/**
	 * damage: a hit within the invulnerability ticks only counts by the amount it exceeds the last one;
	 * applyDamage takes it off health and death follows at 0.
	 */
	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		if (method_29504() || isRemoved()) return false;
		if (source.method_5529() instanceof class_1309 attacker) lastAttacker = attacker;
		if (field_6008 > 10) {
			if (amount <= lastDamageTaken) return false;
			float previous = lastDamageTaken;
			lastDamageTaken = amount;
			method_6074(world, source, amount - previous);
		} else {
			lastDamageTaken = amount;
			field_6008 = 20;
			method_6074(world, source, amount);
		}
		if (method_29504() && !dead) method_6078(source);
		return true;
	}

	/** applyDamage: the amount goes off health through the set-health call when it is not 0. */
	protected void method_6074(class_3218 world, class_1282 source, float amount) {
		// The amount comes off health unreduced, unlike Minecraft's applyDamage, which first
		// lowers it for armor, resistance and absorption.
		if (amount != 0.0f) {
			method_6033(method_6032() - amount);
		}
	}

	/** onDeath: marks the entity dead and drops its experience. */
	public void method_6078(class_1282 source) {
		if (dead) return;
		dead = true;
		if (method_73183() instanceof class_3218 world) droppedExperience = method_6110(world);
	}

	protected int method_6110(class_3218 world) {
		return experiencePoints;
	}

	public Collection<class_1293> method_6026() {
		return Collections.unmodifiableCollection(effects.values());
	}

	public boolean method_6092(class_1293 effect) {
		// A new instance replaces one of the same type outright, unlike Minecraft, which merges it
		// into the existing effect and can refuse it.
		effects.put(effect.method_5579(), effect);
		return true;
	}

	public boolean method_6016(class_6880<class_1291> type) {
		return effects.remove(type) != null;
	}

	public class_1293 method_6112(class_6880<class_1291> type) {
		return effects.get(type);
	}

	/** tickMovement: moves the entity by its velocity. */
	public void method_6007() {
		// Only velocity is added to position, with no friction, gravity or collisions, unlike
		// Minecraft's tickMovement.
		class_243 v = getVelocity();
		method_5814(method_23317() + v.field_1352, method_23318() + v.field_1351, method_23321() + v.field_1350);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (field_6008 > 0) field_6008--;
		for (class_1293 effect : new ArrayList<>(effects.values())) {
			if (!effect.tick()) effects.remove(effect.method_5579());
		}
		if (method_29504()) {
			if (++deathTime >= 20) method_31472();
		} else {
			method_6007();
		}
	}
}
