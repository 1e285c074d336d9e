/*
 * Keeps a 120-tick mark per target UUID, stored as its expiry tick. isMarked and
 * getRemainingCooldown prune an expired mark when they read it, and tick prunes all expired marks
 * at once.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ImmolationMarkTracker {
    private static final HashMap<UUID, Long> markedTargets = new HashMap<>();

    public static boolean isMarked(UUID targetUUID, long currentTick) {
        Long expiryTick = markedTargets.get(targetUUID);
        if (expiryTick == null) return false;
        if (currentTick >= expiryTick) {
            markedTargets.remove(targetUUID);
            return false;
        }
        return true;
    }

    public static void applyMark(UUID targetUUID, long currentTick) {
        // An existing entry is never refreshed, so applying the mark again does not extend it; an
        // expired entry still in the map also blocks a new mark until it is pruned.
        if (!markedTargets.containsKey(targetUUID)) {
            markedTargets.put(targetUUID, currentTick + 120L);
        }
    }
    
    public static int getRemainingCooldown(UUID targetUUID, long currentTick) {
        Long expiryTick = markedTargets.get(targetUUID);
        if (expiryTick == null) return 0;
        long remaining = expiryTick - currentTick;
        if (remaining <= 0) {
            markedTargets.remove(targetUUID);
            return 0;
        }
        // Converts ticks to whole seconds, rounding up: 21 ticks left gives 2 and 20 gives 1.
        return (int) Math.ceil(remaining / 20.0);
    }

    public static void tick(long currentTick) {
        Iterator<Map.Entry<UUID, Long>> it = markedTargets.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            if (currentTick >= entry.getValue()) {
                it.remove();
            }
        }
    }

    /**
     * Only stored and returned here; callers set and read it.
     */
    private static boolean dealingImmolationDamage = false;

    public static boolean isDealingImmolationDamage() { return dealingImmolationDamage; }
    public static void setDealingImmolationDamage(boolean value) { dealingImmolationDamage = value; }

    public static void removePlayer(UUID uuid) {
    }
}
