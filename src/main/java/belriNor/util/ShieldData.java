/*
 * Holds one shield's remaining absorb pool and countdown. ShieldManager keeps lists of these,
 * feeds damage through absorbDamage and time through tick, and drops any shield for which
 * isExpired is true; restoreShield refills the pool to the maximum given at construction.
 */
package belriNor.util;

/**
 * 护盾数据类
 */
public class ShieldData {
    private final net.minecraft.class_1792 sourceItem;
    private float currentShield;
    private final float maxShield;
    private int remainingTicks;

    public ShieldData(net.minecraft.class_1792 sourceItem, float maxShield, int durationTicks) {
        this.sourceItem = sourceItem;
        this.currentShield = maxShield;
        this.maxShield = maxShield;
        this.remainingTicks = durationTicks;
    }

    public net.minecraft.class_1792 getSourceItem() { return sourceItem; }
    public float getCurrentShield() { return currentShield; }
    public float getMaxShield() { return maxShield; }
    public int getRemainingTicks() { return remainingTicks; }

    /**
     * 吸收伤害
     * @param damage 伤害量
     * @return 穿透的伤害量（如果护盾被打碎后的溢出伤害）
     */
    public float absorbDamage(float damage) {
        // Example: a 5-point shield hit for 8 returns 3 and empties; hit for exactly 5 it returns
        // 0 but also reaches 0, so isExpired reports it.
        if (damage <= currentShield) {
            currentShield -= damage;
            return 0;
        } else {
            float passThrough = damage - currentShield;
            currentShield = 0;
            return passThrough;
        }
    }

    /**
     * 每tick减少持续时间
     */
    public void tick() {
        if (remainingTicks > 0) {
            remainingTicks--;
        }
    }

    /**
     * 检查护盾是否已耗尽或过期
     */
    public boolean isExpired() {
        // A shield built with a duration of 0 or less is expired before any tick.
        return remainingTicks <= 0 || currentShield <= 0;
    }

    /**
     * 重置护盾值和持续时间
     * @param durationTicks 持续时间（ticks）
     */
    public void restoreShield(int durationTicks) {
        this.currentShield = this.maxShield;
        this.remainingTicks = durationTicks;
    }
}
