/*
 * Turns missing health into an attack bonus of 0.35 per point when EquipmentChecker.hasTitansIre
 * passes, otherwise 0, and formats that bonus for display.
 */
package belriNor.util;

/**
 * 泰坦之怒效果追踪器
 * 每损失1点血提供0.35攻击力
 */
public class TitansIreTracker {

    /**
     * 计算泰坦之怒的攻击力加成
     */
    public static float calculateBonusAttackDamage(net.minecraft.class_1657 player) {
        if (!EquipmentChecker.hasTitansIre(player)) {
            return 0.0f;
        }

        float maxHealth = player.method_6063();
        float currentHealth = player.method_6032();
        float missingHealth = maxHealth - currentHealth;

        // Example: max 20 and current 8 give 12 × 0.35 = 4.2, shown as +4.20.
        return missingHealth * 0.35f;
    }

    /**
     * 获取泰坦之怒的攻击力加成描述
     */
    public static String getBonusAttackString(net.minecraft.class_1657 player) {
        float bonus = calculateBonusAttackDamage(player);
        return String.format("§c⚔ 当前额外攻击力: +%.2f", bonus);
    }
}
