/*
 * Keeps a per-player hit record. The first hit after a quiet spell starts the count at 1 with one
 * armor-penetration stack; later odd hits add a penetration stack and even hits add an armor
 * stack, each capped at 3. onDamage returns the penetration ratio and getArmorBonus returns the
 * armor. tick, called per player, resets the counters 160 ticks after the last hit. getData
 * creates a record on any query, so records stay until removePlayer.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 幻界秘弓 追蹤系統
 * 奇數次命中：護甲穿透 +15%/層（最多 3 層）
 * 偶數次命中：護甲 +3/層（最多 3 層）
 * 最後一次命中 8 秒後重置
 */
public class RealmBowTracker {
    // 最大層數
    private static final int MAX_STACKS = 3;
    // 每層護甲穿透
    private static final float ARMOR_PEN_PER_STACK = 0.15f; // 15%
    // 每層護甲
    private static final float ARMOR_PER_STACK = 3.0f; // 3 護甲
    // 持續時間：8 秒 = 160 ticks
    private static final int DURATION_TICKS = 160;

    // 每個玩家的追蹤資料
    private static final Map<UUID, TrackingData> PLAYER_DATA = new HashMap<>();

    private static class TrackingData {
        boolean active = false;
        int hitCount = 0; // 總命中數
        int oddStacks = 0; // 奇數次命中的層數 (護甲穿透)
        int evenStacks = 0; // 偶數次命中的層數 (護甲)
        long lastHitTick = 0;
    }

    private static TrackingData getData(UUID playerId) {
        // Creates a record on first access, so even a read-only getter adds an entry for an
        // unknown player.
        return PLAYER_DATA.computeIfAbsent(playerId, k -> new TrackingData());
    }

    /**
     * 當物理傷害造成時呼叫
     * @param playerId 玩家 ID
     * @param currentTick 當前 tick
     * @return 目前的總破甲比例 (0.0 - 0.45)
     */
    public static float onDamage(UUID playerId, long currentTick) {
        TrackingData data = getData(playerId);

        if (!data.active) {
            // 第一次攻擊 = 第1中
            data.active = true;
            data.hitCount = 1;
            data.oddStacks = 1; // 第1中是護甲穿透
            data.evenStacks = 0;
            data.lastHitTick = currentTick;
            return data.oddStacks * ARMOR_PEN_PER_STACK;
        } else {
            // 繼續累加
            data.hitCount++;
            data.lastHitTick = currentTick;

            // Example: hits 1 to 6 give penetration stacks 1,1,2,2,3,3 and armor stacks
            // 0,1,1,2,2,3. From hit 6 on, the caps hold the result at 0.45 penetration and 9
            // armor.
            if (data.hitCount % 2 == 1) {
                // 奇數命中 = 護甲穿透
                if (data.oddStacks < MAX_STACKS) {
                    data.oddStacks++;
                }
            } else {
                // 偶數命中 = 護甲
                if (data.evenStacks < MAX_STACKS) {
                    data.evenStacks++;
                }
            }
            return data.oddStacks * ARMOR_PEN_PER_STACK;
        }
    }

    /**
     * 取得護甲加成
     */
    public static float getArmorBonus(UUID playerId) {
        TrackingData data = getData(playerId);
        if (!data.active) {
            return 0.0f;
        }
        return data.evenStacks * ARMOR_PER_STACK;
    }

    /**
     * 取得是否啟用
     */
    public static boolean isActive(UUID playerId) {
        TrackingData data = getData(playerId);
        return data.active;
    }

    /**
     * 每 tick 呼叫來清理過期的資料
     */
    public static boolean tick(UUID playerId, long currentTick) {
        TrackingData data = getData(playerId);
        // Example: with the last hit at 2000, the call at 2160 resets the record and returns true
        // once; later calls return false until the next hit.
        if (data.active && (currentTick - data.lastHitTick) >= DURATION_TICKS) {
            data.active = false;
            data.hitCount = 0;
            data.oddStacks = 0;
            data.evenStacks = 0;
            return true; // 有移除
        }
        return false;
    }

    /**
     * 移除玩家資料
     */
    public static void removePlayer(UUID playerId) {
        PLAYER_DATA.remove(playerId);
    }
}
