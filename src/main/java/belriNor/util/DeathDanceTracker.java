/*
 * Stores one bleed record per player UUID with a total, a start tick and a last-damage tick.
 * addBleedDamage creates or stacks a record. tick, run each server tick per player, deals a tenth
 * of the stored total every 10 ticks until 100 ticks past the start, then drops the record. A
 * per-thread flag is set while this damage is applied, so other damage handlers can read
 * isDealingBleedDamage and skip it.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

/**
 * 死亡之舞：追踪玩家承受的延迟流血伤害
 */
public class DeathDanceTracker {

    // 流血伤害状态
    private static class BleedInfo {
        float totalDamage;
        long startTick;
        long lastDamageTick;

        BleedInfo(float totalDamage, long startTick) {
            this.totalDamage = totalDamage;
            this.startTick = startTick;
            this.lastDamageTick = startTick;
        }
    }

    private static final Map<UUID, BleedInfo> bleedData = new HashMap<>();
    private static final ThreadLocal<Boolean> isDealingBleedDamage = ThreadLocal.withInitial(() -> false);

    private static final int BLEED_DURATION_TICKS = 100; // 流血持续5秒
    private static final int BLEED_INTERVAL_TICKS = 10;  // 每0.5秒扣血

    /**
     * 添加流血伤害
     * @param playerUUID 玩家UUID
     * @param totalBleedDamage 总流血伤害
     * @param currentTick 当前游戏tick
     */
    public static void addBleedDamage(UUID playerUUID, float totalBleedDamage, long currentTick) {
        BleedInfo existing = bleedData.get(playerUUID);
        if (existing != null) {
            // 叠加：增加总伤害并重置持续时间
            existing.totalDamage += totalBleedDamage;
            existing.startTick = currentTick; // 重置开始时间
            existing.lastDamageTick = currentTick;
        } else {
            bleedData.put(playerUUID, new BleedInfo(totalBleedDamage, currentTick));
        }
    }

    /**
     * 在服务器tick中调用，处理流血伤害
     * @param player 玩家
     * @param currentTick 当前游戏tick
     * @return 是否处理了流血伤害（true表示有伤害被造成）
     */
    public static boolean tick(class_1657 player, long currentTick) {
        if (player.method_73183().method_8608()) return false; // 仅在服务端处理

        BleedInfo info = bleedData.get(player.method_5667());
        if (info == null) return false;

        // 检查持续时间是否结束
        if (currentTick - info.startTick > BLEED_DURATION_TICKS) {
            bleedData.remove(player.method_5667());
            return false;
        }

        // 检查是否该扣血（每10 tick扣一次）
        if (currentTick - info.lastDamageTick >= BLEED_INTERVAL_TICKS) {
            // The stored total is never reduced, so every hit stays at one tenth of it.
            float damagePerInterval = info.totalDamage / 10.0f; // 每次造成总伤害的1/10

            // 设置标志以避免无限循环
            isDealingBleedDamage.set(true);
            try {
                // 造成流血伤害
                class_1282 bleedSource = player.method_48923().method_48830();
                if (player.method_73183() instanceof class_3218 serverLevel) {
                    player.field_6008 = 0;
                    player.method_64397(serverLevel, bleedSource, damagePerInterval);
                }
            } finally {
                isDealingBleedDamage.set(false);
            }

            info.lastDamageTick = currentTick;
            return true;
        }

        return false;
    }

    /**
     * 获取玩家的流血总伤害
     */
    public static float getTotalBleedDamage(UUID playerUUID) {
        BleedInfo info = bleedData.get(playerUUID);
        // Returns the stacked total, not the amount still left to be dealt.
        return info == null ? 0 : info.totalDamage;
    }

    /**
     * 检查玩家是否有流血伤害状态
     */
    public static boolean hasBleedDamage(UUID playerUUID) {
        return bleedData.containsKey(playerUUID);
    }

    /**
     * 检查是否正在造成流血伤害（防止无限循环）
     */
    public static boolean isDealingBleedDamage() {
        return isDealingBleedDamage.get();
    }

    /**
     * 移除玩家的流血伤害追踪
     */
    public static void removePlayer(UUID playerUUID) {
        bleedData.remove(playerUUID);
    }
}
