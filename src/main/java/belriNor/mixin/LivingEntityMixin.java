/*
 * Rescales damage and adds item effects for every class_1309 entity through hooks into its
 * methods. A ModifyVariable at the head of method_6074 adjusts the incoming amount: attacker-side
 * crit, flat and percent bonuses come first, then the victim's own reductions. An injection before
 * method_6033 heals the attacker, and TAIL injections trigger follow-up hits, marks, scheduled
 * damage and a projectile. Nested follow-up hits re-enter method_6074 on the same target, so
 * static tracker flags are set around each nested call and checked at the top of the handlers to
 * stop them from chaining. Other hooks scale the integer result of method_6110, skip method_6007
 * on a tick cycle, apply kill rewards in method_6078, boost the amount passed to method_6025, and
 * drive tracker ticks and particles from method_5773.
 */
package belriNor.mixin;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import belriNor.entity.LudensBoltEntity;
import belriNor.item.ModItems;
import belriNor.util.BlackfireTorchTracker;
import belriNor.util.BladeOfTheRuinedKingTracker;
import belriNor.util.DeadMansPlateTracker;
import belriNor.util.DuskDawnTracker;
import belriNor.util.EclipseTracker;
import belriNor.util.EdgeOfNightTracker;
import belriNor.util.EquipmentChecker;
import belriNor.util.ForceOfNatureTracker;
import belriNor.util.FrozenHeartTracker;
import belriNor.util.GuinsooTracker;
import belriNor.util.HeartsteelTracker;
import belriNor.util.HorizonFocusTracker;
import belriNor.util.HubrisTracker;
import belriNor.util.HullbreakerTracker;
import belriNor.util.HurricaneTracker;
import belriNor.util.IcePulseGauntletTracker;
import belriNor.util.ImmolationMarkTracker;
import belriNor.util.ImmortalShieldbowTracker;
import belriNor.util.ImplementerTracker;
import belriNor.util.KrakenSlayerTracker;
import belriNor.util.LiandrysTormentTracker;
import belriNor.util.LichBaneTracker;
import belriNor.util.LootDropHandler;
import belriNor.util.LudensEchoTracker;
import belriNor.util.MawTracker;
import belriNor.util.MejaisSoulstealerTracker;
import belriNor.util.NavoriBladeTracker;
import belriNor.util.RanduinsOmenTracker;
import belriNor.util.RavenousHydraTracker;
import belriNor.util.RealmBowTracker;
import belriNor.util.RedemptionTracker;
import belriNor.util.RylaisCrystalScepterTracker;
import belriNor.util.ShieldManager;
import belriNor.util.StatikkShivTracker;
import belriNor.util.SteraksTracker;
import belriNor.util.TitansIreTracker;
import belriNor.util.TriForceTracker;
import belriNor.util.UnendingDespairTracker;
import belriNor.util.VoltaicCycloswordTracker;
import belriNor.util.YoujinShijiTracker;
import belriNor.util.ZhonyaTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Because of the mixin, `(class_1309) (Object) this` in these methods is the entity being damaged,
 * killed, healed or ticked. It is not the attacker, who is read from the damage source.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    /**
     * Ordinal 0 with argsOnly selects the first float parameter of method_6074, and the value
     * returned here replaces it before the method body runs. The later parameters are captured
     * arguments and are not modified.
     */
    @ModifyVariable(method = "method_6074", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float belriNor$modifyIncomingDamage(float amount, class_3218 level, class_1282 source, float originalAmount) {
        // Every early return below hands back this unchanged incoming amount. Without them, nested
        // follow-up damage would receive a second round of crit and percent bonuses.
        float finalAmount = amount;

        // While a follow-up hit is in progress, its tracker flag is set and the amount stays
        // exactly as the tracker computed it. The victim-side reductions at the end are skipped
        // too, because the method returns here.
        if (HorizonFocusTracker.isDealingExtraDamage()) {
            return finalAmount;
        }

        if (LiandrysTormentTracker.isDealingTormentDamage()) {
            return finalAmount;
        }

        if (BlackfireTorchTracker.isDealingBlackfireDamage()) {
            return finalAmount;
        }

        // This is the entity taking the damage. The attacker is found later through the source.
        class_1309 self = (class_1309) (Object) this;

        // 救赎造成的伤害不参与加成
        long currentTick = self.method_73183().method_75260();
        // The check uses the victim's method_5667 value and the current tick. The same currentTick
        // is reused below for the Immolation mark, Guinsoo, Realm Bow, Navori and the other
        // tick-keyed trackers.
        if (RedemptionTracker.isRedemptionDamage(self.method_5667(), currentTick)) {
            return finalAmount;
        }

        if (HurricaneTracker.isDealingHurricaneDamage()) {
            return finalAmount;
        }

        if (KrakenSlayerTracker.isDealingExtraDamage()) {
            return finalAmount;
        }

        if (DeadMansPlateTracker.isDealingExtraDamage()) {
            return finalAmount;
        }

        if (EclipseTracker.isDealingBonusDamage()) {
            return finalAmount;
        }

        // The attacker branch runs only when method_5529 of the source is a class_1657. With any
        // other attacker, or none, control drops straight to the victim-side reductions.
        if (source.method_5529() instanceof class_1657 player) {
            // 暴击计算
            float critRate = 0.0f;
            // Crit chance is summed across items and kept in the 0..1 range. Any surplus above 1.0
            // is turned into extra multiplier further down.
            float critMultiplier = 1.50f; // 基础150%

            // 无尽之刃
            if (EquipmentChecker.hasInfinityEdge(player)) {
                critRate += 0.25f;
                critMultiplier = 2.00f; // 200%
            }

            // 收集者
            if (EquipmentChecker.hasCollector(player)) {
                critRate += 0.25f;
            }

            // 不灭风帽
            if (EquipmentChecker.hasImmortalShieldbow(player)) {
                critRate += 0.25f;
                // 被动增强
                long currentTickShieldbow = player.method_73183().method_75260();
                // The active state is read before onDamageDealt records this hit. So whatever this
                // hit triggers affects only later hits, not the one being computed.
                if (ImmortalShieldbowTracker.isActive(player.method_5667(), currentTickShieldbow)) {
                    critRate += 0.50f;
                }
                ImmortalShieldbowTracker.onDamageDealt(player.method_5667(), currentTickShieldbow);
            }

            // 卢安娜的飓风
            if (EquipmentChecker.hasRunaansHurricane(player)) {
                critRate += 0.25f;
            }

            // 多米尼克的教诲
            if (EquipmentChecker.hasLordDominiksRegards(player)) {
                critRate += 0.25f;
            }

            // 猩红爆破(H.44型透镜)
            if (EquipmentChecker.hasHextechLensC44(player)) {
                critRate += 0.25f;
            }

            // 快速炎火连弩
            if (EquipmentChecker.hasRapidFirecannon(player)) {
                critRate += 0.25f;
            }

            // 日炎圣盾：目标生命值<50%时获得25%暴击率
            if (EquipmentChecker.hasShadowflame(player)) {
                class_1309 target = (class_1309) (Object) this;
                // This is the victim's current health as a fraction of its maximum. For example, 8
                // of 20 gives 0.4, which is below 0.5, so the bonus applies.
                float targetHpPercent = target.method_6032() / target.method_6063();
                if (targetHpPercent < 0.5f) {
                    critRate += 0.25f;
                }
            }

            // 燃烈符印：首次攻击必定暴击
            boolean immolationFirstHit = false;
            if (EquipmentChecker.hasImmolation(player)) {
                class_1309 target = (class_1309) (Object) this;
                // The mark is applied near the end of the attacker branch. This check therefore
                // sees the state from before the current hit. An unmarked target forces the crit,
                // and a follow-up hit inside the mark window does not.
                if (!ImmolationMarkTracker.isMarked(target.method_5667(), currentTick)) {
                    // The accumulated sum is replaced rather than added to. A forced first hit
                    // therefore never reaches the overflow step and keeps the plain multiplier.
                    critRate = 1.0f;  // 100% 暴击
                    immolationFirstHit = true;
                }
            }

            // 限制最大暴击率，溢出部分转为爆伤（每1%暴击率 = 1%爆伤，上限+50%）
            if (critRate > 1.0f) {
                float overflow = critRate - 1.0f;
                float bonusMultiplier = Math.min(overflow, 0.50f);
                critMultiplier += bonusMultiplier;
                critRate = 1.0f;
            }

            // 固有伤害加成
            float modifiedAmount = amount;  // 不使用 originalAmount，让其他加成实时计算

            // 收集者被动：+3插件伤害
            if (EquipmentChecker.hasCollector(player)) {
                // Flat additions are made before the crit roll, so a crit multiplies them as well.
                // For example, base 6 plus Collector 3 gives 9, which crits to 13.5 at 1.5.
                modifiedAmount += 3.0f;
            }

            // 暗夜边缘：+3法术强度（暂时作为插件伤害）
            if (EquipmentChecker.hasEdgeOfNight(player)) {
                modifiedAmount += 3.0f;
            }

            // 适应性头盔：生命>50%时+6AD
            if (EquipmentChecker.hasAdaptiveHelm(player)) {
                // This is the attacker's own health fraction. The test is strict, so exactly half
                // health gives no +6.
                float healthPercent = player.method_6032() / player.method_6063();
                if (healthPercent > 0.5f) {
                    modifiedAmount += 6.0f;
                }
            }

            // 傲慢之原罪：叠加固有伤害
            if (EquipmentChecker.hasHubris(player)) {
                // The stack value is added as is. It grows by 0.3 for each class_1588 kill in the
                // on-kill handler.
                modifiedAmount += HubrisTracker.getStacks(player.method_5667());
            }

            // 月蚀之锋：固有伤害
            if (EquipmentChecker.hasEclipse(player)) {
                modifiedAmount += 3.0f;
            }

            // 燃烈符印：固有伤害
            if (EquipmentChecker.hasImmolation(player)) {
                modifiedAmount += 2.0f;
            }

            // 诺克萨斯单剑：固有伤害
            if (EquipmentChecker.hasVoltaicCyclosword(player)) {
                modifiedAmount += 3.0f;
            }

            // 幽梦之灵：固有伤害 + 层数消耗
            if (EquipmentChecker.hasYoujinShiji(player)) {
                modifiedAmount += 3.0f;
                // 消耗层数：护甲穿透（暂时作为插件伤害）
                float bonusPen = YoujinShijiTracker.getBonusArmorPen(player.method_5667());
                modifiedAmount += bonusPen;
                YoujinShijiTracker.consumeAll(player.method_5667());
            }

            // 应用暴击（在百分比加成之前）
            if (critRate > 0 && ThreadLocalRandom.current().nextFloat() < critRate) {
                modifiedAmount *= critMultiplier;
            }

            // 燃烈符印首次攻击：恢复20%已损失生命值（最少1点）
            if (immolationFirstHit) {
                float maxHealth = player.method_6063();
                float currentHealth = player.method_6032();
                float lostHealth = maxHealth - currentHealth;
                // Example: with 20 max and 12 current health, 8 is lost and the heal is 1.6. At
                // full health the heal is raised to the 1.0 minimum. The heal goes through
                // belriNor$modifyHeal, so a Spirit Visage holder gets 25% more.
                float healAmount = lostHealth * 0.2f;
                if (healAmount < 1.0f) {
                    healAmount = 1.0f;
                }
                player.method_6025(healAmount);
            }

            // 独立百分比加成（相加后统一相乘）
            float totalDamageBonus = 0.0f;

            // 泰坦之怒
            if (EquipmentChecker.hasTitansIre(player)) {
                // 固有AD加成
                float bonusAttackDamage = TitansIreTracker.calculateBonusAttackDamage(player);
                // This is added after the crit roll, so it is not crit-multiplied. It is still
                // scaled by the summed percent bonus below.
                modifiedAmount += bonusAttackDamage;
            }

            // 五方宝杖：+6.5%全伤害加成
            if (EquipmentChecker.hasRylaisCrystalScepter(player)) {
                totalDamageBonus += 0.065f;
            }
            // 三相之力：+5.3%，强化时+10.6%
            if (EquipmentChecker.hasTriForce(player)) {
                // The empowered state only picks the rate here and is not consumed. Empowered
                // gives 0.106 and otherwise 0.053.
                totalDamageBonus += TriForceTracker.isEmpowered(player.method_5667()) ? 0.106f : 0.053f;
            }
            // 毁灭九头蛇：目标每损失10%生命+3.5%伤害
            if (EquipmentChecker.hasProfaneHydra(player)) {
                class_1309 target = (class_1309) (Object) this;
                float hpPercent = target.method_6032() / target.method_6063();
                // The cast truncates toward zero. A target at 37% health has lost 0.63, which
                // gives 6.3, then 6 segments and +0.21. At full health the bonus is zero.
                int lostSegments = (int)((1.0f - hpPercent) * 10.0f);
                totalDamageBonus += lostSegments * 0.035f;
            }
            // 莲殇：+14%伤害
            if (EquipmentChecker.hasLiandrysTorment(player)) {
                totalDamageBonus += 0.14f;
            }
            // 神话灭剑：+9%伤害
            if (EquipmentChecker.hasImplementer(player)) {
                totalDamageBonus += 0.09f;
            }
            // 梅贾的窃魂卷：按层数加成
            if (EquipmentChecker.hasMejaisSoulstealer(player)) {
                // The tracker reports a percentage, so dividing by 100 makes it a fraction like
                // the other bonuses. For example, 25 becomes 0.25.
                totalDamageBonus += MejaisSoulstealerTracker.getDamageBonusPercent(player.method_5667()) / 100.0f;
            }
            // 日炎圣盾：攻击+11%，目标生命<50%时再+10%（总计21%）
            if (EquipmentChecker.hasShadowflame(player)) {
                // This is separate from the crit-rate bonus given for the same item above. Below
                // half target health, the total added here is 0.21.
                totalDamageBonus += 0.11f;
                class_1309 target = (class_1309) (Object) this;
                float targetHpPercent = target.method_6032() / target.method_6063();
                if (targetHpPercent < 0.5f) {
                    totalDamageBonus += 0.10f;
                }
            }
            // 流水法杖：+3.5%法强，水下时伤害再+35%
            if (EquipmentChecker.hasFlowingStaff(player)) {
                totalDamageBonus += 0.035f;
                // The extra 0.35 applies only while method_5869 is true for the attacker. The
                // victim-side branch uses the same test to cut damage by 35%.
                if (player.method_5869()) {
                    totalDamageBonus += 0.35f;
                }
            }
            // H.44型透镜：基于距离的法术穿透，每格+5%伤害（最大+75%）
            if (EquipmentChecker.hasHextechLensC44(player)) {
                class_1309 target = (class_1309) (Object) this;
                double distance = player.method_5739(target);
                // This is the distance times 0.05. At 8 blocks that gives 0.4. The 0.75 cap is
                // reached at 15 blocks, and anything beyond stays at 0.75.
                float distanceBonus = (float)(distance * 0.05f);
                distanceBonus = Math.min(distanceBonus, 0.75f); // 上限75%
                totalDamageBonus += distanceBonus;
            }
            // 虚空面具：非主世界+40%法术强度
            if (EquipmentChecker.hasAbyssalMask(player)) {
                // The bonus applies whenever the attacker's method_27983 value differs from
                // class_1937.field_25179.
                if (player.method_73183().method_27983() != class_1937.field_25179) {
                    totalDamageBonus += 0.40f;
                }
            }
            // 虚空法杖：+9.5%法术穿透
            if (EquipmentChecker.hasVoidStaff(player)) {
                totalDamageBonus += 0.095f;
            }
            // 破晓圣杯：+4.5%法强，若白天，额外+15%法强
            if (EquipmentChecker.hasDawnsCore(player)) {
                totalDamageBonus += 0.045f;
                // The time of day is reduced to one 24000-tick cycle. Values 6000 and 23500
                // qualify for the extra 0.15, while 18000 does not.
                long dayTime = player.method_73183().method_8532() % 24000;
                if (dayTime < 13000 || dayTime >= 23000) {
                    totalDamageBonus += 0.15f;
                }
            }
            // 漆黑火炬：+8%法术强度，每个被点燃目标+6%伤害
            if (EquipmentChecker.hasBlackfireTorch(player)) {
                totalDamageBonus += 0.08f;
                // This count comes from a single tracker-wide figure and is not specific to the
                // current target. Three affected gives +0.18 on top of the base 0.08.
                int affectedCount = BlackfireTorchTracker.getAffectedCount();
                totalDamageBonus += affectedCount * 0.06f;
            }
            // 灭世者死亡之帽：+15%法术强度，法术强度加成提高35%（被动）
            if (EquipmentChecker.hasRabadonsDeathcap(player)) {
                totalDamageBonus += 0.15f;
            }

            // 处理死亡之帽额外提升（35%额外法强）
            if (EquipmentChecker.hasRabadonsDeathcap(player)) {
                // This multiplies the whole sum, including Deathcap's own 0.15. For example, Rylai
                // 0.065, Liandry 0.14 and Deathcap 0.15 give 0.355, which becomes 0.47925, so the
                // damage is multiplied by about 1.479.
                totalDamageBonus *= 1.35f;
            }

            // The percent bonuses are added together and applied once, so they do not compound.
            // Amount 10 with a sum of 0.25 becomes 12.5. A sum of zero leaves the amount
            // untouched.
            if (totalDamageBonus > 0) {
                modifiedAmount *= (1.0f + totalDamageBonus);
            }

            // 鬼索的狂暴之刃
            if (EquipmentChecker.hasGuinsoosRageblade(player)) {
                // Guinsoo receives the amount after the percent bonuses and returns an additive
                // extra. Moving this call earlier would change what it scales.
                modifiedAmount += GuinsooTracker.onDamage(
                    player.method_5667(),
                    currentTick,
                    modifiedAmount
                );
            }

            if (EquipmentChecker.hasRealmBow(player)) {
                // 虚空神弓：百分比穿透
                float armorPenPercent = RealmBowTracker.onDamage(
                    player.method_5667(),
                    currentTick
                );
                // The tracker's fraction is applied as a further multiplier after the percent sum.
                // For example, 0.2 turns 12.5 into 15.
                modifiedAmount *= (1.0f + armorPenPercent);  // 百分比穿透
            }

            // 神话灭剑：叠加层数（伤害加成已在独立百分比类别中）
            if (EquipmentChecker.hasImplementer(player)) {
                ImplementerTracker.onPlayerDamage(player, currentTick);
            }
            // 斩杀 + 秒人机制
            if (EquipmentChecker.hasCollector(player)) {
                // 斩杀：10%血时直接击杀
                class_1309 target = (class_1309) (Object) this;
                float targetHealthPercent = target.method_6032() / target.method_6063();
                if (targetHealthPercent <= 0.10f) {
                    // Execution replaces everything computed so far with current health plus 1000.
                    // The armor, health-threshold and flat steps that follow still apply to that
                    // value.
                    modifiedAmount = target.method_6032() + 1000.0f;  // 直接击杀
                }
            }

            if (EquipmentChecker.hasLordDominiksRegards(player)) {
                // 对方护甲减少35%（用伤害提高来模拟）
                class_1309 target = (class_1309) (Object) this;
                class_1324 targetArmor = target.method_5996(class_5134.field_23724);
                if (targetArmor != null) {
                    double armorValue = targetArmor.method_6194();
                    // 护甲减少35%后，伤害提高比例 = 原护甲 / 剩余护甲
                    double reducedArmor = armorValue * 0.65;
                    // 伤害提高 = (护甲+10) / (减少护甲+10) 的近似
                    float damageMultiplier = (float)((armorValue + 10.0) / (reducedArmor + 10.0));
                    // The ratio stands in for armor reduction. With 20 armor the reduced value is
                    // 13, giving 30 / 23 ≈ 1.304. With zero armor the ratio is exactly 1, so there
                    // is no change.
                    modifiedAmount *= damageMultiplier;
                }
                // 秒人机制：对方生命 >= 100时，伤害 +25%
                if (target.method_6032() >= 100.0f) {
                    // This is based on the target's current health, not its maximum. It stacks
                    // multiplicatively with the armor ratio just applied.
                    modifiedAmount *= 1.25f;
                }
            }

            if (EquipmentChecker.hasVoidStaff(player)) {
                // 对方护甲减少65%（用伤害提高来模拟）
                class_1309 target = (class_1309) (Object) this;
                class_1324 targetArmor = target.method_5996(class_5134.field_23724);
                if (targetArmor != null) {
                    double armorValue = targetArmor.method_6194();
                    // 护甲减少65%后，伤害提高比例 = 原护甲 / 剩余护甲
                    double reducedArmor = armorValue * 0.35;
                    float damageMultiplier = (float)((armorValue + 10.0) / (reducedArmor + 10.0));
                    // This uses the same formula with 65% removed. With 20 armor the reduced value
                    // is 7, giving 30 / 17 ≈ 1.765. Held together with Dominik's, both ratios
                    // multiply.
                    modifiedAmount *= damageMultiplier;
                }
            }

            if (EquipmentChecker.hasTitanicHydra(player)) {
                // 额外造成自身最大生命值6%的伤害
                float bonusDamage = player.method_6063() * 0.06f;
                // The bonus scales with the attacker's maximum health. At 20 max health it adds
                // 1.2.
                modifiedAmount += bonusDamage;
            }

            if (EquipmentChecker.hasImmolation(player)) {
                // 标记目标
                class_1309 target = (class_1309) (Object) this;
                if (target != null) {
                    // The mark is applied only after the forced-crit check earlier in this method
                    // has read the old state. This is what makes only the first hit in a mark
                    // window a guaranteed crit.
                    ImmolationMarkTracker.applyMark(target.method_5667(), currentTick);
                }
            }

            if (EquipmentChecker.hasRylaisCrystalScepter(player)) {
                // 给目标添加减速效果
                class_1309 target = (class_1309) (Object) this;
                if (target != null) {
                    RylaisCrystalScepterTracker.applySlow(target.method_5667(), currentTick);
                }
            }

            // 诺克萨斯单剑：强化攻击
            if (EquipmentChecker.hasVoltaicCyclosword(player)) {
                // The empowered state is consumed here, so the +5 applies to one hit per
                // empowerment. This is on top of the flat +3 granted earlier for the same item.
                if (VoltaicCycloswordTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    VoltaicCycloswordTracker.consume(player.method_5667());
                    // 固有伤害在上面已计算（+3插件伤害）
                    // 物理穿透（简化为插件伤害）
                    modifiedAmount += 5.0f;
                }
            }

            if (EquipmentChecker.hasHullbreaker(player)) {
                // 周围3格内无其他玩家时，触发额外伤害（自身最大生命值25%）
                List<class_1657> nearbyPlayers = player.method_73183().method_8390(
                    class_1657.class,
                    player.method_5829().method_1014(3.0),
                    p -> p != player && p.method_5805()
                );

                // onAttack is called only when no other living class_1657 is inside the box grown
                // by 3 around the attacker. Its counting therefore advances only on such isolated
                // hits.
                if (nearbyPlayers.isEmpty()) {
                    // 周围无玩家，尝试触发
                    boolean shouldTriggerBonus = HullbreakerTracker.onAttack(player.method_5667());
                    if (shouldTriggerBonus) {
                        // +25%最大生命值伤害
                        float bonusDamage = player.method_6063() * 0.25f;
                        modifiedAmount += bonusDamage;
                    }
                }
            }

            if (EquipmentChecker.hasBladeOfTheRuinedKing(player)) {
                // 额外造成目标当前生命值8%的伤害
                if (!BladeOfTheRuinedKingTracker.isDealingBonusDamage()) {
                    class_1309 target = (class_1309) (Object) this;
                    // This uses the target's health before this hit lands. At 50 health it adds 4.
                    float bonusDamage = target.method_6032() * 0.08f;
                    modifiedAmount += bonusDamage;
                }
            }

            // From here on the amount is fixed. The Navori and Force of Nature calls after this
            // point only record the hit and do not change damage.
            finalAmount = modifiedAmount;

            // 纳瓦黎之刃：充能
            if (EquipmentChecker.hasNavoriBlade(player)) {
                NavoriBladeTracker.onDamage(player.method_5667(), currentTick);
            }

            // 万物旧序：基础攻击充能
            if (EquipmentChecker.hasForceOfNature(player)) {
                ForceOfNatureTracker.onDamageDealt(player.method_5667(), currentTick);
            }

        }

        // 受伤减免（在攻击者检查之外）
        if (self instanceof class_1657 player) {
            // This applies to any attacker, including a player whose own bonuses were just added.
            // In that case the reductions act on the already boosted value.
            if (EquipmentChecker.hasUnendingDespair(player)) {
                // 根据生命值计算减伤
                float reduction = UnendingDespairTracker.calculateDamageReduction(
                    player.method_6032(),
                    player.method_6063()
                );
                // The tracker returns a reduction fraction from the holder's current and maximum
                // health. For example, 0.2 leaves 80% of the damage.
                finalAmount *= (1.0f - reduction);
            }

            // 流水法杖：水下时 −35%伤害
            if (EquipmentChecker.hasFlowingStaff(player) && player.method_5869()) {
                finalAmount *= 0.65f;
            }

            // 虚空面具：非主世界 −25%伤害
            if (EquipmentChecker.hasAbyssalMask(player)) {
                if (player.method_73183().method_27983() != class_1937.field_25179) {
                    // The reductions multiply together. Underwater in another dimension, the
                    // holder takes 0.65 × 0.75 = 0.4875 of the damage.
                    finalAmount *= 0.75f;
                }
            }
        }

        // Non-player attackers and non-player victims reach this point with only the early-exit
        // checks applied.
        return finalAmount;
    }

    // ========== 其他Mixin方法 ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$duskDawnExtraHits(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // This TAIL handler runs after the body of method_6074. The guard list keeps it from
        // firing on damage dealt by the listed follow-up effects.
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasDuskDawn(player)) {
                // The empowered state is consumed before scheduling. A later hit cannot schedule
                // again until the tracker empowers the player anew. The tracker is handed the
                // target, source and amount to deliver the extra damage itself.
                if (DuskDawnTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    DuskDawnTracker.consume(player.method_5667());

                    // 安排额外伤害
                    class_1309 target = (class_1309) (Object) this;
                    long currentTick = player.method_73183().method_75260();
                    DuskDawnTracker.scheduleDamage(player.method_5667(), target, source, amount, currentTick);
                }
            }
        }
    }

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$lichBaneExtraHit(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // This follows the same guard, consume and schedule pattern as the Dusk and Dawn handler,
        // but for Lich Bane.
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        // 防止递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasLichBane(player)) {
                // 检查是否获得强化状态
                if (LichBaneTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    LichBaneTracker.consume(player.method_5667());

                    // 安排额外伤害
                    class_1309 target = (class_1309) (Object) this;
                    long currentTick = player.method_73183().method_75260();
                    LichBaneTracker.scheduleDamage(player.method_5667(), target, source, amount, currentTick);
                }
            }
        }
    }

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$horizonFocusExtraHit(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // Unlike the scheduled effects, Horizon Focus deals its extra hit immediately, inside this
        // handler.
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasHorizonFocus(player)) {
                if (HorizonFocusTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    HorizonFocusTracker.consume(player.method_5667(), player.method_73183().method_75260());

                    // 额外18%目标最大生命值的技能伤害
                    class_1309 target = (class_1309) (Object) this;
                    // The bonus is based on the target's maximum health, so a 40-max target takes
                    // 7.2.
                    float bonusDamage = target.method_6063() * 0.18f;
                    // The flag makes the nested damage call skip scaling, lifesteal and these TAIL
                    // triggers. try/finally clears it even if the call throws. A stuck flag would
                    // disable all of them for later hits.
                    HorizonFocusTracker.setDealingExtraDamage(true);
                    try {
                        target.field_6008 = 0; // 重置无敌时间防止被吃
                        if (level instanceof class_3218 serverLevel) {
                            target.method_64397(serverLevel, source, bonusDamage);
                        }
                    } finally {
                        HorizonFocusTracker.setDealingExtraDamage(false);
                    }
                }
            }
        }
    }

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$deadMansPlateExtraHit(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasDeadMansPlate(player)) {
                if (DeadMansPlateTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    DeadMansPlateTracker.consume(player.method_5667());

                    // 对目标额外造成本次伤害75%的伤害
                    class_1309 target = (class_1309) (Object) this;
                    // The bonus is 75% of the hit that triggered it, so 8 becomes 6. The flag set
                    // next stops the nested hit from being scaled again or from retriggering.
                    float bonusDamage = amount * 0.75f;
                    DeadMansPlateTracker.setDealingExtraDamage(true);
                    try {
                        target.field_6008 = 0; // 重置无敌时间防止被吃
                        if (level instanceof class_3218 serverLevel) {
                            target.method_64397(serverLevel, source, bonusDamage);
                        }
                    } finally {
                        DeadMansPlateTracker.setDealingExtraDamage(false);
                    }
                }
            }
        }
    }

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$applyLiandrysTorment(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // Each qualifying hit on the target calls applyTorment with the victim's id, the tick and
        // the source. Damage flagged by the torment tracker is excluded at the top.
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;
        // 不应用到漆黑火炬的伤害
        if (BlackfireTorchTracker.isDealingBlackfireDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasLiandrysTorment(player)) {
                class_1309 target = (class_1309) (Object) this;
                long currentTick = player.method_73183().method_75260();
                // 对目标应用莲殇效果
                LiandrysTormentTracker.applyTorment(target.method_5667(), currentTick, source);
            }
        }
    }

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$applyBlackfireTorch(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // Each qualifying hit calls applyTorch for the target. The affected count it builds feeds
        // the +6% per count in the damage bonus above.
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;
        // 不应用到漆黑火炬自身的伤害
        if (BlackfireTorchTracker.isDealingBlackfireDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasBlackfireTorch(player)) {
                class_1309 target = (class_1309) (Object) this;
                long currentTick = player.method_73183().method_75260();
                // 点燃目标
                BlackfireTorchTracker.applyTorch(target.method_5667(), currentTick, source);
            }
        }
    }

    /**
     * This runs just before each call to method_6033 inside method_6074. The amount seen here
     * comes from the parameter, not from the health change.
     */
    @Inject(method = "method_6074", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_6033(F)V"))
    private void belriNor$lifestealOnDamage(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // Only the Horizon Focus and Liandry flags stop these heals. Damage from other nested
        // hits, such as Dead Man's Plate or Kraken Slayer, can heal the attacker.
        if (HorizonFocusTracker.isDealingExtraDamage()) return;
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;
        if (source.method_5529() instanceof class_1657 player) {
            // 饮血剑
            if (EquipmentChecker.hasBloodthirster(player)) {
                // Each item heals separately through method_6025, so the rates add up.
                // Bloodthirster, Death's Dance and Ruined King together return 65% of amount, and
                // each heal also passes through belriNor$modifyHeal.
                float healAmount = amount * 0.35f;
                player.method_6025(healAmount);
            }

            // 马尔莫修斯咬劲（激活时75%吸血）
            if (EquipmentChecker.hasMawOfMalmortius(player)) {
                long currentTick = player.method_73183().method_75260();
                // The heal is 75% of the amount, but only while the tracker reports Maw active at
                // this tick. For 10 damage that is 7.5 before belriNor$modifyHeal.
                if (MawTracker.isActive(player.method_5667(), currentTick)) {
                    player.method_6025(amount * 0.75f);
                }
            }

            // 凶残九头蛇
            if (EquipmentChecker.hasRavenousHydra(player)) {
                long currentTick = player.method_73183().method_75260();
                // The percent is read before onDamage records this hit, so the hit heals at the
                // rate from before it.
                float lifestealPercent = RavenousHydraTracker.getLifestealPercent(
                    player.method_5667(),
                    currentTick
                );
                player.method_6025(amount * lifestealPercent);
                RavenousHydraTracker.onDamage(
                    player.method_5667(),
                    currentTick
                );
            }

            // 死斗
            if (EquipmentChecker.hasDeathDance(player)) {
                player.method_6025(amount * 0.20f);
            }

            // 破败王者之刃
            if (EquipmentChecker.hasBladeOfTheRuinedKing(player)) {
                player.method_6025(amount * 0.10f);
            }
        }
    }

    // ========== 收集者经验加成 ==========

    @Inject(method = "method_6110", at = @At("RETURN"), cancellable = true)
    private void belriNor$modifyExpDrop(class_3218 level, CallbackInfoReturnable<Integer> cir) {
        // self is the entity whose result is being adjusted. The bonus depends on the entity
        // returned by its method_49107.
        class_1309 self = (class_1309) (Object) this;

        // 如果杀死者是玩家并拥有收集者，增加35%经验
        if (self.method_49107() instanceof class_1657 player) {
            if (EquipmentChecker.hasCollector(player)) {
                // The cast truncates the scaled value. A value of 5 becomes 6.75 and then 6, so
                // small values can gain nothing; 2 becomes 2.7 and then 2.
                cir.setReturnValue((int) (cir.getReturnValue() * 1.35f));
            }
        }
    }

    // ========== 冰霜之心：周期性停止移动更新 ==========

    @Inject(method = "method_6007", at = @At("HEAD"), cancellable = true)
    private void belriNor$frozenHeartSlowAI(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // Only entities registered with the tracker are affected.
        if (FrozenHeartTracker.isAffected(self.method_5667())) {
            long tick = self.method_73183().method_75260();
            // 每80 tick中最后20 tick跳过
            int phase = (int)(tick % 80);
            // Phases 60 to 79 of each 80-tick cycle cancel method_6007, which is a quarter of the
            // ticks. Tick 140 gives phase 60 and is skipped, while tick 139 gives 59 and runs.
            if (phase >= 60) {
                ci.cancel();
            }
        }
    }

    // ========== 冰脉护手：额外伤害 ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$icePulseGauntletExtraHit(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // The handler uses the consume-then-schedule pattern, with its own flag listed among the
        // guards against re-entry.
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        if (IcePulseGauntletTracker.isDealingExtraDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasIcePulseGauntlet(player)) {
                // Empowerment is consumed before scheduling, so one empowered state produces one
                // scheduled hit.
                if (IcePulseGauntletTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    IcePulseGauntletTracker.consume(player.method_5667());

                    // 安排额外伤害
                    class_1309 target = (class_1309) (Object) this;
                    long currentTick = player.method_73183().method_75260();
                    IcePulseGauntletTracker.scheduleDamage(player.method_5667(), target, source, amount, currentTick);
                }
            }
        }
    }

    // ========== 卢安娜的飓风：额外闪电 ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$runaansHurricaneBolts(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        // This handler and the Luden handler check for a null source before reading method_5529.
        if (source == null) return;

        if (HurricaneTracker.isDealingHurricaneDamage()) return;

        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        if (IcePulseGauntletTracker.isDealingExtraDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (EclipseTracker.isDealingBonusDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            // The effect triggers only while the attacker and the target both report method_5805.
            // The original amount is passed on to the tracker.
            if (player.method_5805() && EquipmentChecker.hasRunaansHurricane(player)) {
                // 触发飓风效果（额外闪电）
                class_1309 target = (class_1309) (Object) this;
                if (target != null && target.method_5805()) {
                    HurricaneTracker.triggerHurricane(player, target, amount);
                }
            }
        }
    }

    // ========== 卢登的回声：飞弹伤害（带冷却） ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$ludensEchoShockwave(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        if (source == null) return;

        // 防止递归：如果在飓风/IcePulse/依然之匣/死神的绣包/地平线之炬的伤害中触发，不再触发飞弹
        if (HurricaneTracker.isDealingHurricaneDamage()) return;
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;
        if (IcePulseGauntletTracker.isDealingExtraDamage()) return;
        if (DuskDawnTracker.isDealingExtraDamage()) return;
        if (LichBaneTracker.isDealingExtraDamage()) return;
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (player.method_5805() && EquipmentChecker.hasLudensEcho(player)) {
                // 命中时触发，有冷却
                long currentTick = player.method_73183().method_75260();
                // The cooldown is read first and started only after the bolt is spawned. A ready
                // state that fails the target check stays ready.
                if (LudensEchoTracker.isReady(player.method_5667(), currentTick)) {
                    class_1309 target = (class_1309) (Object) this;
                    if (target != null && target.method_5805()) {
                        // 从玩家中心指向目标中心
                        double dirX = target.method_23317() - player.method_23317();
                        double dirY = (target.method_23318() + target.method_17682() / 2.0f) -
                                      (player.method_23318() + player.method_17682() / 2.0f);
                        double dirZ = target.method_23321() - player.method_23321();

                        // The bolt starts at the attacker's center, aims along the unnormalized
                        // direction, and carries the full amount of the triggering hit as its
                        // damage.
                        LudensBoltEntity bolt = new LudensBoltEntity(
                            player.method_73183(),
                            player,
                            player.method_23317(),
                            player.method_23318() + player.method_17682() / 2.0f,
                            player.method_23321(),
                            dirX, dirY, dirZ,
                            amount  // 伤害等于本次伤害
                        );
                        player.method_73183().method_8649(bolt);

                        LudensEchoTracker.triggerCooldown(player.method_5667(), currentTick);
                    }
                }
            }
        }
    }

    // ========== 闪电匕首：链伤效果 ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$statikkShivChainDamage(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        // 防止依然之匣递归
        if (DuskDawnTracker.isDealingExtraDamage()) return;

        // 防止死神的绣包递归
        if (LichBaneTracker.isDealingExtraDamage()) return;

        // 防止地平线之炬递归
        if (HorizonFocusTracker.isDealingExtraDamage()) return;

        // 防止亡者胸铠递归
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;

        // 防止闪电匕首链伤递归
        if (StatikkShivTracker.isDealingChainDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasStatikkShiv(player)) {
                // The empowered state is consumed before the chain runs, and the chain carries 25%
                // of the hit, so 12 becomes 3. The chain flag stops the chained hits from
                // restarting the effect.
                if (StatikkShivTracker.isEmpowered(player.method_5667())) {
                    // 消耗被动效果
                    StatikkShivTracker.consume(player.method_5667());

                    // 立刻执行链伤
                    class_1309 target = (class_1309) (Object) this;
                    long currentTick = player.method_73183().method_75260();
                    StatikkShivTracker.executeChainDamage(player, target, amount * 0.25f, source, currentTick);
                }
            }
        }
    }

    // ========== 月蚀之锋：伤害和护盾效果 ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$eclipseEffect(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        if (DuskDawnTracker.isDealingExtraDamage()) return;
        if (LichBaneTracker.isDealingExtraDamage()) return;
        if (HorizonFocusTracker.isDealingExtraDamage()) return;
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;
        if (StatikkShivTracker.isDealingChainDamage()) return;
        if (HurricaneTracker.isDealingHurricaneDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasEclipse(player)) {
                class_1309 target = (class_1309) (Object) this;
                long currentTick = player.method_73183().method_75260();

                // 添加月蚀标记，检查是否触发
                boolean shouldTrigger = EclipseTracker.onDamage(player.method_5667(), target.method_5667(), currentTick);

                if (shouldTrigger) {
                    // 触发：目标受到 5%最大生命 的额外伤害
                    float extraDamage = target.method_6063() * 0.05f;

                    // 重置无敌时间并造成伤害
                    EclipseTracker.setDealingBonusDamage(true);
                    try {
                        target.field_6008 = 0;
                        // 使用服务器等级的伤害源来确保伤害生效
                        if (player.method_73183() instanceof class_3218 serverLevel) {
                            target.method_64397(serverLevel, source, extraDamage);
                        }
                    } finally {
                        EclipseTracker.setDealingBonusDamage(false);
                    }

                    // 攻击者获得护盾：+10%生命值
                    float shieldAmount = player.method_6063() * 0.10f;
                    ShieldManager.addShield(
                        player,
                        ModItems.ECLIPSE,
                        shieldAmount,
                        EclipseTracker.getShieldDuration()
                    );
                }
            }
        }
    }

    // ========== 海妖杀手：伤害效果 ==========

    @Inject(method = "method_6074", at = @At("TAIL"))
    private void belriNor$krakenSlayerEffect(class_3218 level, class_1282 source, float amount, CallbackInfo ci) {
        if (KrakenSlayerTracker.isDealingExtraDamage()) return;

        if (LiandrysTormentTracker.isDealingTormentDamage()) return;

        if (DuskDawnTracker.isDealingExtraDamage()) return;
        if (LichBaneTracker.isDealingExtraDamage()) return;
        if (HorizonFocusTracker.isDealingExtraDamage()) return;
        if (DeadMansPlateTracker.isDealingExtraDamage()) return;
        if (StatikkShivTracker.isDealingChainDamage()) return;
        if (HurricaneTracker.isDealingHurricaneDamage()) return;
        if (EclipseTracker.isDealingBonusDamage()) return;

        if (source.method_5529() instanceof class_1657 player) {
            if (EquipmentChecker.hasKrakenSlayer(player)) {
                // The tracker decides from the attacker and the amount whether to return a bonus.
                // A result of zero or less means no extra hit this time.
                float extraDamage = KrakenSlayerTracker.onDamage(player.method_5667(), amount);
                if (extraDamage > 0) {
                    class_1309 target = (class_1309) (Object) this;
                    // The flag is set around the nested hit so the scaling at the head and this
                    // handler both skip it. The finally block clears it even on failure.
                    KrakenSlayerTracker.setDealingExtraDamage(true);
                    try {
                        target.field_6008 = 0;
                        // 使用服务器等级的伤害源来确保伤害生效
                        if (level instanceof class_3218 serverLevel) {
                            target.method_64397(serverLevel, source, extraDamage);
                        }
                    } finally {
                        KrakenSlayerTracker.setDealingExtraDamage(false);
                    }
                }
            }
        }
    }

    @Inject(method = "method_6078", at = @At("TAIL"))
    private void belriNor$axiomArcOnKill(class_1282 source, CallbackInfo ci) {
        // This runs after method_6078 of the killed entity. Kill rewards go only to an attacker
        // found through method_5529.
        if (source.method_5529() instanceof class_1657 player) {
            // 公理之弧：击杀单位，降低冷却（80 tick = 4秒）
            if (EquipmentChecker.hasAxiomArc(player)) {
                // 降低所有物品的冷却
                ZhonyaTracker.reduceCooldown(player.method_5667(), 80L);
                SteraksTracker.reduceCooldown(player.method_5667(), 80L);
                MawTracker.reduceCooldown(player.method_5667(), 80L);
                HorizonFocusTracker.reduceCooldown(player.method_5667(), 80L);
                ImmortalShieldbowTracker.reduceCooldown(player.method_5667(), 80L);
                LudensEchoTracker.reduceCooldown(player.method_5667(), 80L);
                EdgeOfNightTracker.reduceCooldown(player.method_5667(), 80L);
                HeartsteelTracker.reduceCooldown(player.method_5667(), 80L);
                EclipseTracker.reduceCooldown(player.method_5667(), 80L);
            }

            // 傲慢之原罪：击杀怪物，永久+0.3固有伤害
            if (EquipmentChecker.hasHubris(player)) {
                class_1309 self = (class_1309) (Object) this;
                // Stacks are granted only for class_1588 kills, so other entity types give
                // nothing.
                if (self instanceof class_1588) {
                    HubrisTracker.addStack(player.method_5667(), 0.3f);
                }
            }

            // 心之钢：击杀怪物，永久+0.3最大生命值
            if (EquipmentChecker.hasHeartsteel(player)) {
                class_1309 self = (class_1309) (Object) this;
                if (self instanceof class_1588) {
                    // 检查冷却
                    long currentTick = player.method_73183().method_75260();
                    // Stacks are granted only outside the tracker's cooldown. addStack receives
                    // the tick, presumably so the tracker can time the next cooldown.
                    if (!HeartsteelTracker.isOnCooldown(player.method_5667(), currentTick)) {
                        HeartsteelTracker.addStack(player.method_5667(), 0.30f, currentTick);

                        // 应用属性加成（+0.3最大生命值）
                        class_1324 maxHealth = player.method_5996(class_5134.field_23716);
                        if (maxHealth != null) {
                            // The attribute is raised 0.30 above its method_6201 value, and
                            // current health is raised by the same 0.30. The new cap therefore
                            // starts filled.
                            maxHealth.method_6192(maxHealth.method_6201() + 0.30f);
                            player.method_6033(player.method_6032() + 0.30f);
                        }
                    }
                }
            }

            // 凶残九头蛇：击杀怪物，叠加层数
            if (EquipmentChecker.hasRavenousHydra(player)) {
                class_1309 self = (class_1309) (Object) this;
                if (self instanceof class_1588) {
                    RavenousHydraTracker.addStack(player.method_5667());
                }
            }

            // 梅贾的窃魂卷：击杀怪物，叠加层数
            if (EquipmentChecker.hasMejaisSoulstealer(player)) {
                class_1309 self = (class_1309) (Object) this;
                if (self instanceof class_1588) {
                    MejaisSoulstealerTracker.addStack(player.method_5667());
                }
            }

            // 流水法杖：水下击杀时恢复全部氧气
            if (EquipmentChecker.hasFlowingStaff(player)) {
                if (player.method_5869()) {
                    // method_5855 is given the value of method_5748, and only while method_5869
                    // holds for the killer.
                    player.method_5855(player.method_5748());
                }
            }

            // 幽梦之灵：击杀怪物，获得层数
            if (EquipmentChecker.hasYoujinShiji(player)) {
                class_1309 self = (class_1309) (Object) this;
                if (self instanceof class_1588) {
                    YoujinShijiTracker.onKill(player.method_5667());
                }
            }

            // 击杀怪物时尝试掉落战利品
            class_1309 self = (class_1309) (Object) this;
            // Loot is attempted for every class_1588 killed by an attacker, whatever items they
            // hold. It drops at the victim's coordinates.
            if (self instanceof class_1588) {
                LootDropHandler.tryDropLoot(
                    player,
                    player.method_73183(),
                    self.method_23317(),
                    self.method_23318(),
                    self.method_23321()
                );
            }
        }
    }

    // ========== 治疗效果增强（振奋盔甲） ==========

    @ModifyVariable(method = "method_6025", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float belriNor$modifyHeal(float amount) {
        class_1309 self = (class_1309) (Object) this;
        // This applies to every method_6025 call on a holder. That includes the lifesteal heals
        // and the Immolation heal above, so a heal of 4 becomes 5.
        if (self instanceof class_1657 player) {
            // 振奋盔甲：治疗效果+25%
            if (EquipmentChecker.hasSpiritVisage(player)) {
                return amount * 1.25f;
            }
        }
        return amount;
    }

    // ========== Tick更新 ==========

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void belriNor$tick(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        // 只在服务端更新（光环效果应该只在服务端处理）
        if (!self.method_73183().method_8608()) {
            RanduinsOmenTracker.tick(self.method_73183().method_75260());
            IcePulseGauntletTracker.tickSlowed(self.method_73183().method_75260());
            // 检查闪电匕首链效果范围
            StatikkShivTracker.tickChainEffects(self.method_73183(), self.method_73183().method_75260());
            // 五方宝杖：清理过期的减速效果
            RylaisCrystalScepterTracker.tick(self.method_73183().method_75260());
            // 漆黑火炬：清理过期的点燃效果
            BlackfireTorchTracker.tick(self, self.method_73183().method_75260());
        }

        // 客户端粒子效果
        if (self.method_73183().method_8608()) {
            // This client-side branch only spawns particles. It reads the slow and torch states
            // for this entity at the current tick.
            long currentTick = self.method_73183().method_75260();

            // 五方宝杖：减速粒子效果（冰霜）
            if (RylaisCrystalScepterTracker.isSlowed(self.method_5667(), currentTick)) {
                // 每 tick 生成 2 个粒子
                for (int i = 0; i < 2; i++) {
                    // The offsets are spread across the entity's width around its center and from
                    // its feet up to its height, so the particles appear on the body.
                    double offsetX = (Math.random() - 0.5) * self.method_17681();
                    double offsetY = Math.random() * self.method_17682();
                    double offsetZ = (Math.random() - 0.5) * self.method_17681();

                    // Each particle is added at the offset position with an upward velocity of
                    // 0.05, two per tick while the entity is slowed.
                    self.method_73183().method_8406(
                        class_2398.field_28013,
                        self.method_23317() + offsetX,
                        self.method_23318() + offsetY,
                        self.method_23321() + offsetZ,
                        0, 0.05, 0
                    );
                }
            }

            // 漆黑火炬：点燃粒子效果
            if (BlackfireTorchTracker.hasTorchAt(self.method_5667(), currentTick)) {
                // 每 tick 生成 3 个粒子
                for (int i = 0; i < 3; i++) {
                    double offsetX = (Math.random() - 0.5) * self.method_17681();
                    double offsetY = Math.random() * self.method_17682();
                    double offsetZ = (Math.random() - 0.5) * self.method_17681();

                    // The torch effect uses the same placement, but a different particle and three
                    // per tick.
                    self.method_73183().method_8406(
                        class_2398.field_11249,
                        self.method_23317() + offsetX,
                        self.method_23318() + offsetY,
                        self.method_23321() + offsetZ,
                        0, 0.05, 0
                    );
                }
            }
        }
    }
}
