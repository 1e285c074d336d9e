package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps a per-player cycle of three hits. Every third recorded hit returns a bonus, then the count
 * starts again.
 */
public class KrakenSlayerTracker {
    // Player UUID -> [damage1, damage2, damage3]
    private static final Map<UUID, float[]> damageHistory = new HashMap<>();

    // Player UUID -> hit counter
    private static final Map<UUID, Integer> hitCounters = new HashMap<>();

    // Recursion guard: skip onDamage when dealing extra damage
    private static boolean isDealingExtraDamage = false;

    /**
     * Returns extra damage to add on the 3rd hit (0.0F if not yet 3rd hit).
     * Extra damage = average of the 3 hits.
     */
    public static float onDamage(UUID playerUUID, float damage) {
        // While the flag is set, the hit is not recorded, so the bonus hit itself never advances
        // the three-hit count.
        if (isDealingExtraDamage) return 0.0F;

        float[] history = damageHistory.computeIfAbsent(playerUUID, k -> new float[3]);
        int hitCount = hitCounters.getOrDefault(playerUUID, 0);

        // hitCount is always 0 to 2 here because it resets to 0 on the third hit, so the index
        // stays inside the 3-slot array.
        history[hitCount] = damage;
        hitCount++;

        if (hitCount >= 3) {
            // Slots are never cleared, but each cycle overwrites all three before averaging.
            // Example: hits of 6, 9 and 3 give (6+9+3)/3 = 6 extra.
            float extraDamage = (history[0] + history[1] + history[2]) / 3.0F;
            hitCounters.put(playerUUID, 0);
            return extraDamage;
        } else {
            hitCounters.put(playerUUID, hitCount);
            return 0.0F;
        }
    }

    public static boolean isDealingExtraDamage() {
        return isDealingExtraDamage;
    }

    public static void setDealingExtraDamage(boolean value) {
        isDealingExtraDamage = value;
    }

    public static void removePlayer(UUID playerUUID) {
        damageHistory.remove(playerUUID);
        hitCounters.remove(playerUUID);
    }

    public static int getHitCount(UUID playerUUID) {
        return hitCounters.getOrDefault(playerUUID, 0);
    }
}
