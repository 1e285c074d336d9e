/*
 * Holds one static bonus value for display. update overwrites it and clear resets it to 0, so
 * every reader sees the last value written.
 */
package belriNor.util;

/**
 * 客户端显示数据缓存（泰坦之怒）
 */
public class TitansIreDisplayData {
    private static float bonusAttackDamage = 0.0f;

    public static void update(float value) {
        bonusAttackDamage = value;
    }

    public static float getBonusAttackDamage() {
        return bonusAttackDamage;
    }

    public static void clear() {
        bonusAttackDamage = 0.0f;
    }
}
