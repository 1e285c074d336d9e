/*
 * Tracks a per-player empowered state that is set when sprinting stops, a queue of delayed repeat
 * hits, and a list of slowed targets. tick sets empowered on the tick a player stops sprinting,
 * and consume clears it after use. scheduleDamage queues a copy of a hit for 10 ticks later;
 * processPendingDamage, called per attacker, deals the hits that are due, then slows each live
 * target through applySlow and records it in slowedEntities. tickSlowed draws particles on those
 * targets and prunes each one once its slow runs out.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_3218;

public class IcePulseGauntletTracker {
    private static final HashMap<UUID, Boolean> wasSprinting = new HashMap<>();
    private static final HashMap<UUID, Boolean> empowered = new HashMap<>();
    /** 防止追加伤害导致递归触发 */
    private static boolean dealingExtraDamage = false;

    private static class PendingDamage {
        final class_1309 target;
        final class_1282 source;
        final float amount;
        final long scheduledTick;
        PendingDamage(class_1309 target, class_1282 source, float amount, long scheduledTick) {
            this.target = target; this.source = source; this.amount = amount; this.scheduledTick = scheduledTick;
        }
    }
    /**
     * Keyed by attacker UUID, each list holds the hits still to be dealt, in the order they were
     * queued.
     */
    private static final HashMap<UUID, List<PendingDamage>> pendingDamages = new HashMap<>();

    private static class SlowEntry {
        final class_1309 entity;
        final long expiryTick;
        SlowEntry(class_1309 entity, long expiryTick) {
            this.entity = entity; this.expiryTick = expiryTick;
        }
    }
    /**
     * Keyed by the slowed target's UUID, so slowing the same target again replaces its entry and
     * moves its expiry.
     */
    private static final HashMap<UUID, SlowEntry> slowedEntities = new HashMap<>();

    public static void tick(UUID uuid, boolean currentlySprinting) {
        // Only a change from sprinting to not sprinting sets empowered; standing still or starting
        // to sprint leaves it unchanged.
        boolean was = wasSprinting.getOrDefault(uuid, false);
        if (was && !currentlySprinting) {
            empowered.put(uuid, true);
        }
        wasSprinting.put(uuid, currentlySprinting);
    }

    public static void tickSlowed(long currentTick) {
        Iterator<Map.Entry<UUID, SlowEntry>> it = slowedEntities.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, SlowEntry> entry = it.next();
            SlowEntry se = entry.getValue();
            // An entry stays while the tick is before its expiry and the entity passes
            // method_5805; otherwise it is removed through the iterator, which allows deleting
            // while looping.
            if (currentTick < se.expiryTick && se.entity.method_5805()) {
                // 每秒生成少量粒子效果
                if (currentTick % 20 == 0 && se.entity.method_73183() instanceof class_3218 serverLevel) {
                    serverLevel.method_65096(
                            new class_2390(0x66B2FF, 1.0f),
                            se.entity.method_23317(), se.entity.method_23318() + se.entity.method_17682() / 2.0,
                            se.entity.method_23321(), 3, 0.3, 0.5, 0.3, 0.02);
                }
            } else {
                it.remove();
            }
        }
    }

    public static boolean isEmpowered(UUID uuid) {
        return empowered.getOrDefault(uuid, false);
    }

    public static void consume(UUID uuid) {
        empowered.put(uuid, false);
    }

    public static boolean isDealingExtraDamage() { return dealingExtraDamage; }
    public static void setDealingExtraDamage(boolean value) { dealingExtraDamage = value; }

    /** 安排一次 0.5秒后的同等额外伤害 */
    public static void scheduleDamage(UUID attackerUUID, class_1309 target, class_1282 source,
                                      float originalAmount, long currentTick) {
        List<PendingDamage> list = pendingDamages.computeIfAbsent(attackerUUID, k -> new ArrayList<>());
        // For example a hit at tick 100 is repeated at tick 110 with the same source and amount.
        list.add(new PendingDamage(target, source, originalAmount, currentTick + 10));
    }

    /** 给目标施加缓慢2效果 3秒 */
    public static void applySlow(class_1309 target, long currentTick) {
        // class_1294.field_5909 = SLOWNESS, amplifier=1=缓慢2, 60ticks=3秒
        target.method_6092(new class_1293(class_1294.field_5909, 60, 1, false, false));
        slowedEntities.put(target.method_5667(), new SlowEntry(target, currentTick + 60));
    }

    public static void processPendingDamage(UUID attackerUUID, long currentTick) {
        List<PendingDamage> list = pendingDamages.get(attackerUUID);
        if (list == null || list.isEmpty()) return;
        // The flag stays set while queued hits are dealt, so hooks that see these hits can tell
        // them apart; the finally block clears it even if dealing damage throws.
        dealingExtraDamage = true;
        try {
            Iterator<PendingDamage> it = list.iterator();
            while (it.hasNext()) {
                PendingDamage pd = it.next();
                // Hits that are not yet due stay in the list for a later call; due ones are
                // removed whether or not the target still passes method_5805.
                if (currentTick >= pd.scheduledTick) {
                    if (pd.target.method_5805()) {
                        // 重置无敌帧以确保追加伤害不被取消
                        pd.target.field_6008 = 0;
                        if (pd.target.method_73183() instanceof class_3218 serverLevel) {
                            pd.target.method_64397(serverLevel, pd.source, pd.amount);
                        }
                        // Every delivered repeat hit applies the slow again; a hit at tick 110
                        // gives a slow entry that expires at 170.
                        applySlow(pd.target, currentTick);
                    }
                    it.remove();
                }
            }
        } finally {
            dealingExtraDamage = false;
        }
        // Drops the attacker's empty list so the map does not keep stale keys.
        if (list.isEmpty()) pendingDamages.remove(attackerUUID);
    }

    /**
     * Clears only the attacker's own state; slowed targets remain until tickSlowed prunes them.
     */
    public static void removePlayer(UUID uuid) {
        wasSprinting.remove(uuid);
        empowered.remove(uuid);
        pendingDamages.remove(uuid);
    }
}
