package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Tracks Eclipse shield mechanics.
 * - 2 hits on the same enemy within 3 seconds triggers shield
 * - 12 second cooldown
 */
public class EclipseTracker {
    // Time window between hits (in ticks)
    private static final int DAMAGE_WINDOW = 60;

    // Cooldown duration in ticks (12 seconds)
    private static final int COOLDOWN_DURATION = 240;

    // Shield duration in ticks (8 seconds)
    private static final int SHIELD_DURATION = 160;

    // Track hits: player UUID -> (target UUID -> first hit timestamp)
    private static final Map<UUID, Map<UUID, Long>> FIRST_HIT_TIME = new HashMap<>();

    // Track cooldowns: player UUID -> cooldown start timestamp
    private static final Map<UUID, Long> COOLDOWN_START = new HashMap<>();

    // Recursion guard: set while the proc's bonus hit is dealt
    private static boolean dealingBonusDamage = false;

    /**
     * Records a damage event and check if shield should trigger.
     * @param playerId The player who dealt damage
     * @param targetId The target who received damage
     * @param currentTick Current server time in ticks
     * @return true if shield should trigger (second hit within window), false otherwise
     */
    public static boolean onDamage(UUID playerId, UUID targetId, long currentTick) {
        // Check if on cooldown
        if (isOnCooldown(playerId, currentTick)) {
            // Hits are not recorded while on cooldown, so a hit during cooldown can never be the
            // first of a pair.
            return false;
        }

        // Get player's hit tracking map
        Map<UUID, Long> playerHits = FIRST_HIT_TIME.computeIfAbsent(playerId, k -> new HashMap<>());

        // Check if this is a valid hit for the current target
        Long firstHit = playerHits.get(targetId);
        if (firstHit == null) {
            // First hit on this target - start tracking
            playerHits.put(targetId, currentTick);
            return false;
        }

        // If outside the damage window, reset tracking
        if (currentTick - firstHit > DAMAGE_WINDOW) {
            playerHits.put(targetId, currentTick);
            return false;
        }

        // Second hit within the window - trigger shield!
        // Reset tracking for this target
        playerHits.remove(targetId);
        // Start cooldown
        COOLDOWN_START.put(playerId, currentTick);

        return true;
    }

    /**
     * Checks if the player is on cooldown.
     * @param playerId The player UUID
     * @param currentTick Current server time
     * @return true if on cooldown
     */
    public static boolean isOnCooldown(UUID playerId, long currentTick) {
        Long start = COOLDOWN_START.get(playerId);
        if (start == null) return false;

        // Check if cooldown has expired
        if (currentTick - start >= COOLDOWN_DURATION) {
            COOLDOWN_START.remove(playerId);
            return false;
        }
        return true;
    }

    /**
     * Inverse of isOnCooldown - can only trigger if not on cooldown.
     */
    public static boolean canTrigger(UUID playerId, long currentTick) {
        return !isOnCooldown(playerId, currentTick);
    }

    /**
     * Reduces cooldown (for CDR).
     * @param playerId The player UUID
     * @param ticks Ticks to reduce
     */
    public static void reduceCooldown(UUID playerId, long ticks) {
        Long start = COOLDOWN_START.get(playerId);
        if (start != null) {
            // Moving the start time earlier reduces remaining cooldown
            COOLDOWN_START.put(playerId, start - ticks);
        }
    }

    /**
     * Gets remaining cooldown ticks.
     */
    public static int getRemainingCooldownTicks(UUID playerId, long currentTick) {
        Long start = COOLDOWN_START.get(playerId);
        if (start == null) return 0;
        // Started at 500 and now 600 gives 140 left. Negative results are clamped to 0.
        int remaining = (int) (COOLDOWN_DURATION - (currentTick - start));
        return Math.max(0, remaining);
    }

    public static boolean isDealingBonusDamage() {
        return dealingBonusDamage;
    }

    public static void setDealingBonusDamage(boolean value) {
        dealingBonusDamage = value;
    }

    /**
     * Gets shield duration in ticks.
     */
    public static int getShieldDuration() {
        return SHIELD_DURATION;
    }

    /**
     * Clears all tracking for a player.
     */
    public static void removePlayer(UUID playerId) {
        // Unlike the cooldown trackers that keep state on removal, this drops the cooldown as
        // well.
        FIRST_HIT_TIME.remove(playerId);
        COOLDOWN_START.remove(playerId);
    }

    /**
     * Clears all tracking data.
     */
    public static void clear() {
        FIRST_HIT_TIME.clear();
        COOLDOWN_START.clear();
    }

    /**
     * Periodic cleanup of expired tracking data.
     */
    public static void tick(UUID playerId, long currentTick) {
        Map<UUID, Long> playerHits = FIRST_HIT_TIME.get(playerId);
        if (playerHits != null) {
            // Remove expired hit tracks
            playerHits.entrySet().removeIf(entry ->
                    currentTick - entry.getValue() > DAMAGE_WINDOW
            );
            // Empty inner maps are removed so the outer map does not keep one per player.
            if (playerHits.isEmpty()) {
                FIRST_HIT_TIME.remove(playerId);
            }
        }
    }
}
