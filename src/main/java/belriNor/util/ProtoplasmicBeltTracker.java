/*
 * Stores the tick at which each player last triggered the belt and derives every state from the
 * ticks elapsed since then. The effect is active for 160 ticks, the cooldown lasts 640 ticks from
 * the trigger, and a heal falls every 20 ticks while active. trigger overwrites the stored tick,
 * and reduceCooldown moves it earlier, which shortens both windows. Entries are never removed.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 原生質腰帶追蹤系統
 * - 觸發後效果持續 8 秒，期間每 1 秒治療一次
 * - 從觸發算起 32 秒內處於冷卻
 */
public class ProtoplasmicBeltTracker {
    /**
     * A plain HashMap: every caller is expected to use it from one thread.
     */
    private static final Map<UUID, Long> TRIGGER_TICKS = new HashMap<>();
    // 持續 8 秒 = 160 ticks
    public static final long DURATION_TICKS = 160; 
    // 效果結束後的冷卻 24 秒 = 480 ticks
    public static final long COOLDOWN_TICKS = 480; 
    // 每 1 秒觸發一次 = 20 ticks
    public static final long HEAL_INTERVAL = 20;

    public static void trigger(UUID playerId, long currentTick) {
        TRIGGER_TICKS.put(playerId, currentTick);
    }

    /**
     * 檢查是否處於冷卻時間（觸發後 32 秒內）
     */
    public static boolean isCoolingDown(UUID playerId, long currentTick) {
        if (!TRIGGER_TICKS.containsKey(playerId))
            return false;
        // Example: triggered at 1000, the cooldown holds through tick 1639 and ends at 1640.
        long triggerTick = TRIGGER_TICKS.get(playerId);
        // 效果 8 秒 + 24 秒冷卻 = 32 秒 = 640 ticks
        return (currentTick - triggerTick) < 640;
    }

    /**
     * 檢查是否處於效果持續時間（8 秒內）
     */
    public static boolean isActive(UUID playerId, long currentTick) {
        if (!TRIGGER_TICKS.containsKey(playerId))
            return false;
        long triggerTick = TRIGGER_TICKS.get(playerId);
        return (currentTick - triggerTick) < DURATION_TICKS;
    }
    
    /**
     * 取得剩餘冷卻時間（用於 UI 顯示）
     */
    public static long getRemainingCooldown(UUID playerId, long currentTick) {
        if (!TRIGGER_TICKS.containsKey(playerId))
            return 0;
        
        long triggerTick = TRIGGER_TICKS.get(playerId);
        long elapsed = currentTick - triggerTick;
        
        // While active, the fixed 480 is returned whatever the elapsed time. After that, the value
        // counts down from 480 at elapsed 160 to 1 at elapsed 639, so the two branches meet
        // without a jump.
        if (elapsed < DURATION_TICKS) {
            // 在生效期間，固定回傳效果結束後的冷卻時長
            return COOLDOWN_TICKS;
        } else {
            long totalWaitTime = 640; // 總等待時間 (效果時間 + 額外冷卻)
            if (elapsed < totalWaitTime) {
                return totalWaitTime - elapsed;
            }
        }
        return 0;
    }

    /**
     * 檢查當前 tick 是否應該觸發治療
     */
    public static boolean shouldHeal(UUID playerId, long currentTick) {
        if (!isActive(playerId, currentTick))
            return false;
        long triggerTick = TRIGGER_TICKS.get(playerId);
        long elapsed = currentTick - triggerTick;
        // elapsed > 0 skips the trigger tick itself. Heals land at elapsed 20, 40, …, 140, seven
        // in all, because isActive already fails at 160.
        return elapsed > 0 && elapsed % HEAL_INTERVAL == 0;
    }

    public static void removePlayer(UUID playerId) {
        // 不移除，保留冷卻狀態
    }
    
    public static void reduceCooldown(UUID playerId, long ticks) {
        // A player who never triggered the belt has nothing to shift, so the call does nothing.
        Long triggerTick = TRIGGER_TICKS.get(playerId);
        if (triggerTick != null) {
            // 縮短冷卻 = 將觸發時間往前移
            TRIGGER_TICKS.put(playerId, triggerTick - ticks);
        }
    }
}
