/*
 * Tracks entities marked by this effect in a map keyed by entity UUID, holding an expiry tick and
 * the entity reference. markAffected sets or refreshes the expiry to currentTick + 160 and
 * attaches a -0.27 attribute modifier under a fixed id, unless that id is already present. tick
 * must run regularly. It drops entries whose entity is null, not alive, fails the world check, or
 * has expired, removing the modifier as it goes; on each survivor it spawns particles every 10
 * ticks. removeEntity and clear also strip the modifier.
 */
package belriNor.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import belriNor.BelriNorMod;

import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2390;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

/**
 * Randuin's Omen 被動效果追蹤器
 * 被標記的實體：
 * - 周圍出現淺藍色粒子
 * - 減速 27%（持續 8 秒）
 */
public class RanduinsOmenTracker {

    // 持續 8 秒 = 160 ticks
    private static final int DURATION_TICKS = 160;

    // 減速修飾符的 ID
    private static final class_2960 SLOW_MODIFIER_ID = class_2960.method_60655("lol_e", "randuins_slow");

    // 記錄被影響的實體及其到期時間
    private static class EffectData {
        /**
         * Changed in place when an entity is marked again, so its duration is extended without
         * making a new entry.
         */
        long expiryTick;
        /**
         * Kept so the modifier can be removed later without looking the entity up again.
         */
        class_1309 entity;

        EffectData(long expiryTick, class_1309 entity) {
            this.expiryTick = expiryTick;
            this.entity = entity;
        }
    }

    /**
     * A plain HashMap, so marking, ticking and clearing must all run on the same thread.
     */
    private static final Map<UUID, EffectData> affectedEntities = new HashMap<>();

    /**
     * 標記實體為被 Randuin's Omen 影響
     */
    public static void markAffected(class_1309 attacker, long currentTick) {
        // The same world check that tick uses to discard entries; entities that fail it are never
        // marked.
        if (attacker == null || attacker.method_73183().method_8608())
            return;

        UUID entityId = attacker.method_5667();

        // 紀錄日誌
        BelriNorMod.LOGGER.info("Randuin's Omen: Marking {} as affected", attacker.method_5477().getString());

        // 更新到期時間
        EffectData existingData = affectedEntities.get(entityId);
        // Marking again only moves the expiry forward; it does not stack the slow.
        if (existingData != null) {
            existingData.expiryTick = currentTick + DURATION_TICKS;
        } else {
            affectedEntities.put(entityId, new EffectData(currentTick + DURATION_TICKS, attacker));
        }

        // 應用減速效果 (27%)
        class_1324 speedAttr = attacker.method_5996(class_5134.field_23719);
        // The lookup by SLOW_MODIFIER_ID means a refresh leaves exactly one modifier with this id
        // on the attribute.
        if (speedAttr != null && speedAttr.method_6199(SLOW_MODIFIER_ID) == null) {
            BelriNorMod.LOGGER.info("Randuin's Omen: Applying -27% slow to {}", attacker.method_5477().getString());
            speedAttr.method_26835(
                    new class_1322(SLOW_MODIFIER_ID, -0.27, class_1322.class_1323.field_6331));
        }
    }

    /**
     * 檢查實體是否仍受影響
     */
    public static boolean isAffected(UUID entityId) {
        return affectedEntities.containsKey(entityId);
    }

    /**
     * 更新所有效果狀態
     */
    public static void tick(long currentTick) {
        // An explicit iterator is needed so entries can be removed during the loop.
        Iterator<Map.Entry<UUID, EffectData>> it = affectedEntities.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, EffectData> entry = it.next();
            EffectData data = entry.getValue();
            class_1309 entity = data.entity;

            // 如果實體無效、已死亡或在客戶端上，移除
            if (entity == null || !entity.method_5805() || entity.method_73183().method_8608()) {
                removeSlow(entity);
                it.remove();
                continue;
            }

            // 檢查是否過期
            if (currentTick >= data.expiryTick) {
                // Expiry is inclusive. Example: marked at 1000, the expiry is 1160, and the entry
                // is removed on the tick call at 1160.
                removeSlow(entity);
                it.remove();
                continue;
            }

            // 淺藍色粒子效果 (0x66B2FF) - 只在伺服器端生成
            if (entity.method_73183() instanceof class_3218 serverLevel && currentTick % 10 == 0) {
                int particleCount = 3;
                for (int i = 0; i < particleCount; i++) {
                    // The random offsets spread the particles across the entity's width, centred
                    // on its position, and up from its base to its full height.
                    double ox = (entity.method_59922().method_43058() - 0.5) * entity.method_17681();
                    double oy = entity.method_59922().method_43058() * entity.method_17682();
                    double oz = (entity.method_59922().method_43058() - 0.5) * entity.method_17681();
                    serverLevel.method_65096(
                            new class_2390(0x66B2FF, 1.0f),
                            entity.method_23317() + ox, entity.method_23318() + oy, entity.method_23321() + oz,
                            1, 0.1, 0.1, 0.1, 0.02);
                }
            }
        }
    }

    /**
     * 移除實體的減速效果
     */
    private static void removeSlow(class_1309 entity) {
        if (entity == null)
            return;
        class_1324 speedAttr = entity.method_5996(class_5134.field_23719);
        if (speedAttr != null && speedAttr.method_6199(SLOW_MODIFIER_ID) != null) {
            speedAttr.method_6200(SLOW_MODIFIER_ID);
        }
    }

    /**
     * 移除實體
     */
    public static void removeEntity(UUID entityId) {
        // remove hands back the stored entry, whose entity reference is used to take the slow off.
        EffectData data = affectedEntities.remove(entityId);
        if (data != null) {
            removeSlow(data.entity);
        }
    }

    /**
     * 獲取所有被影響的實體 ID
     */
    public static Set<UUID> getAffectedEntities() {
        // A copy is returned, so callers can iterate it while tick or removeEntity changes the
        // map.
        return new HashSet<>(affectedEntities.keySet());
    }

    /**
     * 清除所有效果
     */
    public static void clear() {
        // Modifiers must be removed before the map is cleared, because the entity references are
        // lost afterwards.
        for (EffectData data : affectedEntities.values()) {
            removeSlow(data.entity);
        }
        affectedEntities.clear();
    }
}
