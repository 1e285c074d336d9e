package belriNor.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;

/**
 * 冷却显示数据存储
 */
public class CooldownDisplayData {
    // 三种冷却状态
    public enum State {
        READY,      // 可用
        ACTIVE,     // 生效中
        COOLDOWN    // 冷却中
    }

    // 显示信息类
    public record Info(State state, int remainingTicks) {
    }

    // 物品 → 显示信息
    private static final Map<class_1792, Info> DATA = new ConcurrentHashMap<>();

    /**
     * 更新特定物品的冷却显示
     * @param item 目标装备
     * @param state 冷却状态
     * @param remainingTicks 剩余ticks
     */
    public static void update(class_1792 item, State state, int remainingTicks) {
        DATA.put(item, new Info(state, remainingTicks));
    }

    /**
     * 获取特定物品的冷却显示信息
     * @param item 目标装备
     * @return Info记录，默认READY状态
     */
    public static Info get(class_1792 item) {
        // Items that were never updated read as READY with 0 ticks. The default record is not
        // stored.
        return DATA.getOrDefault(item, new Info(State.READY, 0));
    }

    /**
     * 清空所有显示数据
     */
    public static void clear() {
        DATA.clear();
    }
}
