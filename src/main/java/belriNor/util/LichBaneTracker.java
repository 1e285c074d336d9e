/*
 * Arms a per-player empowered flag on the call where sprinting stops. Callers read the flag with
 * isEmpowered, clear it with consume and queue a delayed bonus hit with scheduleDamage. Queued
 * hits wait in a per-attacker list until processPendingDamage gets a tick at or past their due
 * tick. dealingExtraDamage is true only while those hits are dealt.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

public class LichBaneTracker {
    // Track previous sprint state per player
    private static final HashMap<UUID, Boolean> wasSprinting = new HashMap<>();

    // True after the player stops sprinting, until consumed
    private static final HashMap<UUID, Boolean> empowered = new HashMap<>();

    // Guard to prevent recursive damage triggering
    private static boolean dealingExtraDamage = false;

    // Pending Spellblade damages queue
    private static final HashMap<UUID, List<PendingDamage>> pendingDamages = new HashMap<>();

    private static class PendingDamage {
        final class_1309 target;
        final float amount;
        final long scheduledTick;
        final class_1282 source;

        PendingDamage(class_1309 target, class_1282 source, float amount, long scheduledTick) {
            this.target = target;
            this.source = source;
            this.amount = amount;
            this.scheduledTick = scheduledTick;
        }
    }

    /**
     * Updates the player's sprint state and arms the Spellblade when sprinting stops.
     */
    public static void tick(UUID uuid, boolean currentlySprinting) {
        // The flag arms only on a true-to-false change, that is, sprinting on one call and not on
        // the next. A player's first call never arms it, because the default previous state is
        // false.
        boolean was = wasSprinting.getOrDefault(uuid, false);

        if (was && !currentlySprinting) {
            // Player just stopped sprinting — arm the Spellblade
            empowered.put(uuid, true);
        }

        wasSprinting.put(uuid, currentlySprinting);
    }

    public static boolean isEmpowered(UUID uuid) {
        return empowered.getOrDefault(uuid, false);
    }

    /**
     * Consumes the empowered state.
     */
    public static void consume(UUID uuid) {
        // Writes false rather than removing the entry, so the key stays until removePlayer.
        empowered.put(uuid, false);
    }

    public static boolean isDealingExtraDamage() {
        return dealingExtraDamage;
    }

    public static void setDealingExtraDamage(boolean value) {
        dealingExtraDamage = value;
    }

    /**
     * Schedules extra damage to be applied 10 ticks later.
     */
    public static void scheduleDamage(UUID attackerUUID, class_1309 target, class_1282 source, float originalAmount, long currentTick) {
        List<PendingDamage> list = pendingDamages.computeIfAbsent(attackerUUID, k -> new ArrayList<>());
        // 175% of the original attack damage
        float extraDamage = originalAmount * 1.75F;
        // Example: an 8-damage hit at tick 500 queues 14 damage, due at tick 510.
        list.add(new PendingDamage(target, source, extraDamage, currentTick + 10));
    }

    /**
     * Applies scheduled extra damage whose tick has been reached.
     */
    public static void processPendingDamage(UUID attackerUUID, long currentTick) {
        List<PendingDamage> list = pendingDamages.get(attackerUUID);
        if (list == null || list.isEmpty()) return;

        // The flag stays true across the whole loop and is reset in finally even if a damage call
        // throws.
        dealingExtraDamage = true;
        try {
            Iterator<PendingDamage> it = list.iterator();
            while (it.hasNext()) {
                PendingDamage pd = it.next();
                if (currentTick >= pd.scheduledTick) {
                    // A due entry whose target fails method_5805 is dropped without dealing
                    // damage. Entries that are not yet due stay in the list for a later call.
                    if (pd.target.method_5805()) {
                        pd.target.field_6008 = 0;
                        if (pd.target.method_73183() instanceof class_3218 serverLevel) {
                            pd.target.method_64397(serverLevel, pd.source, pd.amount);
                        }
                    }
                    it.remove();
                }
            }
        } finally {
            dealingExtraDamage = false;
        }

        // Drops the empty list so the map holds only attackers with hits still pending.
        if (list.isEmpty()) {
            pendingDamages.remove(attackerUUID);
        }
    }

    public static void removePlayer(UUID uuid) {
        wasSprinting.remove(uuid);
        empowered.remove(uuid);
        pendingDamages.remove(uuid);
    }
}
