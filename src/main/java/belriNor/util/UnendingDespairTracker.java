/*
 * Converts the share of health lost into a damage reduction and the matching damage multiplier.
 */
package belriNor.util;

/**
 * 无尽绝望效果追踪器
 * 根据失血量计算伤害减免
 */
public class UnendingDespairTracker {

    /**
     * 计算无尽绝望的伤害减免
     * 公式：每损失10%生命值减免4%
     * 上限：40%
     */
    public static float calculateDamageReduction(float currentHp, float maxHp) {
        if (maxHp <= 0) return 0.0f;

        float hpPercent = currentHp / maxHp;
        float hpLostPercent = 1.0f - hpPercent;

        // Partial steps are dropped: max 20 and current 13 mean 35% lost, giving 3 steps, 0.12
        // reduction and a 0.88 multiplier; maxHp of 0 or below gives multiplier 1.
        int segments = (int)(hpLostPercent * 10);
        return Math.min(segments * 0.04f, 0.40f);
    }

    /**
     * 获取伤害乘数
     */
    public static float getDamageMultiplier(float currentHp, float maxHp) {
        float reduction = calculateDamageReduction(currentHp, maxHp);
        return 1.0f - reduction;
    }
}
