// Stand-in for Minecraft's DamageSources (intermediary class_8109): the damage sources the mod and the host deal.
package net.minecraft;

public class class_8109 {
	private final class_1282 magic = new class_1282("magic", null);
	private final class_1282 generic = new class_1282("generic", null);

	public class_1282 method_48831() {
		return magic;
	}

	public class_1282 method_48830() {
		return generic;
	}

	public class_1282 method_48802(class_1657 attacker) {
		return new class_1282("player", attacker);
	}

	public class_1282 method_48812(class_1309 attacker) {
		return new class_1282("mob", attacker);
	}

	public class_1282 method_48818(class_1297 attacker) {
		return new class_1282("thorns", attacker);
	}
}
