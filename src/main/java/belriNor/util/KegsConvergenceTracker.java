/*
 * Tracks, per player, whether an aura is running based on sprint state updated each tick, and
 * limits its damage to once every 20 ticks. tick records the tick a sprint ends, and isAuraActive
 * reads the last sprint state and that end tick. shouldDealDamage both checks and claims the next
 * damage slot.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.UUID;

/**
 * 全神贯注被动：玩家奔跑时（或奔跑结束后1秒内）激活光环，每秒最多结算一次伤害。
 */
public class KegsConvergenceTracker {

    private static final HashMap<UUID, Boolean> wasSprinting = new HashMap<>();
    // 记录奔跑结束时的游戏刻
    private static final HashMap<UUID, Long> sprintEndTick = new HashMap<>();
    // 记录上次造成伤害的游戏刻
    private static final HashMap<UUID, Long> lastDamageTick = new HashMap<>();

    /**
     * 每游戏刻调用，更新玩家奔跑状态。
     */
    public static void tick(UUID uuid, boolean currentlySprinting, long currentTick) {
        boolean was = wasSprinting.getOrDefault(uuid, false);
        if (was && !currentlySprinting) {
            // 记录奔跑结束时间
            sprintEndTick.put(uuid, currentTick);
        }
        wasSprinting.put(uuid, currentlySprinting);
    }

    /**
     * 判断全神贯注效果是否激活：奔跑中或奔跑结束后1秒内
     */
    public static boolean isAuraActive(UUID uuid, long currentTick) {
        // 奔跑中
        if (wasSprinting.getOrDefault(uuid, false)) return true;
        // 奔跑结束后1秒内（20刻）
        Long endTick = sprintEndTick.get(uuid);
        // A sprint ending at tick 100 keeps the aura active through tick 119.
        if (endTick != null && currentTick - endTick < 20) return true;
        return false;
    }

    /**
     * 判断当前刻是否应对范围内生物造成伤害（每秒最多1次，即间隔20刻）
     */
    public static boolean shouldDealDamage(UUID uuid, long currentTick) {
        Long lastTick = lastDamageTick.get(uuid);
        if (lastTick != null && currentTick - lastTick < 20) return false;
        // Recording the tick here means a true result uses up the slot, and the next true comes at
        // least 20 ticks later, so call this only when damage will follow.
        lastDamageTick.put(uuid, currentTick);
        return true;
    }

    public static void removePlayer(UUID uuid) {
        wasSprinting.remove(uuid);
        sprintEndTick.remove(uuid);
        lastDamageTick.remove(uuid);
    }
}
