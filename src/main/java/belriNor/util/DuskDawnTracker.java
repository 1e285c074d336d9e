/*
 * Detects the end of a sprint per player as a true-to-false change between ticks and keeps an
 * empowered flag until consume is called. Separately, scheduleDamage queues two equal hits per
 * call, due 10 and 20 ticks later, in a list keyed by attacker. processPendingDamage must then be
 * called each tick for that attacker to deal the hits that are due. A single static flag is raised
 * while queued hits are dealt, so damage handlers can tell them apart.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3218;

public class DuskDawnTracker {

    /**
     * 追踪玩家上一tick是否在奔跑中，用于检测奔跑结束
     */
    private static final HashMap<UUID, Boolean> wasSprinting = new HashMap<>();

    /**
     * 已奔跑结束但尚未消耗的增强状态
     */
    private static final HashMap<UUID, Boolean> empowered = new HashMap<>();

    /**
     * 标记是否正在造成额外伤害（防止无限循环）
     */
    private static boolean dealingExtraDamage = false;

    /**
     * Holds a direct reference to the target entity, so processPendingDamage can check method_5805
     * on it when the hit falls due.
     */
    private static class PendingDamage {
        final class_1309 target;
        final class_1282 source;
        final float amount;
        final long scheduledTick;

        PendingDamage(class_1309 target, class_1282 source, float amount, long scheduledTick) {
            this.target = target;
            this.source = source;
            this.amount = amount;
            this.scheduledTick = scheduledTick;
        }
    }
    private static final HashMap<UUID, List<PendingDamage>> pendingDamages = new HashMap<>();

    /**
     * 每tick调用，检测奔跑状态变化
     */
    public static void tick(UUID uuid, boolean currentlySprinting) {
        boolean was = wasSprinting.getOrDefault(uuid, false);
        if (was && !currentlySprinting) {
            // 奔跑刚结束 → 获得增强
            empowered.put(uuid, true);
        }
        wasSprinting.put(uuid, currentlySprinting);
    }

    /**
     * 检查是否有增强状态
     */
    public static boolean isEmpowered(UUID uuid) {
        return empowered.getOrDefault(uuid, false);
    }

    /**
     * 消耗增强状态
     */
    public static void consume(UUID uuid) {
        empowered.put(uuid, false);
    }

    /**
     * 是否正在造成额外伤害（防止无限循环）
     */
    public static boolean isDealingExtraDamage() {
        return dealingExtraDamage;
    }

    public static void setDealingExtraDamage(boolean value) {
        dealingExtraDamage = value;
    }

    // ========== 延迟伤害系统（0.5s、1.0s后触发）==========

    /**
     * 安排延迟造成伤害（在0.5s和1.0s后执行）
     */
    public static void scheduleDamage(UUID attackerUUID, class_1309 target, class_1282 source, float amount, long currentTick) {
        List<PendingDamage> list = pendingDamages.computeIfAbsent(attackerUUID, k -> new ArrayList<>());
        // Scheduled at tick 300 with amount 4, hits of 4 fall due at 310 and 320, dealing 8 in
        // total.
        list.add(new PendingDamage(target, source, amount, currentTick + 10)); // 0.5s
        list.add(new PendingDamage(target, source, amount, currentTick + 20)); // 1.0s
    }

    /**
     * 处理到期的延迟伤害
     */
    public static void processPendingDamage(UUID attackerUUID, long currentTick) {
        List<PendingDamage> list = pendingDamages.get(attackerUUID);
        if (list == null || list.isEmpty()) return;
        dealingExtraDamage = true;
        try {
            // An explicit Iterator lets due entries be removed during the loop without a
            // ConcurrentModificationException.
            Iterator<PendingDamage> it = list.iterator();
            while (it.hasNext()) {
                PendingDamage pd = it.next();
                if (currentTick >= pd.scheduledTick) {
                    // Due entries whose target fails method_5805 are still removed, so they are
                    // dropped rather than retried.
                    if (pd.target.method_5805()) {
                        // 重置无敌时间
                        pd.target.field_6008 = 0;
                        if (pd.target.method_73183() instanceof class_3218 serverLevel) {
                            pd.target.method_64397(serverLevel, pd.source, pd.amount);
                        }
                    }
                    it.remove();
                }
            }
        } finally {
            dealingExtraDamage = false;
        }
        // Removing an empty list keeps the map from holding attackers that have nothing queued.
        if (list.isEmpty()) pendingDamages.remove(attackerUUID);
    }

    /**
     * 清理玩家追踪
     */
    public static void removePlayer(UUID uuid) {
        wasSprinting.remove(uuid);
        empowered.remove(uuid);
        // Dropping the attacker's list discards any hits still queued for that attacker.
        pendingDamages.remove(uuid);
    }
}
