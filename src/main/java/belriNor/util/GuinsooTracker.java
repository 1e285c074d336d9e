/*
 * Tracks each player's hits in windows of WINDOW_TICKS. When a later hit closes a window that had
 * at least MIN_HITS hits, onDamage returns BONUS_RATIO of that window's damage total. onDamage
 * keeps one TrackingData per UUID, and removePlayer drops it.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 鬼索的狂暴之刃命中追踪器
 * 3秒窗口内至少命中3次，窗口结束后的下一次命中附加窗口内总伤害的35%
 */
public class GuinsooTracker {

    // 命中时间窗口：3秒 (60 ticks)
    private static final int WINDOW_TICKS = 60;
    // 最小命中次数
    private static final int MIN_HITS = 3;
    // 额外伤害比例：35%
    private static final float BONUS_RATIO = 0.35f;

    // 每个玩家的命中记录
    private static final Map<UUID, TrackingData> PLAYER_DATA = new HashMap<>();

    /**
     * A windowStartTick of -1 marks a player whose first window has not started.
     */
    private static class TrackingData {
        long windowStartTick = -1;     // 窗口开始时间
        int hitCount = 0;              // 窗口期内命中次数
        float totalDamage = 0;         // 窗口期内总伤害
        boolean bonusReady = false;    // 是否准备好额外伤害
        float bonusDamage = 0;         // 准备好的额外伤害
    }

    /**
     * 玩家造成伤害时调用
     * @param playerId 玩家UUID
     * @param currentTick 当前世界tick
     * @param damage 本次伤害
     * @return 需要额外附加的伤害（0表示不附加）
     */
    public static float onDamage(UUID playerId, long currentTick, float damage) {
        TrackingData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new TrackingData());

        // 如果有准备好的额外伤害，立即返回并重置
        if (data.bonusReady) {
            float bonus = data.bonusDamage;
            // 重置并开始新窗口
            data.windowStartTick = currentTick;
            data.hitCount = 1;
            data.totalDamage = damage;
            data.bonusReady = false;
            data.bonusDamage = 0;
            return bonus;
        }

        // 如果窗口未开始，开始新窗口
        if (data.windowStartTick == -1) {
            data.windowStartTick = currentTick;
            data.hitCount = 1;
            data.totalDamage = damage;
            return 0;
        }

        // Example: hits of 4, 4 and 6 at ticks 0, 20 and 50 share one window. A hit at tick 60 has
        // elapsed 60, which is not below 60, so it returns 14 × 0.35 = 4.9.
        long elapsed = currentTick - data.windowStartTick;

        // 如果在3秒窗口内
        if (elapsed < WINDOW_TICKS) {
            data.hitCount++;
            data.totalDamage += damage;
            return 0;
        } else {
            // 超过窗口时间，重置窗口
            // 检查是否达到最小命中次数，如果是则附加额外伤害
            if (data.hitCount >= MIN_HITS) {
                // The bonus uses only the closed window's damage. The triggering hit is left out
                // and starts the next window's total instead.
                float bonus = data.totalDamage * BONUS_RATIO;
                // 重置窗口，开始新的累积
                data.windowStartTick = currentTick;
                data.hitCount = 1;
                data.totalDamage = damage;
                data.bonusReady = false;
                data.bonusDamage = 0;
                return bonus;
            }
            // 重置窗口
            data.windowStartTick = currentTick;
            data.hitCount = 1;
            data.totalDamage = damage;
            return 0;
        }
    }

    /**
     * 移除玩家数据（玩家离开时调用）
     */
    public static void removePlayer(UUID playerId) {
        PLAYER_DATA.remove(playerId);
    }
}
