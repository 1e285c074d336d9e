/*
 * Drives a chain-lightning effect. tick arms a per-player charge when the player stops sprinting,
 * callers read it with isEmpowered and clear it with consume, and executeChainDamage hops from a
 * hit target to up to five nearby living entities, damages each hop and broadcasts the chain's
 * positions to the players in that world. The static dealingChainDamage flag is true only while
 * that damage loop runs, which callers can check through isDealingChainDamage.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import belriNor.network.StatikkShivChainPayload;

import net.minecraft.class_243;

/**
 * 电刃的闪电链效果追踪器
 * 玩家结束疾跑后进入蓄力状态
 */
public class StatikkShivTracker {
    /**
     * Sprint state seen on the previous tick call, per player; absent means not sprinting.
     */
    private static final HashMap<UUID, Boolean> wasSprinting = new HashMap<>();
    /**
     * Charge per player, set by tick on a sprint-to-stop edge and cleared only by consume or
     * removePlayer.
     */
    private static final HashMap<UUID, Boolean> empowered = new HashMap<>();
    /**
     * A single static flag, not per player, so it covers whichever chain is being dealt at that
     * moment.
     */
    private static boolean dealingChainDamage = false;
    private static final HashMap<String, ChainEffect> activeChains = new HashMap<>();

    /**
     * 闪电链数据结构
     */
    private static class ChainEffect {
        final List<class_243> positions;     // 攻击者 + 所有链目标位置
        final long expiryTick;          // 过期tick
        final UUID attackerUUID;        // 攻击者

        ChainEffect(List<class_243> positions, long expiryTick, UUID attackerUUID) {
            this.positions = positions;
            this.expiryTick = expiryTick;
            this.attackerUUID = attackerUUID;
        }
    }

    /**
     * 每tick检查疾跑状态变化
     * @param uuid 玩家UUID
     * @param currentlySprinting 当前是否在疾跑
     */
    public static void tick(UUID uuid, boolean currentlySprinting) {
        // Example: calls with true then false arm the charge, and sprinting again afterward does
        // not clear it; only consume does. A first call never arms it, since the default is not
        // sprinting.
        boolean was = wasSprinting.getOrDefault(uuid, false);

        // 从疾跑变为非疾跑，准备触发效果
        if (was && !currentlySprinting) {
            empowered.put(uuid, true);
        }

        wasSprinting.put(uuid, currentlySprinting);
    }

    /**
     * 检查玩家是否处于准备触发状态
     * @param uuid 玩家UUID
     * @return 如果准备触发返回true
     */
    public static boolean isEmpowered(UUID uuid) {
        return empowered.getOrDefault(uuid, false);
    }

    /**
     * 消耗蓄力状态
     * @param uuid 玩家UUID
     */
    public static void consume(UUID uuid) {
        empowered.put(uuid, false);
    }

    /**
     * 检查是否正在造成连锁伤害（防止递归）
     * @return 如果正在造成连锁伤害返回true
     */
    public static boolean isDealingChainDamage() {
        return dealingChainDamage;
    }

    /**
     * 设置连锁伤害状态
     * @param value 新状态
     */
    public static void setDealingChainDamage(boolean value) {
        dealingChainDamage = value;
    }

