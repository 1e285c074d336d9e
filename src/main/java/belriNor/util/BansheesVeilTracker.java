package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tracks Banshee's Veil cooldown state.
 */
public class BansheesVeilTracker {
    // Cooldown duration: 16 seconds = 320 ticks
    private static final int COOLDOWN_DURATION = 320;

    // Cooldown start times: player UUID -> tick when the cooldown started
    private static final Map<UUID, Long> COOLDOWN_START = new HashMap<>();

    /**
     * Checks whether the cooldown has elapsed.
     * @param playerId Player UUID
     * @param currentTick Current server time
     * @return true if not in cooldown
     */
    public static boolean isReady(UUID playerId, long currentTick) {
        // No entry means the cooldown was never triggered or has already expired, and both count
        // as ready.
        Long start = COOLDOWN_START.get(playerId);
        if (start == null) return true;
        // Expiry is inclusive: a cooldown started at tick 1000 is ready again from tick 1320. The
        // stale entry is dropped here, so reading readiness also prunes the map.
        if (currentTick - start >= COOLDOWN_DURATION) {
            COOLDOWN_START.remove(playerId);
            return true;
        }
        return false;
    }

    /**
     * Checks if the player is currently in cooldown.
     */
    public static boolean isOnCooldown(UUID playerId, long currentTick) {
        // This delegates to isReady, so calling it can also remove an expired entry.
        return !isReady(playerId, currentTick);
    }

    /**
     * Starts the cooldown.
     * @param playerId Player UUID
     * @param currentTick Current server time
     */
    public static void triggerCooldown(UUID playerId, long currentTick) {
        COOLDOWN_START.put(playerId, currentTick);
    }

    /**
     * Gets the remaining cooldown time in ticks.
     */
    public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
        Long start = COOLDOWN_START.get(playerId);
        if (start == null) return 0;
        // Started at 1000 and now 1100 gives 220 left. Past expiry the difference goes negative
        // and is clamped to 0.
        int remaining = (int) (COOLDOWN_DURATION - (currentTick - start));
        return Math.max(0, remaining);
    }

    /**
     * Reduces cooldown (CDR passive effect).
     * @param playerId Player UUID
     * @param ticks Ticks to reduce
     */
    public static void reduceCooldown(UUID playerId, long ticks) {
        Long start = COOLDOWN_START.get(playerId);
        if (start != null) {
            // Moving the start earlier shortens what remains: 220 left, reduced by 40, leaves 180.
            COOLDOWN_START.put(playerId, start - ticks);
        }
    }

    /**
     * Called when a player is removed; keeps the player's cooldown.
     */
    public static void removePlayer(UUID playerId) {
        // COOLDOWN_START intentionally NOT removed - cooldown persists
    }

    /**
     * Clears all tracking data.
     */
    public static void clear() {
        COOLDOWN_START.clear();
    }
}
