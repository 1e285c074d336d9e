/*
 * Maps each entity UUID to the world tick when its mark ends, which is the marking tick plus
 * DURATION_TICKS. isAffected checks only presence, so an entity stays affected until tick removes
 * its reached entries and returns their IDs for the caller to act on.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 冰霜之心效果追踪器
 * 使用全局静态存储
 */
public class FrozenHeartTracker {
    // 持续时间：8秒 = 160 ticks
    private static final int DURATION_TICKS = 160;

    // entityId -> 效果结束时的世界tick
    private static final Map<UUID, Long> AFFECTED_ENTITIES = new HashMap<>();

    /**
     * 标记实体受到冰霜之心效果
     * @param entityId 实体UUID
     * @param currentTick 当前世界tick
     */
    public static void markAffected(UUID entityId, long currentTick) {
        // Marking again replaces the end tick, so repeats extend rather than stack: marks at 100
        // and 150 end at 310.
        AFFECTED_ENTITIES.put(entityId, currentTick + DURATION_TICKS);
    }

    /**
     * 检查实体是否受到冰霜之心效果
     * @param entityId 实体UUID
     * @return 是否受到效果
     */
    public static boolean isAffected(UUID entityId) {
        return AFFECTED_ENTITIES.containsKey(entityId);
    }

    /**
     * 每tick调用，清理过期效果
     * @param currentTick 当前世界tick
     * @return 过期效果的实体ID集合
     */
    public static Set<UUID> tick(long currentTick) {
        Set<UUID> expired = new HashSet<>();
        Iterator<Map.Entry<UUID, Long>> it = AFFECTED_ENTITIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            // Entries are removed through the iterator while looping. An end tick equal to
            // currentTick counts as expired.
            if (currentTick >= entry.getValue()) {
                expired.add(entry.getKey());
                it.remove();
            }
        }
        return expired;
    }

    /**
     * 获取当前所有受影响的实体ID
     * @return 实体ID集合
     */
    public static Set<UUID> getAffectedEntities() {
        // Returns a copy, so callers can iterate it while tick or removeEntity change the map.
        return new HashSet<>(AFFECTED_ENTITIES.keySet());
    }

    /**
     * 移除实体
     * @param entityId 实体UUID
     */
    public static void removeEntity(UUID entityId) {
        AFFECTED_ENTITIES.remove(entityId);
    }

    /**
     * 清除所有追踪记录
     */
    public static void clear() {
        AFFECTED_ENTITIES.clear();
    }
}