    /**
     * 执行连锁伤害 - 对目标附近的实体造成伤害
     * @param attacker 攻击者
     * @param initialTarget 初始目标
     * @param baseDamage 基础伤害
     * @param source 伤害来源
     * @param currentTick 当前游戏刻（用于生成chainId）
     */
    public static void executeChainDamage(
            net.minecraft.class_1657 attacker,
            net.minecraft.class_1309 initialTarget,
            float baseDamage,
            net.minecraft.class_1282 source,
            long currentTick) {

        // 收集链上所有目标（先收集位置，不立即造成伤害）
        List<net.minecraft.class_1309> chainTargets = new ArrayList<>();
        chainTargets.add(initialTarget);

        // Each hop searches around the last chosen target rather than the initial one, so the
        // chain can move away from the initial target hop by hop.
        net.minecraft.class_1309 currentSource = initialTarget;
        Set<UUID> affectedUUIDs = new HashSet<>();
        affectedUUIDs.add(initialTarget.method_5667());
        affectedUUIDs.add(attacker.method_5667());  // 排除攻击者自己

        // 链式寻找附近目标（最多5个额外目标）
        net.minecraft.class_1937 level = attacker.method_73183();
        // Outside a class_3218 level nothing is damaged or sent, and the charge is not touched
        // here.
        if (!(level instanceof net.minecraft.class_3218)) {
            return;
        }
        net.minecraft.class_3218 serverLevel = (net.minecraft.class_3218) level;

        for (int i = 0; i < 5; i++) {
            // 查找3格内未被命中的存活目标
            List<net.minecraft.class_1309> nearbyEntities = serverLevel.method_8390(
                    net.minecraft.class_1309.class,
                    currentSource.method_5829().method_1014(3.0),
                    candidate -> !affectedUUIDs.contains(candidate.method_5667()) && candidate.method_5805()
            );

            // The chain ends early when a hop finds no candidate, so it may have anywhere from
            // zero to five extra targets.
            if (nearbyEntities.isEmpty()) break;

            // 选择最近的目标
            net.minecraft.class_1309 closest = null;
            double closestDist = Double.MAX_VALUE;
            for (net.minecraft.class_1309 entity : nearbyEntities) {
                // Picks the candidate with the smallest method_5858 value from the current hop;
                // ties keep the earlier one in list order.
                double dist = currentSource.method_5858(entity);
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = entity;
                }
            }

            if (closest == null) break;

            // Adding the pick to affectedUUIDs keeps later hops from returning to it, to the
            // initial target or to the attacker.
            chainTargets.add(closest);
            affectedUUIDs.add(closest.method_5667());
            currentSource = closest;
        }

        // 设置标志，防止递归触发连锁伤害
        dealingChainDamage = true;
        // The finally block resets the flag even if a damage call throws, so it cannot stay stuck
        // at true.
        try {
            // 对所有链目标造成伤害（跳过初始目标）
            for (int i = 1; i < chainTargets.size(); i++) {
                // The loop starts at 1 because index 0 is the initial target, which this method
                // never damages; it appears only in the sent positions.
                net.minecraft.class_1309 target = chainTargets.get(i);
                target.field_6008 = 0;  // 重置无敌时间，允许造成伤害
                target.method_64397(serverLevel, source, baseDamage);
            }
        } finally {
            dealingChainDamage = false;
        }

        // 如果有链目标，发送效果到客户端
        if (chainTargets.size() > 1) {
            List<class_243> positions = new ArrayList<>();
            for (net.minecraft.class_1309 target : chainTargets) {
                // 使用实体位置 + 高度偏移，粒子从中心发出
                positions.add(target.method_73189().method_1031(0, target.method_17682() / 2.0f, 0));
            }

            // Two chains from one attacker in the same tick would share this id.
            String chainId = attacker.method_5667().toString() + "_" + currentTick;
            // Expiry is in wall-clock milliseconds, unlike the tick values used elsewhere in this
            // class.
            long expiryTime = System.currentTimeMillis() + 1000L; // 1秒过期

            StatikkShivChainPayload payload = new StatikkShivChainPayload(chainId, positions, expiryTime);

            // 发送给该世界中的所有玩家
            for (net.minecraft.class_3222 player : serverLevel.method_18766(p -> true)) {
                // Every player returned for this level gets the payload, not only those near the
                // chain.
                net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
            }
        }
    }

    /**
     * 闪电链效果的tick处理（空实现）
     */
    public static void tickChainEffects(net.minecraft.class_1937 level, long currentTick) {
        // 效果已在executeChainDamage中立即发送，这里不再需要延迟发送
    }

    /**
     * 清理离线玩家数据
     */
    public static void removePlayer(UUID uuid) {
        // Clears both sprint maps and any activeChains entries whose attacker is this player.
        wasSprinting.remove(uuid);
        empowered.remove(uuid);
        // 清理该玩家的链数据
        activeChains.entrySet().removeIf(entry -> entry.getValue().attackerUUID.equals(uuid));
    }
}
