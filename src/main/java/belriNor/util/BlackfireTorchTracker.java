/*
 * Keeps a static map from entity UUID to a TorchData record of expiry tick, last damage tick and
 * damage source. applyTorch creates or refreshes a record, and tick must then be called for each
 * marked entity to deal periodic damage and to delete the record once it has expired. A per-thread
 * flag is set while that damage is dealt, so other handlers can read isDealingBlackfireDamage to
 * recognise it. getTotalDamageBonusPercent scales the number of stored records by 6.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

/**
 * 黑炎火把燃附追踪
 * <p>
 * 燃附持续480 ticks：
 * - 每80 ticks造成目标最大生命值2%的伤害（至少1点）
 * - 每个燃附目标提供6%的额外伤害加成
 */
public class BlackfireTorchTracker {
    /**
     * 每个实体的火把数据
     */
    private static class TorchData {
        long lastDamageTick;    // 上次施加伤害的游戏tick
        long expiryTick;        // 燃附到期的游戏tick
        class_1282 source;      // 伤害来源

        /**
         * The first hit comes a full interval after applying: applied at 1000, damage is first
         * dealt at 1080.
         */
        TorchData(long currentTick, class_1282 source) {
            this.lastDamageTick = currentTick;
            this.expiryTick = currentTick + 480; // 480 ticks
            this.source = source;
        }
    }

    // 实体UUID → 火把数据
    private static final Map<UUID, TorchData> torchedEntities = new HashMap<>();

    // 伤害间隔：80 ticks = 4秒
    private static final long DAMAGE_INTERVAL = 80;

    // 防止火把伤害循环的标志
    private static final ThreadLocal<Boolean> isDealingBlackfireDamage = ThreadLocal.withInitial(() -> false);

    public static boolean isDealingBlackfireDamage() {
        return isDealingBlackfireDamage.get();
    }

    public static void setDealingBlackfireDamage(boolean value) {
        isDealingBlackfireDamage.set(value);
    }

    /**
     * 标记单个目标为燃附
     *
     * @param entityId    目标UUID
     * @param currentTick 当前游戏tick
     * @param source      伤害来源
     */
    public static void applyTorch(UUID entityId, long currentTick, class_1282 source) {
        TorchData data = torchedEntities.get(entityId);
        // A refresh keeps lastDamageTick, so reapplying does not restart the damage rhythm.
        if (data != null) {
            // 已在燃附状态，刷新持续时间
            data.expiryTick = currentTick + 480;
            data.source = source;
        } else {
            torchedEntities.put(entityId, new TorchData(currentTick, source));
        }
    }

    /**
     * 检查实体是否被标记为燃附
     */
    public static boolean hasTorch(UUID entityId) {
        return torchedEntities.containsKey(entityId);
    }

    /**
     * 检查实体是否在指定时刻有火把
     */
    public static boolean hasTorchAt(UUID entityId, long currentTick) {
        TorchData data = torchedEntities.get(entityId);
        if (data == null) return false;
        // Unlike hasTorch, this ignores records past their expiry that tick has not yet removed.
        return currentTick < data.expiryTick;
    }

    /**
     * 获取当前燃附实体数
     */
    public static int getAffectedCount() {
        return torchedEntities.size();
    }

    /**
     * 获取当前额外伤害加成百分比
     *
     * @return 总共提升百分比
     */
    public static float getTotalDamageBonusPercent() {
        // Counts stored records, so three marked entities give 18.
        return getAffectedCount() * 6f;
    }

    /**
     * tick 单个燃附实体：检查是否对其造成火焰伤害
     */
    public static void tick(class_1309 entity, long currentTick) {
        UUID entityId = entity.method_5667();
        TorchData data = torchedEntities.get(entityId);
        if (data == null) return;

        // 检查到期
        if (currentTick >= data.expiryTick) {
            torchedEntities.remove(entityId);
            return;
        }

        // 每80 ticks（4秒）施加伤害
        long elapsed = currentTick - data.lastDamageTick;
        if (elapsed >= DAMAGE_INTERVAL) {
            // A method_6063 value of 20 gives 0.4, which is raised to 1; a value of 100 gives 2.
            float damage = entity.method_6063() * 0.02f; // 最大生命值2%
            if (damage < 1.0f) damage = 1.0f; // 最小1点伤害

            // Cleared in finally so a thrown exception cannot leave this thread's flag set.
            setDealingBlackfireDamage(true);
            try {
                // 重置无敌时间
                entity.field_6008 = 0;
                if (entity.method_73183() instanceof class_3218 serverLevel) {
                    entity.method_64397(serverLevel, data.source, damage);
                }
            } finally {
                setDealingBlackfireDamage(false);
            }
            data.lastDamageTick = currentTick;
        }
    }

    /**
     * 移除实体的火把标记
     */
    public static void remove(UUID entityId) {
        torchedEntities.remove(entityId);
    }

    /**
     * 清空所有
     */
    public static void clear() {
        torchedEntities.clear();
    }
}
