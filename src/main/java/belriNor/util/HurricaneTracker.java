/*
 * Fires two bolt entities at the nearest hostiles around an attacker after it hits a target, each
 * bolt carrying half of that hit's damage. triggerHurricane gathers and sorts the candidates, and
 * fireBolt spawns one bolt per chosen target. The static dealingHurricaneDamage flag is only
 * stored and returned here; callers set and read it around the bolt damage.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.List;

import belriNor.entity.HurricaneBoltEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

public class HurricaneTracker {
    /** 标记当前是否正在结算飓风伤害 */
    private static boolean dealingHurricaneDamage = false;

    public static boolean isDealingHurricaneDamage() { return dealingHurricaneDamage; }
    public static void setDealingHurricaneDamage(boolean value) { dealingHurricaneDamage = value; }

    /**
     * 飓风释放：攻击命中主目标后调用。
     * 检查 20 格内是否有 ≥2 个敌对生物（怪物或其他敌对玩家），
     * 是则对最近 2 个各发射一线伤害，为当前攻击 50%。
     *
     * @param player         攻击者
     * @param currentTarget  当前命中的主目标
     * @param damage         当前攻击的伤害值（50% 将作为 bolt 伤害）
     */
    public static void triggerHurricane(class_1657 player, class_1309 currentTarget, float damage) {
        // Runs only when the player's level is a class_3218, which also supplies the entity query
        // and the spawn call used below.
        if (!(player.method_73183() instanceof class_3218 serverLevel)) return;

        class_238 searchBox = player.method_5829().method_1014(20.0D);
        List<class_1309> nearbyHostiles = new ArrayList<>();

        // The search box is the player's box grown by 20 on each side; the player and the target
        // already hit are never counted.
        for (class_1309 entity : serverLevel.method_18467(class_1309.class, searchBox)) {
            if (entity == player) continue;
            if (entity == currentTarget) continue;
            // 怪物
            if (entity instanceof class_1588) {
                nearbyHostiles.add(entity);
            } else if (entity instanceof class_1657 otherPlayer) {
                // 其他玩家：method_18395 为 true 时视为敌对
                if (player.method_18395(otherPlayer)) {
                    nearbyHostiles.add(entity);
                }
            }
        }

        // With fewer than two other hostiles no bolt is fired at all, not even one.
        if (nearbyHostiles.size() < 2) return;

        // 按距离排序取最近的 2 个
        nearbyHostiles.sort((a, b) -> {
            double distA = a.method_5858(player);
            double distB = b.method_5858(player);
            return Double.compare(distA, distB);
        });

        // For example an 8 damage hit sends two bolts of 4; since at least two candidates exist at
        // this point, the loop always fires exactly two.
        float boltDamage = damage * 0.5f;
        for (int i = 0; i < Math.min(2, nearbyHostiles.size()); i++) {
            class_1309 target = nearbyHostiles.get(i);
            fireBolt(serverLevel, player, target, boltDamage);
        }
    }

    private static void fireBolt(class_3218 level, class_1657 owner, class_1309 target, float damage) {
        // A target failing method_5805 gets no bolt; the bolt starts at the owner's position
        // raised by method_5751 and aims at the target's mid height.
        if (owner == null || target == null || !target.method_5805()) return;
        class_243 startPos = owner.method_73189().method_1031(
                0, owner.method_5751(), 0);
        class_243 targetPos = target.method_73189().method_1031(0, target.method_17682() * 0.5, 0);
        HurricaneBoltEntity bolt = new HurricaneBoltEntity(
                level, owner,
                startPos.field_1352, startPos.field_1351, startPos.field_1350,
                targetPos.field_1352, targetPos.field_1351, targetPos.field_1350,
                damage);
        level.method_8649(bolt);
    }
}
