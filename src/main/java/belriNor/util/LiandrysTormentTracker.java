/*
 * Keeps a torment record per entity UUID. applyTorment creates the record or resets it to three
 * hits. Each tick call for that entity deals one hit once 20 ticks have passed since the last one,
 * and deletes the record after the third hit. The ThreadLocal flag is true only during tick's own
 * damage call, so damage hooks can tell these hits apart.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

public class LiandrysTormentTracker {
    private static class TormentData {
        long lastDamageTick;
        int damageInstancesLeft;
        class_1282 source;

        TormentData(long currentTick, class_1282 source) {
            this.lastDamageTick = currentTick;
            this.damageInstancesLeft = 3; // torments 3 times
            this.source = source;
        }
    }

    private static final Map<UUID, TormentData> tormentedEntities = new HashMap<>();
    private static final long DAMAGE_INTERVAL = 20; // 1 second = 20 ticks

    // Recursion guard: set while torment damage is being dealt
    private static final ThreadLocal<Boolean> isDealingTormentDamage = ThreadLocal.withInitial(() -> false);

    public static boolean isDealingTormentDamage() {
        return isDealingTormentDamage.get();
    }

    public static void setDealingTormentDamage(boolean value) {
        isDealingTormentDamage.set(value);
    }

    public static void applyTorment(UUID entityId, long currentTick, class_1282 source) {
        TormentData data = tormentedEntities.get(entityId);

        // A re-hit keeps lastDamageTick, so the next hit still comes 20 ticks after the last hit,
        // not 20 ticks after the re-hit.
        if (data != null) {
            // Refresh duration on re-hit (new hit resets to 3 damage instances).
            data.damageInstancesLeft = 3;
            data.source = source; // keep latest source
        } else {
            // New torment application
            tormentedEntities.put(entityId, new TormentData(currentTick, source));
        }
    }

    public static boolean hasTorment(UUID entityId) {
        return tormentedEntities.containsKey(entityId);
    }

    public static void tick(class_1309 entity, long currentTick) {
        UUID entityId = entity.method_5667();
        TormentData data = tormentedEntities.get(entityId);

        if (data == null) return;

        // Example: applied at tick 100 and ticked every tick, hits land at 120, 140 and 160, and
        // the record is gone after the third.
        long elapsed = currentTick - data.lastDamageTick;

        // Deal damage every 1 second
        if (elapsed >= DAMAGE_INTERVAL) {
            // Example: a method_6063 value of 20 gives 0.3, which is raised to 1.5; a value of 200
            // gives 3.0.
            float damage = Math.max(entity.method_6063() * 0.015F, 1.5F); // 1.5%, min 1.5

            // Bypass invulnerability cooldown and flag the damage as torment damage
            setDealingTormentDamage(true);
            try {
                entity.field_6008 = 0;
                // Uses the DamageSource stored from the torment application
                if (entity.method_73183() instanceof class_3218 serverLevel) {
                    entity.method_64397(serverLevel, data.source, damage);
                }
            } finally {
                setDealingTormentDamage(false);
            }

            // Later hits count from this tick, so a late tick call pushes every remaining hit
            // back.
            data.lastDamageTick = currentTick;
            data.damageInstancesLeft--;

            // Remove torment after 3 damage instances
            if (data.damageInstancesLeft <= 0) {
                tormentedEntities.remove(entityId);
            }
        }
    }

    public static void remove(UUID entityId) {
        tormentedEntities.remove(entityId);
    }

    public static void clear() {
        tormentedEntities.clear();
    }
}
