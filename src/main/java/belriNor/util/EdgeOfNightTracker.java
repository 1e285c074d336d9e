package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tracks absorption shield cooldown for Edge of Night.
 * - 18 second cooldown
 */
public class EdgeOfNightTracker {
    // Cooldown duration in ticks (18 seconds = 360 ticks)
    private static final int COOLDOWN_DURATION = 360;

    // Track cooldowns: player UUID -> cooldown start timestamp
    private static final Map<UUID, Long> COOLDOWN_START = new HashMap<>();

    /**
     * Checks if the shield is available (not on cooldown).
     * @param playerId The player UUID
     * @param currentTick Current server time
     * @return true if shield is available
     */
    public static boolean isShieldReady(UUID playerId, long currentTick) {
        Long start = COOLDOWN_START.get(playerId);
        // No entry means the shield was never consumed or its cooldown already expired.
        if (start == null) return true;

        // Check if cooldown has expired
        if (currentTick - start >= COOLDOWN_DURATION) {
            COOLDOWN_START.remove(playerId);
            return true;
        }
        return false;
    }

    /**
     * Checks if the player is on cooldown.
     */
    public static boolean isOnCooldown(UUID playerId, long currentTick) {
        // This delegates to isShieldReady, so it can also remove an expired entry.
        return !isShieldReady(playerId, currentTick);
    }

    /**
     * Marks the shield as consumed and starts cooldown.
     * @param playerId The player UUID
     * @param currentTick Current server time
     */
    public static void consumeShield(UUID playerId, long currentTick) {
        COOLDOWN_START.put(playerId, currentTick);
    }

    /**
     * Gets the remaining cooldown time in ticks.
     */
    public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
        Long start = COOLDOWN_START.get(playerId);
        if (start == null) return 0;
        // Consumed at 2000 and now 2100 gives 260 left. Past expiry the difference goes negative
        // and is clamped to 0.
        int remaining = (int) (COOLDOWN_DURATION - (currentTick - start));
        return Math.max(0, remaining);
    }

    /**
     * Reduces cooldown (for CDR).
     */
    public static void reduceCooldown(UUID playerId, long ticks) {
        Long start = COOLDOWN_START.get(playerId);
        if (start != null) {
            // Moving the start earlier shortens what remains: 260 left, reduced by 60, leaves 200.
            COOLDOWN_START.put(playerId, start - ticks);
        }
    }

    /**
     * Called when a player is removed; keeps the player's cooldown.
     */
    public static void removePlayer(UUID playerId) {
        // Note: cooldown is intentionally kept - it persists
    }

    /**
     * Clears all tracking data including cooldowns.
     */
    public static void clear() {
        COOLDOWN_START.clear();
    }
}
