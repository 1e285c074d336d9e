/*
 * Gates a per-player effect behind an 80-tick cooldown, keeps a short per-entity mark of recent
 * damage, and supplies the heal and damage formulas. shouldTrigger both tests and starts the
 * cooldown, so a true result is already recorded. markEntityDamaged pairs with isRedemptionDamage,
 * which reads the mark back for 20 ticks.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 救赎CD追踪器
 * 救赎拥有4秒冷却(80 ticks)
 */
public class RedemptionTracker {
    private static final Map<UUID, Long> lastTriggerTick = new HashMap<>();
    private static final Map<UUID, Long> redemptionDamagedEntities = new HashMap<>();

    public static final int INTERVAL_TICKS = 80; // 4秒 = 80ticks
    public static final int DAMAGE_DURATION_TICKS = 20; // 1秒 = 20ticks

    /**
     * 检查是否可以触发救赎
     */
    public static boolean shouldTrigger(UUID playerId, long currentTick) {
        Long lastTick = lastTriggerTick.get(playerId);
        // Example: a trigger recorded at tick 100 blocks tick 179 (79 < 80) and allows tick 180,
        // which then becomes the new start.
        if (lastTick != null && currentTick - lastTick < INTERVAL_TICKS) {
            return false;
        }
        lastTriggerTick.put(playerId, currentTick);
        return true;
    }

    /**
     * 标记实体在救赎范围内受到伤害
     */
    public static void markEntityDamaged(UUID entityId, long currentTick) {
        redemptionDamagedEntities.put(entityId, currentTick);
    }

    /**
     * 检查实体最近1秒内是否被标记为受到救赎伤害
     */
    public static boolean isRedemptionDamage(UUID entityId, long currentTick) {
        Long damageTick = redemptionDamagedEntities.get(entityId);
        if (damageTick == null) {
            return false;
        }
        // Strict greater-than keeps the mark for 21 ticks: marked at 100, tick 120 still counts,
        // and tick 121 drops the entry.
        if (currentTick - damageTick > DAMAGE_DURATION_TICKS) {
            redemptionDamagedEntities.remove(entityId);
            return false;
        }
        return true;
    }

    /**
     * 移除玩家数据
     */
    public static void removePlayer(UUID playerId) {
        // Only the cooldown map is cleared; entity marks leave only when isRedemptionDamage finds
        // them stale.
        lastTriggerTick.remove(playerId);
    }

    /**
     * 计算回血量（已损生命值的10%，最少1滴血）
     */
    public static float calculateHealAmount(float currentHealth, float maxHealth) {
        float missingHealth = maxHealth - currentHealth;
        // Example: max 20 and current 5 give 1.5; at full health the 0 result is raised to 1.
        float healAmount = missingHealth * 0.10f;
        return Math.max(1.0f, healAmount);
    }

    /**
     * 计算伤害量（目标最大生命值的1%，最少1滴血）
     * 使用目标的最大生命值计算，提升对高血量目标的伤害
     */
    public static float calculateDamageAmount(float targetMaxHealth) {
        // Example: 500 max health gives 5; 50 gives 0.5, which is raised to 1.
        float damage = targetMaxHealth * 0.01f;
        return Math.max(1.0f, damage);
    }
}
