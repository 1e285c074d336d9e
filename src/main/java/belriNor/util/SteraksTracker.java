package belriNor.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 司特拉克的挑战者 技能CD追踪器
 * 技能有20秒冷却（400 ticks）
 */
public class SteraksTracker {
    private static final Map<UUID, Long> usedAtTick = new ConcurrentHashMap<>();
    private static final long REFRESH_TICKS = 400; // 20秒 × 20 ticks/s

    /**
     * 检查技能是否已使用（在冷却中）
     */
    public static boolean isUsed(UUID uuid, long currentTick) {
        Long usedTick = usedAtTick.get(uuid);
        if (usedTick == null) return false;

        // 检查是否已经刷新（400 ticks = 20秒）- 使用 >= 确保刚好 20 秒时刷新
        if (currentTick - usedTick >= REFRESH_TICKS) {
            // Refresh is inclusive. Used at 100, the skill is on cooldown through 499 and ready at
            // 500, and the stale entry is dropped.
            usedAtTick.remove(uuid);
            return false;
        }

        return true;  // 仍在冷却中
    }

    /**
     * 标记技能已使用
     */
    public static void markUsed(UUID uuid, long currentTick) {
        // Marking it again restarts the full 400 ticks from currentTick.
        usedAtTick.put(uuid, currentTick);
    }

    /**
     * 重置技能冷却
     */
    public static void reset(UUID uuid) {
        usedAtTick.remove(uuid);
    }

    /**
     * 强制缩短冷却时间
     * @param uuid 玩家UUID
     * @param ticks 缩短的tick数
     */
    public static void reduceCooldown(UUID uuid, long ticks) {
        Long usedTick = usedAtTick.get(uuid);
        // Moving the stored tick back shortens the cooldown. A reduction of 400 or more makes the
        // next isUsed return false.
        if (usedTick != null) {
            // 将 usedTick 减少 ticks，相当于冷却减少了 ticks
            usedAtTick.put(uuid, usedTick - ticks);
        }
    }

    /**
     * 获取剩余冷却时间（ticks）
     * @param uuid 玩家UUID
     * @param currentTick 当前游戏刻
     * @return 剩余冷却tick数，如果未使用返回0
     */
    public static int getRemainingCooldownTicks(UUID uuid, long currentTick) {
        Long usedTick = usedAtTick.get(uuid);
        if (usedTick == null) return 0;

        // Example: used at 100, at tick 250 the remaining time is 250. This read never removes the
        // entry, and after the refresh it clamps to 0.
        int remaining = (int)(REFRESH_TICKS - (currentTick - usedTick));
        return Math.max(0, remaining);
    }

    /**
     * 移除离线玩家数据
     */
    public static void removePlayer(UUID uuid) {
        usedAtTick.remove(uuid);
    }
}
