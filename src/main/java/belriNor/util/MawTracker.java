/*
 * Runs a per-player two-stage timer: a 160-tick active window counted from the last onDamageDealt
 * call, then a 400-tick cooldown. The query methods also move the state along. isActive ends an
 * expired window and starts the cooldown, and isOnCooldown deletes an expired cooldown. tick
 * drives all of this from the player's health fraction, while the getters only report remaining
 * ticks.
 */
package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MawTracker {
    private static final long ACTIVE_DURATION = 160;
    private static final long COOLDOWN_DURATION = 400;

    private static final Map<UUID, Long> LAST_DAMAGE_TICK = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> COOLDOWN_START = new ConcurrentHashMap<>();

    public static boolean isActive(UUID uuid, long currentTick) {
        Long lastDamage = LAST_DAMAGE_TICK.get(uuid);
        if (lastDamage == null) return false;
        // Example: last damage at tick 0 stays active through tick 159. The first call at or after
        // 160 ends it and starts the cooldown at that call's tick, not at 160.
        if (currentTick - lastDamage < ACTIVE_DURATION)
            return true;
        LAST_DAMAGE_TICK.remove(uuid);
        COOLDOWN_START.put(uuid, currentTick);
        return false;
    }

    public static boolean isOnCooldown(UUID uuid, long currentTick) {
        Long start = COOLDOWN_START.get(uuid);
        if (start == null) return false;
        if (currentTick - start < COOLDOWN_DURATION)
            return true;
        COOLDOWN_START.remove(uuid);
        return false;
    }

    public static boolean canTrigger(UUID uuid, long currentTick) {
        return !isActive(uuid, currentTick) && !isOnCooldown(uuid, currentTick);
    }

    public static void onDamageDealt(UUID uuid, long currentTick) {
        LAST_DAMAGE_TICK.put(uuid, currentTick);
        // Clearing the cooldown means a call made during cooldown opens a fresh active window at
        // once.
        COOLDOWN_START.remove(uuid);
    }

    public static void reduceCooldown(UUID uuid, long ticks) {
        Long start = COOLDOWN_START.get(uuid);
        if (start != null) {
            COOLDOWN_START.put(uuid, start - ticks);
        }
    }

    public static void tick(UUID uuid, long currentTick, float hpPercent) {
        // Example: window started at 0, health fraction 0.2 at tick 160. canTrigger's isActive
        // call expires the window and starts the cooldown at 160. isOnCooldown then returns true,
        // and the else branch finds no active entry, so nothing renews until tick 560. While the
        // window is still active, each tick below 0.35 renews it.
        if (hpPercent < 0.35f && canTrigger(uuid, currentTick)) {
            onDamageDealt(uuid, currentTick);
        } else if (hpPercent < 0.35f && isActive(uuid, currentTick)) {
            onDamageDealt(uuid, currentTick);
        }
        // These calls run only for their side effects, so expiry happens on the tick it falls due
        // even when health is high.
        isActive(uuid, currentTick);
        isOnCooldown(uuid, currentTick);
    }

    /** Remaining active ticks for HUD */
    public static int getRemainingActiveTicks(UUID uuid, long currentTick) {
        Long lastDamage = LAST_DAMAGE_TICK.get(uuid);
        if (lastDamage == null) return 0;
        int remaining = (int)(ACTIVE_DURATION - (currentTick - lastDamage));
        return Math.max(0, remaining);
    }

    /** Remaining cooldown ticks for HUD */
    public static int getRemainingCooldownTicks(UUID uuid, long currentTick) {
        Long start = COOLDOWN_START.get(uuid);
        if (start == null) return 0;
        int remaining = (int)(COOLDOWN_DURATION - (currentTick - start));
        return Math.max(0, remaining);
    }

    public static void removePlayer(UUID uuid) {
        LAST_DAMAGE_TICK.remove(uuid);
        COOLDOWN_START.remove(uuid);
    }
}
