package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 瑞莱的冰晶节杖减速效果追踪器
 * 管理生物的减速状态
 */
public class RylaisCrystalScepterTracker {
    private static final Map<UUID, Long> slowedEntities = new HashMap<>();

    /**
     * 对目标应用减速效果
     * @param entityUUID 目标实体UUID
     * @param currentTick 当前游戏刻
     */
    public static void applySlow(UUID entityUUID, long currentTick) {
        // 减速效果持续1秒 (20 ticks)
        slowedEntities.put(entityUUID, currentTick + 20);
    }

    /**
     * 检查实体是否处于减速状态
     * @param entityUUID 实体UUID
     * @param currentTick 当前游戏刻
     * @return 如果处于减速状态返回true
     */
    public static boolean isSlowed(UUID entityUUID, long currentTick) {
        Long expiryTick = slowedEntities.get(entityUUID);
        if (expiryTick == null) {
            return false;
        }
        // Expiry is exclusive. A slow applied at 100 expires at 120, so only ticks 100 to 119
        // count as slowed.
        if (currentTick >= expiryTick) {
            slowedEntities.remove(entityUUID);
            return false;
        }
        return true;
    }

    /**
     * 获取实体减速效果剩余时间（ticks）
     * @param entityUUID 实体UUID
     * @param currentTick 当前游戏刻
     * @return 剩余游戏刻数，如果未减速返回0
     */
    public static int getRemainingTicks(UUID entityUUID, long currentTick) {
        Long expiryTick = slowedEntities.get(entityUUID);
        if (expiryTick == null) {
            return 0;
        }
        // Uses the same boundary as isSlowed. At the expiry tick the remaining time is 0 and the
        // entry is dropped.
        int remaining = (int)(expiryTick - currentTick);
        if (remaining <= 0) {
            slowedEntities.remove(entityUUID);
            return 0;
        }
        return remaining;
    }

    /**
     * 清理过期的减速效果
     * @param currentTick 当前游戏刻
     */
    public static void tick(long currentTick) {
        // Uses the same >= rule as isSlowed and getRemainingTicks, so all three agree on when a
        // slow ends.
        slowedEntities.entrySet().removeIf(entry -> currentTick >= entry.getValue());
    }

    /**
     * 移除实体的减速效果
     * @param entityUUID 实体UUID
     */
    public static void removeEntity(UUID entityUUID) {
        slowedEntities.remove(entityUUID);
    }
}
