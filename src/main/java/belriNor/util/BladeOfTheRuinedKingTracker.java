package belriNor.util;

/**
 * 破败王者之刃：额外伤害状态标记
 */
public class BladeOfTheRuinedKingTracker {
    // 标记是否正在造成额外伤害
    private static final ThreadLocal<Boolean> DEALING_BONUS_DAMAGE = ThreadLocal.withInitial(() -> false);

    /**
     * 检查是否正在造成额外伤害
     */
    public static boolean isDealingBonusDamage() { return DEALING_BONUS_DAMAGE.get(); }

    /**
     * 设置额外伤害状态
     */
    public static void setDealingBonusDamage(boolean value) { DEALING_BONUS_DAMAGE.set(value); }
}
