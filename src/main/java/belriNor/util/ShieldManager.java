/*
 * Keeps, per player UUID, a list of ShieldData with the newest shield at index 0, so incoming
 * damage drains newer shields before older ones. addShield pushes to the front, absorbDamage
 * spends shields in list order and returns the leftover for health, and tick counts every shield
 * down and deletes the player's entry once the list is empty. Lookups by item compare the source
 * item with ==.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 护盾管理器 - 支持多护盾并存，后加的优先消耗
 */
public class ShieldManager {
    private static final Map<UUID, List<ShieldData>> playerShields = new ConcurrentHashMap<>();

    /**
     * 添加护盾（新盾插入队列头部，优先消耗）
     */
    public static void addShield(net.minecraft.class_1657 player, net.minecraft.class_1792 sourceItem, float amount, int durationTicks) {
        // Shields from the same item are not merged; a second add for that item creates another
        // entry ahead of the first.
        List<ShieldData> shields = playerShields.computeIfAbsent(player.method_5667(), k -> new ArrayList<>());
        shields.add(0, new ShieldData(sourceItem, amount, durationTicks)); // 插入头部，优先消耗
    }

    /**
     * 获取玩家所有护盾（按优先级排序）
     */
    public static List<ShieldData> getShields(net.minecraft.class_1657 player) {
        // Returns the stored list itself, so changes made through it affect the manager; with no
        // entry it returns an immutable empty list.
        return playerShields.getOrDefault(player.method_5667(), Collections.emptyList());
    }

    /**
     * 根据UUID获取玩家所有护盾
     */
    public static List<ShieldData> getShields(UUID uuid) {
        return playerShields.getOrDefault(uuid, Collections.emptyList());
    }

    /**
     * 吸收伤害，返回需要扣除的血量
     * 按队列顺序消耗护盾（后加的先消耗）
     *
     * @param player 玩家
     * @param damage 伤害量
     * @return 需要扣除的血量（护盾溢出的伤害）
     */
    public static float absorbDamage(net.minecraft.class_1657 player, float damage) {
        List<ShieldData> shields = playerShields.get(player.method_5667());
        if (shields == null || shields.isEmpty()) return damage;

        float remaining = damage;
        // Example: shields [4, 10] hit for 7: the first absorbs 4 and passes 3, the second drops
        // to 7, the loop stops at 0, and the emptied first shield is then removed.
        for (int i = 0; i < shields.size() && remaining > 0; i++) {
            remaining = shields.get(i).absorbDamage(remaining);
        }

        // 清理已耗尽的护盾
        shields.removeIf(ShieldData::isExpired);

        // An emptied list stays in the map here; the next tick call removes the entry.
        return remaining;
    }

    /**
     * 每tick减少持续时间并清理过期护盾
     */
    public static void tick(net.minecraft.class_1657 player) {
        List<ShieldData> shields = playerShields.get(player.method_5667());
        if (shields == null) return;

        shields.forEach(ShieldData::tick);
        shields.removeIf(ShieldData::isExpired);

        if (shields.isEmpty()) {
            playerShields.remove(player.method_5667());
        }
    }

    /**
     * 检查玩家是否拥有来自特定物品的护盾
     */
    public static boolean hasShieldFrom(net.minecraft.class_1657 player, net.minecraft.class_1792 item) {
        List<ShieldData> shields = playerShields.get(player.method_5667());
        if (shields == null) return false;
        return shields.stream().anyMatch(s -> s.getSourceItem() == item);
    }

    /**
     * 获取玩家来自特定物品的护盾
     */
    public static ShieldData getShieldFrom(net.minecraft.class_1657 player, net.minecraft.class_1792 item) {
        List<ShieldData> shields = playerShields.get(player.method_5667());
        if (shields == null) return null;
        // With several shields from one item this returns the newest, while removeShieldFrom
        // deletes all of them.
        return shields.stream().filter(s -> s.getSourceItem() == item).findFirst().orElse(null);
    }

    /**
     * 清除玩家所有护盾
     */
    public static void clearShields(net.minecraft.class_1657 player) {
        playerShields.remove(player.method_5667());
    }

    /**
     * 移除玩家来自特定物品的护盾
     */
    public static void removeShieldFrom(net.minecraft.class_1657 player, net.minecraft.class_1792 item) {
        List<ShieldData> shields = playerShields.get(player.method_5667());
        if (shields == null) return;

        shields.removeIf(s -> s.getSourceItem() == item);
        if (shields.isEmpty()) {
            playerShields.remove(player.method_5667());
        }
    }

    /**
     * 清理离线玩家数据
     */
    public static void removePlayer(UUID uuid) {
        playerShields.remove(uuid);
    }
}
