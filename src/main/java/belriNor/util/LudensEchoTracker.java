package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LudensEchoTracker {
    // Cooldown: 100 ticks (5 seconds) per player
    private static final int COOLDOWN_TICKS = 100;

    // Player UUID -> game tick when the cooldown started
    private static final Map<UUID, Long> cooldownStart = new ConcurrentHashMap<>();

    /**
     * Returns true if the player is off cooldown (ready to use).
     */
    public static boolean isReady(UUID playerId, long currentTick) {
        Long start = cooldownStart.get(playerId);
        if (start == null) return true;
        // Example: a start at tick 1000 becomes ready at 1100. The check also removes the expired
        // entry, so reading has a side effect.
        if (currentTick - start >= COOLDOWN_TICKS) {
            cooldownStart.remove(playerId);
            return true;
        }
        return false;
    }

    /**
     * Returns true if the player is currently on cooldown.
     */
    public static boolean isOnCooldown(UUID playerId, long currentTick) {
        Long start = cooldownStart.get(playerId);
        if (start == null) return false;
        if (currentTick - start >= COOLDOWN_TICKS) {
            cooldownStart.remove(playerId);
            return false;
        }
        return true;
    }

    /**
     * Starts the cooldown for the player.
     */
    public static void triggerCooldown(UUID playerId, long currentTick) {
        // Triggering again overwrites the start tick, which restarts the full 100 ticks.
        cooldownStart.put(playerId, currentTick);
    }

    /**
     * Returns ticks remaining on cooldown (0 if ready).
     */
    public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
        Long start = cooldownStart.get(playerId);
        if (start == null) return 0;
        // Example: a start at 1000 and a current tick of 1030 leave 70. Expired entries give a
        // negative value, clamped to 0 without being removed.
        int remaining = (int)(COOLDOWN_TICKS - (currentTick - start));
        return Math.max(0, remaining);
    }

    /**
     * Reduces the remaining cooldown by the given number of ticks.
     */
    public static void reduceCooldown(UUID playerId, long ticks) {
        Long start = cooldownStart.get(playerId);
        if (start != null) {
            // Moving the start earlier shortens what remains. Example: a reduction of 20 at 70
            // remaining leaves 50. A reduction larger than what remains makes the cooldown ready.
            cooldownStart.put(playerId, start - ticks);
        }
    }

    public static void removePlayer(UUID playerId) {
        cooldownStart.remove(playerId);
    }

    public static void clear() {
        cooldownStart.clear();
    }
}
