package belriNor.mixin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import belriNor.item.ModItems;
import belriNor.network.ModNetworking;
import belriNor.util.BansheesVeilTracker;
import belriNor.util.DeadMansPlateTracker;
import belriNor.util.DeathDanceTracker;
import belriNor.util.DuskDawnTracker;
import belriNor.util.EdgeOfNightTracker;
import belriNor.util.EquipmentChecker;
import belriNor.util.ForceOfNatureTracker;
import belriNor.util.FrozenHeartTracker;
import belriNor.util.HeartsteelTracker;
import belriNor.util.HorizonFocusTracker;
import belriNor.util.HubrisTracker;
import belriNor.util.IcePulseGauntletTracker;
import belriNor.util.ImmortalShieldbowTracker;
import belriNor.util.ImplementerTracker;
import belriNor.util.KegsConvergenceTracker;
import belriNor.util.LiandrysTormentTracker;
import belriNor.util.LichBaneTracker;
import belriNor.util.MawTracker;
import belriNor.util.MejaisSoulstealerTracker;
import belriNor.util.ProtoplasmicBeltTracker;
import belriNor.util.RanduinsOmenTracker;
import belriNor.util.RealmBowTracker;
import belriNor.util.RedemptionTracker;
import belriNor.util.ShieldData;
import belriNor.util.ShieldManager;
import belriNor.util.StatikkShivTracker;
import belriNor.util.SteraksTracker;
import belriNor.util.TriForceTracker;
import belriNor.util.VoltaicCycloswordTracker;
import belriNor.util.WarmogTracker;
import belriNor.util.YoujinShijiTracker;
import belriNor.util.ZhonyaTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2390;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixed into class_1657; each handler reaches the player through the (class_1657) (Object) this
 * cast. The instance fields declared below therefore exist once per player object, so the tick
 * counter and the pre-hit health are kept separately for each player rather than shared.
 */
@Mixin(class_1657.class)
public abstract class PlayerMixin {

    /**
     * Each identifier in the "lol_e" namespace names one attribute modifier. Every add and remove
     * below looks the modifier up by this identifier, so the identifier alone ties a modifier on
     * the player to its item. Two items must not share one, or one item's presence check would
     * find the other item's modifier and skip or remove it.
     */
    @Unique private static final class_2960 ADAPTIVE_HELM_ARMOR_ID = class_2960.method_60655("lol_e", "adaptive_helm_armor");
    @Unique private static final class_2960 ICE_PULSE_GAUNTLET_HP_ID = class_2960.method_60655("lol_e", "ice_pulse_gauntlet_hp");
    @Unique private static final class_2960 ICE_PULSE_GAUNTLET_ARMOR_ID = class_2960.method_60655("lol_e", "ice_pulse_gauntlet_armor");
    @Unique private static final class_2960 FROZEN_HEART_ARMOR_ID = class_2960.method_60655("lol_e", "frozen_heart_armor");
    @Unique private static final class_2960 TRI_FORCE_ATTACK_ID = class_2960.method_60655("lol_e", "tri_force_attack");
    @Unique private static final class_2960 TRI_FORCE_ARMOR_ID = class_2960.method_60655("lol_e", "tri_force_armor");
    @Unique private static final class_2960 TRI_FORCE_TOUGHNESS_ID = class_2960.method_60655("lol_e", "tri_force_toughness");
    /**
     * Used with the multiplier operation field_6330 rather than the flat field_6328, so its amount
     * is a fraction (0.33 or 0.66), not a number of points.
     */
    @Unique private static final class_2960 TRI_FORCE_SPEED_ID = class_2960.method_60655("lol_e", "tri_force_speed");
    @Unique private static final class_2960 TRI_FORCE_HP_ID = class_2960.method_60655("lol_e", "tri_force_hp");
    @Unique private static final class_2960 IMMOLATION_HP_ID = class_2960.method_60655("lol_e", "immolation_hp");
    @Unique private static final class_2960 WARMOGS_FLAT_HP_ID = class_2960.method_60655("lol_e", "warmogs_flat_hp");
    @Unique private static final class_2960 WARMOGS_PCT_HP_ID = class_2960.method_60655("lol_e", "warmogs_pct_hp");
    @Unique private static final class_2960 RYLAIS_HP_ID = class_2960.method_60655("lol_e", "rylais_hp");
    @Unique private static final class_2960 DEAD_MANS_PLATE_HP_ID = class_2960.method_60655("lol_e", "dead_mans_plate_hp");
    @Unique private static final class_2960 DEAD_MANS_PLATE_ARMOR_ID = class_2960.method_60655("lol_e", "dead_mans_plate_armor");
    @Unique private static final class_2960 DEAD_MANS_PLATE_KB_ID = class_2960.method_60655("lol_e", "dead_mans_plate_kb");
    @Unique private static final class_2960 MOONSTONE_RENEWER_HP_ID = class_2960.method_60655("lol_e", "moonstone_renewer_hp");
    @Unique private static final class_2960 HEXTECH_LENS_C44_ATTACK_ID = class_2960.method_60655("lol_e", "hextech_lens_c44_attack");
    @Unique private static final class_2960 STERAKS_HP_ID = class_2960.method_60655("lol_e", "steraks_hp");
    @Unique private static final class_2960 FROZEN_HEART_TOUGHNESS_ID = class_2960.method_60655("lol_e", "frozen_heart_toughness");
    @Unique private static final class_2960 RANDUINS_OMEN_HP_ID = class_2960.method_60655("lol_e", "randuins_omen_hp");
    @Unique private static final class_2960 RANDUINS_OMEN_ARMOR_ID = class_2960.method_60655("lol_e", "randuins_omen_armor");
    @Unique private static final class_2960 REALM_BOW_ARMOR_ID = class_2960.method_60655("lol_e", "realm_bow_armor");

    @Unique private static final class_2960 PROTOPLASMIC_BELT_HP_ID = class_2960.method_60655("lol_e", "protoplasmic_belt_hp");
    @Unique private static final class_2960 PROTOPLASMIC_BELT_ARMOR_ID = class_2960.method_60655("lol_e", "protoplasmic_belt_armor");
    @Unique private static final class_2960 PROTOPLASMIC_BELT_TOUGHNESS_ID = class_2960.method_60655("lol_e", "protoplasmic_belt_toughness");
    @Unique private static final class_2960 KEGS_CONVERGENCE_HP_ID = class_2960.method_60655("lol_e", "kegs_convergence_hp");
    @Unique private static final class_2960 KEGS_CONVERGENCE_ARMOR_ID = class_2960.method_60655("lol_e", "kegs_convergence_armor");
    @Unique private static final class_2960 KEGS_CONVERGENCE_TOUGHNESS_ID = class_2960.method_60655("lol_e", "kegs_convergence_toughness");
    @Unique private static final class_2960 LORD_DOMINIKS_ATTACK_ID = class_2960.method_60655("lol_e", "lord_dominiks_attack");
    @Unique private static final class_2960 EDGE_OF_NIGHT_HP_ID = class_2960.method_60655("lol_e", "edge_of_night_hp");
    @Unique private static final class_2960 EDGE_OF_NIGHT_ATTACK_ID = class_2960.method_60655("lol_e", "edge_of_night_attack");
    @Unique private static final class_2960 RAVENOUS_HYDRA_ATTACK_ID = class_2960.method_60655("lol_e", "ravenous_hydra_attack");
    @Unique private static final class_2960 UNENDING_DESPAIR_HP_ID = class_2960.method_60655("lol_e", "unending_despair_hp");
    @Unique private static final class_2960 UNENDING_DESPAIR_ARMOR_ID = class_2960.method_60655("lol_e", "unending_despair_armor");
    @Unique private static final class_2960 SPIRIT_VISAGE_HP_ID = class_2960.method_60655("lol_e", "spirit_visage_hp");
    /**
     * Kept apart from IMPLEMENTER_ATTACK_ID because this 9% multiplier lasts as long as the item
     * is worn, while IMPLEMENTER_ATTACK_ID exists only while ImplementerTracker reports the effect
     * active. Merging them would make the permanent bonus flicker with the effect.
     */
    @Unique private static final class_2960 IMPLEMENTER_DAMAGE_BONUS_ID = class_2960.method_60655("lol_e", "implementer_damage_bonus");
    @Unique private static final class_2960 IMPLEMENTER_HP_ID = class_2960.method_60655("lol_e", "implementer_hp");
    @Unique private static final class_2960 IMPLEMENTER_ATTACK_ID = class_2960.method_60655("lol_e", "implementer_attack");
    @Unique private static final class_2960 IMPLEMENTER_ARMOR_ID = class_2960.method_60655("lol_e", "implementer_armor");
    @Unique private static final class_2960 IMPLEMENTER_TOUGHNESS_ID = class_2960.method_60655("lol_e", "implementer_toughness");
    @Unique private static final class_2960 DEATH_DANCE_ATTACK_ID = class_2960.method_60655("lol_e", "death_dance_attack");
    @Unique private static final class_2960 DEATH_DANCE_ARMOR_ID = class_2960.method_60655("lol_e", "death_dance_armor");
    @Unique private static final class_2960 VOLTAIC_CYCLOSWORD_ATTACK_ID = class_2960.method_60655("lol_e", "voltaic_cyclosword_attack");
    @Unique private static final class_2960 RAPID_FIRECANNON_RANGE_ID = class_2960.method_60655("lol_e", "rapid_firecannon_range");
    @Unique private static final class_2960 HULLBREAKER_ATTACK_ID = class_2960.method_60655("lol_e", "hullbreaker_attack");
    @Unique private static final class_2960 HULLBREAKER_HP_ID = class_2960.method_60655("lol_e", "hullbreaker_hp");
    /**
     * Stacks on top of HULLBREAKER_HP_ID: the base +5 follows the item, and this +10 follows the
     * alone check, so the two must stay separate identifiers to be added and removed
     * independently.
     */
    @Unique private static final class_2960 HULLBREAKER_ALONE_HP_ID = class_2960.method_60655("lol_e", "hullbreaker_alone_hp");
    @Unique private static final class_2960 HULLBREAKER_ARMOR_ID = class_2960.method_60655("lol_e", "hullbreaker_armor");
    @Unique private static final class_2960 HULLBREAKER_TOUGHNESS_ID = class_2960.method_60655("lol_e", "hullbreaker_toughness");
    @Unique private static final class_2960 BLADE_OF_THE_RUINED_KING_ATTACK_ID = class_2960.method_60655("lol_e", "blade_of_the_ruined_king_attack");
    @Unique private static final class_2960 YOUJIN_SHIJI_ATTACK_ID = class_2960.method_60655("lol_e", "youjin_shiji_attack");
    @Unique private static final class_2960 YOUJIN_SHIJI_SPEED_ID = class_2960.method_60655("lol_e", "youjin_shiji_speed");
    @Unique private static final class_2960 FORCE_OF_NATURE_HP_ID = class_2960.method_60655("lol_e", "force_of_nature_hp");
    @Unique private static final class_2960 FORCE_OF_NATURE_TOUGHNESS_ID = class_2960.method_60655("lol_e", "force_of_nature_toughness");
    /**
     * The two BONUS identifiers for Force of Nature exist only while ForceOfNatureTracker reports
     * the effect active, next to the permanent HP and toughness modifiers, which follow the item
     * alone.
     */
    @Unique private static final class_2960 FORCE_OF_NATURE_BONUS_ARMOR_ID = class_2960.method_60655("lol_e", "force_of_nature_bonus_armor");
    @Unique private static final class_2960 FORCE_OF_NATURE_BONUS_TOUGHNESS_ID = class_2960.method_60655("lol_e", "force_of_nature_bonus_toughness");
    @Unique private static final class_2960 THORNMAIL_HP_ID = class_2960.method_60655("lol_e", "thornmail_hp");
    @Unique private static final class_2960 THORNMAIL_ARMOR_ID = class_2960.method_60655("lol_e", "thornmail_armor");
    @Unique private static final class_2960 BANSHEES_VEIL_HP_ID = class_2960.method_60655("lol_e", "banshees_veil_hp");
    @Unique private static final class_2960 TITANS_IRE_ATTACK_ID = class_2960.method_60655("lol_e", "titans_ire_attack");
    @Unique private static final class_2960 TITANS_IRE_HP_ID = class_2960.method_60655("lol_e", "titans_ire_hp");

    /**
     * Per-player counter advanced once per tick in belriNor$onTick and reset when it reaches 60,
     * so it runs 1..59 and then 0. The Spirit Visage heal uses the reset, and the two day/night
     * heals use counter % 20, which is true at 20, 40 and at the 0 written on reset.
     */
    @Unique private int belriNor$tickCounter = 0;
    /**
     * Written at the head of the damage method and read by both TAIL injections on the same call,
     * so the ordering is: belriNor$playerDefenderShield stores it, the vanilla body runs, and then
     * belriNor$checkHpThresholds and belriNor$thornmailReflect compare against it. Any new code
     * that reads it must run after the head within the same hit.
     */
    @Unique private float belriNor$hpBeforeDamage = 0f;

    /**
     * Rewrites the first float argument of the damage method before the vanilla body runs, so
     * whatever this returns is the damage the body applies. Argument order in the signature must
     * match the target, with originalAmount receiving the same float a second time unchanged.
     * Steps run in a fixed order: Zhonya cancel, hit timers, shield absorption, Edge of Night,
     * Randuin's Omen, Redemption, then Death Dance. Each later step sees only what the earlier
     * ones let through. Example: 10 damage, no shield, Randuin, Redemption and Death Dance worn
     * gives 10 × 0.83 × 0.97 × 0.5 ≈ 4.03 now and the same amount queued as bleed.
     */
    @ModifyVariable(
        method = "method_6074",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private float belriNor$playerDefenderShield(
            float amount,
            class_3218 level,
            class_1282 source,
            float originalAmount) {

        class_1657 player = (class_1657) (Object) this;
        float finalAmount = amount;
        // The world tick from method_75260 is the clock every tracker in this mixin is keyed on,
        // so all checks within one hit compare against the same tick.
        long currentTick = player.method_73183().method_75260();

        // 被弾前HPを記録
        belriNor$hpBeforeDamage = player.method_6032();

        // ゾーニャの砂時計：無敵中はダメージ無効
        if (EquipmentChecker.hasZhonyasHourglass(player)) {
            // Returning 0 here skips everything below on this hit, including the Warmog and Force
            // of Nature timers, so an invincible player is not treated as having been hit.
            if (ZhonyaTracker.isInvincible(player.method_5667(), currentTick)) {
                return 0f;
            }
        }

        // 被弾タイマーを更新
        if (EquipmentChecker.hasWarmogsArmor(player)) {
            // The Warmog and Force of Nature timers are updated before any shield absorbs the hit,
            // so a hit fully soaked by a shield still restarts Warmog's undamaged window and is
            // still reported to Force of Nature.
            WarmogTracker.recordDamage(player.method_5667(), currentTick);
        }
        if (EquipmentChecker.hasForceOfNature(player)) {
            ForceOfNatureTracker.onDamageTaken(player.method_5667(), currentTick);
        }

        // ShieldManager takes its share first and returns the remainder; every reduction below
        // works on that remainder, so percentage reductions never shrink what the shield itself
        // absorbed.
        finalAmount = ShieldManager.absorbDamage(player, finalAmount);

        // エッジオブナイト：シールド準備完了ならダメージ無効
        if (EquipmentChecker.hasEdgeOfNight(player)) {
            // The finalAmount > 0 check means a hit already fully absorbed by ShieldManager does
            // not spend the Edge of Night charge; the charge is consumed only when it actually
            // cancels damage.
            if (EdgeOfNightTracker.isShieldReady(player.method_5667(), currentTick) && finalAmount > 0.0f) {
                finalAmount = 0.0f;
                EdgeOfNightTracker.consumeShield(player.method_5667(), currentTick);
            }
        }

        // ランデュインオーメン：ダメージ軽減と攻撃者へのデバフ
        if (EquipmentChecker.hasRanduinsOmen(player)) {
            // Flat 17% reduction applied to what got past the shields, e.g. 10 becomes 8.3. The
            // debuff mark below depends only on the attacker being a living entity, not on how
            // much damage remained.
            finalAmount *= 0.83f;
            // Only attackers that are class_1309 instances are marked; a hit with no attacker, or
            // one whose attacker is not living, still gets the reduction but marks nothing.
            if (source.method_5529() instanceof class_1309 attacker) {
                RanduinsOmenTracker.markAffected(attacker, currentTick);
            }
        }

        // フローズンハート：攻撃者にデバフを付与
        if (EquipmentChecker.hasFrozenHeart(player)) {
            // Unlike the Randuin call, which passes the attacker object, FrozenHeartTracker is
            // keyed by the attacker's UUID from method_5667.
            if (source.method_5529() instanceof class_1309 attacker) {
                FrozenHeartTracker.markAffected(attacker.method_5667(), currentTick);
            }
        }

        // リデンプション：ダメージ軽減
        if (EquipmentChecker.hasRedemption(player)) {
            // A 3% reduction; when Randuin is also worn the two multiply, 10 × 0.83 × 0.97 ≈ 8.05,
            // rather than adding to 20%.
            finalAmount *= 0.97f;
        }

        // デスダンス：ダメージの半分を出血ダメージに変換
        if (EquipmentChecker.hasDeathDance(player)) {
            // When DeathDanceTracker reports it is currently dealing bleed damage, the hit is
            // passed through whole; without this guard the bleed damage would itself be halved and
            // queued again on every tick.
            if (!DeathDanceTracker.isDealingBleedDamage()) {
                // Half of the remaining amount is queued as bleed and the other half is applied
                // now, so the total is conserved: 8.05 becomes 4.025 now plus 4.025 queued.
                float bleedAmount = finalAmount * 0.5f;
                DeathDanceTracker.addBleedDamage(player.method_5667(), bleedAmount, currentTick);
                finalAmount *= 0.5f;
            }
        }

        // Zero is a valid result here, from Zhonya, Edge of Night or a shield absorbing
        // everything; the vanilla body then runs with zero damage and both tail injections still
        // run.
        return finalAmount;
    }


    /**
     * Runs after the vanilla damage body, so method_6032 already reflects this hit. It handles the
     * two effects that react to dropping under 35% of max health, and relies on
     * belriNor$hpBeforeDamage having been stored at the head of this same call.
     */
    @Inject(
        method = "method_6074",
        at = @At("TAIL")
    )
    private void belriNor$checkHpThresholds(
            class_3218 level,
            class_1282 source,
            float amount, CallbackInfo ci) {

        class_1657 player = (class_1657) (Object) this;
        long currentTick = player.method_73183().method_75260();
        // The fraction of max health left after the hit; both checks below compare it against
        // 0.35, e.g. 6 of 20 gives 0.30.
        float hpPercent = player.method_6032() / player.method_6063();

        // ステラックの篭手：HP35%未満でシールド展開
        if (EquipmentChecker.hasSteraksGage(player)) {
            // Three gates must all pass: the tracker's once-per-period flag is clear, no Sterak's
            // shield is already active, and health is under 35%. The shield check stops a second
            // shield from stacking while the first one still lasts.
            if (!SteraksTracker.isUsed(player.method_5667(), currentTick)) {
                if (!ShieldManager.hasShieldFrom(player, ModItems.STERAKS_GAGE)) {
                    if (hpPercent < 0.35f) {
                        // The shield is 75% of max health for 160 ticks; with max health 26 (20
                        // plus the +6 Sterak's modifier added in belriNor$onTick) that is 19.5
                        // points. markUsed then blocks re-triggering until the tracker allows it
                        // again.
                        float shieldAmount = player.method_6063() * 0.75f;
                        ShieldManager.addShield(player, ModItems.STERAKS_GAGE, shieldAmount, 160);
                        SteraksTracker.markUsed(player.method_5667(), currentTick);
                    }
                }
            }
        }

        // ゾーニャの砂時計：HP35%を下回った時に無敵発動
        if (EquipmentChecker.hasZhonyasHourglass(player)) {
            // Zhonya fires only when this hit crosses the 35% line, not whenever health is below
            // it, so repeated hits at low health do not keep re-triggering it.
            if (ZhonyaTracker.canTrigger(player.method_5667(), currentTick)) {
                float beforePercent = belriNor$hpBeforeDamage / player.method_6063();
                // Example with max 20: 8 before (0.40) and 6 after (0.30) triggers; 6 before
                // (0.30) and 4 after does not, because beforePercent is already under 0.35.
                if (beforePercent >= 0.35f && hpPercent < 0.35f) {
                    ZhonyaTracker.triggerInvincible(player.method_5667(), currentTick);
                }
            }
        }
    }

    // ソーンメイルのダメージ反射
    @Inject(
        method = "method_6074",
        at = @At("TAIL")
    )
    private void belriNor$thornmailReflect(
            class_3218 level,
            class_1282 source,
            float amount,
            CallbackInfo ci) {

        // Reflects half of the health the player actually lost on this hit. It reads the
        // difference from belriNor$hpBeforeDamage, so damage taken by shields or cut by the head
        // reductions is never reflected.
        class_1657 player = (class_1657) (Object) this;

        if (EquipmentChecker.hasThornmail(player)) {
            // Example: 20 before and 14 after gives 6 taken and 3 reflected. A hit that removed no
            // health, such as one fully absorbed or cancelled, gives 0 and reflects nothing.
            float actualDamageTaken = belriNor$hpBeforeDamage - player.method_6032();

            if (actualDamageTaken > 0 && source.method_5529() instanceof class_1309 attacker) {
                // Guards against reflecting onto the player itself when the player is recorded as
                // its own attacker.
                if (attacker != player) {
                    float reflectDamage = actualDamageTaken * 0.5f;
                    // Clearing this counter on the attacker before the reflected hit keeps the
                    // attacker's own recent-hit state from blocking the reflected damage.
                    attacker.field_6008 = 0;  // 無敵時間をリセット
                    // The reflected damage uses a source attributed to the player built from
                    // method_48923, and is applied in the same class_3218 level passed to the
                    // damage method.
                    attacker.method_64397(level, player.method_48923().method_48818(player), reflectDamage);
                }
            }
        }
    }

    /**
     * Keeps a flat +2 max-health modifier in step with the Abyssal Mask, running at the head of
     * the tick. Adding the modifier heals 2 so current health rises with the cap; removing it
     * takes 2 back off current health.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickAbyssalMask(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        boolean hasAbyssalMask = EquipmentChecker.hasAbyssalMask(player);

        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr == null) return;

        // Built on each tick rather than held as a constant; identifier equality goes by namespace
        // and path, so the lookup still finds the modifier added on an earlier tick.
        class_2960 ABYSSAL_MASK_HP_ID = class_2960.method_60655("lol_e", "abyssal_mask_hp");
        class_1322 existingHp = hpAttr.method_6199(ABYSSAL_MASK_HP_ID);

        // The presence check keeps at most one modifier per identifier while the mask stays worn.
        // The heal of 2.0 matches the added cap, e.g. 20/20 becomes 22/22 instead of 20/22.
        if (hasAbyssalMask && existingHp == null) {
            hpAttr.method_26835(new class_1322(ABYSSAL_MASK_HP_ID, 2.0,
                    class_1322.class_1323.field_6328));
            player.method_6025(2.0f);
        } else if (!hasAbyssalMask && existingHp != null) {
            // Health is read before the modifier is removed, then lowered by the same 2 points,
            // e.g. 22/22 becomes 20/20. At 2 or less the subtraction is skipped so this code never
            // sets health to zero or below.
            float hpBefore = player.method_6032();
            hpAttr.method_6200(ABYSSAL_MASK_HP_ID);
            if (hpBefore > 2.0f) {
                player.method_6033(hpBefore - 2.0f);
            }
        }
    }

    /**
     * Adds a flat +2.5 attack modifier while the Hextech Lens C44 is worn and removes it once it
     * is not. It touches only the attack attribute and does not change health.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickHextechLensC44(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        boolean hasHextechLensC44 = EquipmentChecker.hasHextechLensC44(player);

        class_1324 attackAttr = player.method_5996(class_5134.field_23721);
        if (attackAttr != null) {
            class_1322 existingAttack = attackAttr.method_6199(HEXTECH_LENS_C44_ATTACK_ID);

            if (hasHextechLensC44 && existingAttack == null) {
                attackAttr.method_26835(new class_1322(HEXTECH_LENS_C44_ATTACK_ID, 2.5,
                        class_1322.class_1323.field_6328));
            } else if (!hasHextechLensC44 && existingAttack != null) {
                attackAttr.method_6200(HEXTECH_LENS_C44_ATTACK_ID);
            }
        }
    }

    /**
     * Runs at the tail of the tick method, after the vanilla tick body and after every HEAD
     * handler in this mixin. It handles effect cleanup, timed heals, Redemption, several trackers
     * and a group of attribute modifiers, in order.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void belriNor$onTick(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        if (player.method_73183().method_8608()) return;

        // クイックシルバー：有害エフェクトを除去
        if (EquipmentChecker.hasQuicksilver(player)) {
            // Harmful effects are collected first and removed in a second loop, so the loop over
            // the collection returned by method_6026 never removes from the collection it is
            // iterating.
            List<class_6880<class_1291>> toRemove = new ArrayList<>();
            for (class_1293 effect : player.method_6026()) {
                if (effect.method_5579().comp_349().method_18792() == class_4081.field_18272) {
                    toRemove.add(effect.method_5579());
                }
            }
            for (class_6880<class_1291> effect : toRemove) {
                player.method_6016(effect);
            }
        }

        // 60tick（3秒）毎の回復処理（スピリットビサージュ用）
        belriNor$tickCounter++;
        // Example: the counter reaches 60 on the 60th tick, is reset to 0, and Spirit Visage heals
        // 4; so with the item worn the player gains 4 health every 60 ticks.
        if (belriNor$tickCounter >= 60) {
            belriNor$tickCounter = 0;
            if (EquipmentChecker.hasSpiritVisage(player)) {
                player.method_6025(4.0f);
            }
        }

        // ムーンストーンリニューアーの自然回復（夜間、1秒毎に1HP）
        // 20tick毎（1秒毎）に回復
        if (belriNor$tickCounter % 20 == 0) {
            // Runs on every 20th counter value (20, 40 and the 0 written at reset), so it shares
            // the counter with Spirit Visage rather than using the world tick.
            if (EquipmentChecker.hasMoonstoneRenewer(player)) {
                // The time of day is reduced modulo 24000 so it works across many days; e.g. 37500
                // becomes 13500, which is inside the 13000..22999 night window and heals 1.
                long dayTime = player.method_73183().method_8532() % 24000;
                // 夜間（13000-23000）のみ回復
                if (dayTime >= 13000 && dayTime < 23000) {
                    player.method_6025(1.0f);
                }
            }
        }

        // Dawn's Core自然回復機能（1秒毎に2HP回復、昼間のみ）
        if (belriNor$tickCounter % 20 == 0) {
            // Dawn's Core uses the exact complement of the Moonstone window, 0..12999 and
            // 23000..23999, so if both are worn exactly one of the two heals fires on each
            // qualifying tick.
            if (EquipmentChecker.hasDawnsCore(player)) {
                long dayTime = player.method_73183().method_8532() % 24000;
                // 夜間（13000-23000）以外のみ回復
                if (dayTime < 13000 || dayTime >= 23000) {
                    player.method_6025(2.0f);
                }
            }
        }

        // リデンプションの処理（自身を回復し、周囲3ブロックにダメージ）
        if (EquipmentChecker.hasRedemption(player)) {
            long currentTick = player.method_73183().method_75260();
            // RedemptionTracker decides when the pulse fires; the heal and the area damage below
            // happen only on those ticks, and the same currentTick is passed to markEntityDamaged
            // so all targets of one pulse share one time stamp.
            if (RedemptionTracker.shouldTrigger(player.method_5667(), currentTick)) {
                // 自身を回復
                float healAmount = RedemptionTracker.calculateHealAmount(player.method_6032(), player.method_6063());
                player.method_6025(healAmount);

                // 周囲3ブロック内の生物にダメージ
                class_1282 damageSource = player.method_48923().method_48831();
                // The search box is the player's bounding box grown by 3 blocks on every side; all
                // entities in it except the player are candidates.
                player.method_73183().method_8335(player, player.method_5829().method_1014(3.0))
                        .forEach(entity -> {
                            // Only living entities take damage, and the player is excluded again
                            // here in addition to the search exclusion.
                            if (entity instanceof class_1309 living && entity != player) {
                                // Damage scales with each target's own max health through
                                // RedemptionTracker, and the target is marked in the tracker
                                // before the damage is applied, once per pulse.
                                float damage = RedemptionTracker.calculateDamageAmount(living.method_6063());
                                RedemptionTracker.markEntityDamaged(living.method_5667(), currentTick);
                                if (player.method_73183() instanceof class_3218 level) {
                                    living.method_64397(level, damageSource, damage);
                                }
                            }
                        });

                // 赤色パーティクルを生成
                if (player.method_73183() instanceof class_3218 serverLevel) {
                    // A fresh Random is created for each pulse; the particle offsets only affect
                    // visuals, so their sequence has no effect on gameplay.
                    Random random = new Random();
                    for (int i = 0; i < 15; i++) {
                        // Offsets are uniform in [-3, 3) on X and Z, spreading 15 particles over a
                        // 6×6 area. That square matches the 3-block expansion used for the damage
                        // box above.
                        double offsetX = (random.nextDouble() - 0.5) * 6.0;
                        double offsetZ = (random.nextDouble() - 0.5) * 6.0;
                        serverLevel.method_65096(
                            new class_2390(0xFF8888, 1.0f),  // 赤色パーティクル
                            player.method_23317() + offsetX,
                            player.method_23318() + 0.1,
                            player.method_23321() + offsetZ,
                            1,
                            0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
            }
        } else {
            // リデンプションが無い場合はトラッカーから削除
            RedemptionTracker.removePlayer(player.method_5667());
        }

        // アダプティブヘルムの処理（HP50%以下で防御＋12）
        class_1324 armorAttribute = player.method_5996(class_5134.field_23724);
        // The armor modifier follows both the item and a health threshold: it is present only when
        // the helm is worn and health is at or below half of max.
        if (armorAttribute != null) {
            boolean hasHelm = EquipmentChecker.hasAdaptiveHelm(player);
            float healthPercent = player.method_6032() / player.method_6063();
            // The comparison uses <= so exactly half counts: 10 of 20 gives 0.5 and adds +12
            // armor, 10.5 of 20 removes it on the next tick that sees it.
            boolean needsArmor = hasHelm && healthPercent <= 0.5f;
            class_1322 existingModifier = armorAttribute.method_6199(ADAPTIVE_HELM_ARMOR_ID);

            if (needsArmor && existingModifier == null) {
                armorAttribute.method_26835(new class_1322(ADAPTIVE_HELM_ARMOR_ID, 12.0, class_1322.class_1323.field_6328));
            } else if (!needsArmor && existingModifier != null) {
                armorAttribute.method_6200(ADAPTIVE_HELM_ARMOR_ID);
            }
        }

        // Dusk&Dawn Tracker更新
        if (EquipmentChecker.hasDuskDawn(player)) {
            // Dusk and Dawn, Lich Bane and Statikk Shiv share one shape: while worn the tracker is
            // ticked with the sprint flag from method_5624, and the first two also process queued
            // damage at this tick; when not worn the player is dropped from the tracker.
            DuskDawnTracker.tick(player.method_5667(), player.method_5624());
            DuskDawnTracker.processPendingDamage(player.method_5667(), player.method_73183().method_75260());
        } else {
            DuskDawnTracker.removePlayer(player.method_5667());
        }

        // LichBane Tracker更新
        if (EquipmentChecker.hasLichBane(player)) {
            LichBaneTracker.tick(player.method_5667(), player.method_5624());
            LichBaneTracker.processPendingDamage(player.method_5667(), player.method_73183().method_75260());
        } else {
            LichBaneTracker.removePlayer(player.method_5667());
        }

        // StatikkShiv Tracker更新
        if (EquipmentChecker.hasStatikkShiv(player)) {
            StatikkShivTracker.tick(player.method_5667(), player.method_5624());
        } else {
            StatikkShivTracker.removePlayer(player.method_5667());
        }

        // ラヴェナスヒドラの攻撃力+3
        boolean hasRavenousHydra = EquipmentChecker.hasRavenousHydra(player);
        // Adds a flat +3 attack while Ravenous Hydra is worn and removes it otherwise; no health
        // adjustment is needed because only attack changes.
        class_1324 attackAttr = player.method_5996(class_5134.field_23721);
        if (attackAttr != null) {
            class_1322 existing = attackAttr.method_6199(RAVENOUS_HYDRA_ATTACK_ID);
            if (hasRavenousHydra && existing == null) {
                attackAttr.method_26835(new class_1322(RAVENOUS_HYDRA_ATTACK_ID, 3.0, class_1322.class_1323.field_6328));
            } else if (!hasRavenousHydra && existing != null) {
                attackAttr.method_6200(RAVENOUS_HYDRA_ATTACK_ID);
            }
        }

        // Unending Despair - HP+4, 防御+5
        boolean hasUnendingDespair = EquipmentChecker.hasUnendingDespair(player);
        // The HP half of Unending Despair follows the usual pattern: +4 with a heal of 4 on add,
        // and 4 taken off current health on removal when health is above 4.
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr != null) {
            class_1322 existingHp = hpAttr.method_6199(UNENDING_DESPAIR_HP_ID);
            if (hasUnendingDespair && existingHp == null) {
                hpAttr.method_26835(new class_1322(UNENDING_DESPAIR_HP_ID, 4.0, class_1322.class_1323.field_6328));
                player.method_6025(4f);
            } else if (!hasUnendingDespair && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttr.method_6200(UNENDING_DESPAIR_HP_ID);
                if (hpBefore > 4f) player.method_6033(hpBefore - 4f);
            }
        }
        // Reuses the armor attribute fetched above for Adaptive Helm; both refer to the same
        // attribute instance on the player.
        if (armorAttribute != null) {
            class_1322 existingArmor = armorAttribute.method_6199(UNENDING_DESPAIR_ARMOR_ID);
            if (hasUnendingDespair && existingArmor == null) {
                armorAttribute.method_26835(new class_1322(UNENDING_DESPAIR_ARMOR_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasUnendingDespair && existingArmor != null) {
                armorAttribute.method_6200(UNENDING_DESPAIR_ARMOR_ID);
            }
        }

        // Spirit Visage HP回復は60tick毎カウンターブロック内で処理済み

        // レルムボウ - トラッカーに応じた防御ボーナス
        if (armorAttribute != null) {
            // Unlike the fixed bonuses, the Realm Bow bonus comes from RealmBowTracker after its
            // tick, so the value can change from tick to tick and the modifier is replaced
            // whenever it does.
            boolean hasRealmBow = EquipmentChecker.hasRealmBow(player);
            long currentTick = player.method_73183().method_75260();
            
            if (hasRealmBow) {
                RealmBowTracker.tick(player.method_5667(), currentTick);
                float armorBonus = RealmBowTracker.getArmorBonus(player.method_5667());
                
                class_1322 existingRealmBow = armorAttribute.method_6199(REALM_BOW_ARMOR_ID);
                if (armorBonus > 0) {
                    // armorBonus is widened to double when the modifier is built, so comparing the
                    // stored amount comp_2449 with the same float widens the same way and is
                    // equal; the modifier is therefore replaced only when the tracker's value
                    // really changes.
                    if (existingRealmBow == null || existingRealmBow.comp_2449() != armorBonus) {
                        if (existingRealmBow != null) armorAttribute.method_6200(REALM_BOW_ARMOR_ID);
                        armorAttribute.method_26835(new class_1322(REALM_BOW_ARMOR_ID, armorBonus, class_1322.class_1323.field_6328));
                    }
                } else {
                    if (existingRealmBow != null) armorAttribute.method_6200(REALM_BOW_ARMOR_ID);
                }
            } else {
                // With the bow unequipped the modifier is removed and the tracker entry dropped,
                // so re-equipping starts the tracker from a fresh state.
                class_1322 existingRealmBow = armorAttribute.method_6199(REALM_BOW_ARMOR_ID);
                if (existingRealmBow != null) armorAttribute.method_6200(REALM_BOW_ARMOR_ID);
                RealmBowTracker.removePlayer(player.method_5667());
            }
        }

        // ステラックの篭手 - HP+6
        class_1324 steraksHpAttr = player.method_5996(class_5134.field_23716);
        // This +6 is part of max health, so the Sterak's shield in belriNor$checkHpThresholds,
        // which is 75% of max health, grows by 4.5 with it.
        if (steraksHpAttr != null) {
            boolean hasSteraks = EquipmentChecker.hasSteraksGage(player);
            class_1322 existing = steraksHpAttr.method_6199(STERAKS_HP_ID);
            if (hasSteraks && existing == null) {
                steraksHpAttr.method_26835(new class_1322(STERAKS_HP_ID, 6.0, class_1322.class_1323.field_6328));
                player.method_6025(6f);
            } else if (!hasSteraks && existing != null) {
                float hpBefore = player.method_6032();
                steraksHpAttr.method_6200(STERAKS_HP_ID);
                if (hpBefore > 6f) player.method_6033(hpBefore - 6f);
            }
        }
    }

    // ムーンストーンリニューアー単独処理（他の処理とは独立して実行）
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickMoonstoneRenewer(CallbackInfo ci) {
        // Applies the Moonstone Renewer's +2 max health in the same way as the Abyssal Mask
        // handler. Its night-time regeneration is handled separately in belriNor$onTick, so the
        // two do not share state.
        class_1657 player = (class_1657) (Object) this;

        // サーバーサイドのみ処理
        if (player.method_73183().method_8608()) return;

        // ムーンストーンリニューアー装備中はHP+2
        boolean hasMoonstoneRenewer = EquipmentChecker.hasMoonstoneRenewer(player);
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr == null) return;

        class_1322 existingHp = hpAttr.method_6199(MOONSTONE_RENEWER_HP_ID);
        if (hasMoonstoneRenewer && existingHp == null) {
            hpAttr.method_26835(new class_1322(MOONSTONE_RENEWER_HP_ID, 2.0,
                    class_1322.class_1323.field_6328));
            player.method_6025(2.0f);
        } else if (!hasMoonstoneRenewer && existingHp != null) {
            float hpBefore = player.method_6032();
            hpAttr.method_6200(MOONSTONE_RENEWER_HP_ID);
            if (hpBefore > 2.0f) {
                player.method_6033(hpBefore - 2.0f);
            }
        }
    }

    // 他の装備品処理（ムーンストーンリニューアーは独立して処理済み）
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickOtherEquipment(CallbackInfo ci) {
        // Handles most of the remaining equipment in a fixed order. Armor is fetched once at the
        // top and reused; the health attribute is fetched again for each item, which returns the
        // same attribute instance each time.
        class_1657 player = (class_1657) (Object) this;

        // サーバーサイドのみ処理
        if (player.method_73183().method_8608()) return;

        // 防御属性取得
        class_1324 armorAttribute = player.method_5996(class_5134.field_23724);

        // Immolation - HP+4
        boolean hasImmolation = EquipmentChecker.hasImmolation(player);
        // Immolation follows the usual HP pattern with 4 points.
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr != null) {
            class_1322 existingHp = hpAttr.method_6199(IMMOLATION_HP_ID);
            if (hasImmolation && existingHp == null) {
                hpAttr.method_26835(new class_1322(IMMOLATION_HP_ID, 4.0, class_1322.class_1323.field_6328));
                player.method_6025(4f);
            } else if (!hasImmolation && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttr.method_6200(IMMOLATION_HP_ID);
                if (hpBefore > 4f) player.method_6033(hpBefore - 4f);
            }
        }

        // ライライクリスタルセプター - HP+4
        boolean hasRylais = EquipmentChecker.hasRylaisCrystalScepter(player);
        // Rylai's Crystal Scepter follows the same pattern: +4 with a heal of 4 on add, and 4
        // taken off current health on removal when health is above 4.
        class_1324 rylaisHpAttr = player.method_5996(class_5134.field_23716);
        if (rylaisHpAttr != null) {
            class_1322 existingHp = rylaisHpAttr.method_6199(RYLAIS_HP_ID);
            if (hasRylais && existingHp == null) {
                rylaisHpAttr.method_26835(new class_1322(RYLAIS_HP_ID, 4.0, class_1322.class_1323.field_6328));
                player.method_6025(4f);
            } else if (!hasRylais && existingHp != null) {
                float hpBefore = player.method_6032();
                rylaisHpAttr.method_6200(RYLAIS_HP_ID);
                if (hpBefore > 4f) player.method_6033(hpBefore - 4f);
            }
        }

        // ワーモグアーマー - HP+20 && HP+20%
        boolean hasWarmogs = EquipmentChecker.hasWarmogsArmor(player);
        // Read once and used both for the Warmog regeneration check and the % 20 timing below.
        long currentTick = player.method_73183().method_75260();

        class_1324 warmogsHpAttr = player.method_5996(class_5134.field_23716);
        if (warmogsHpAttr != null) {
            // フラットHP+20
            class_1322 existingFlatHp = warmogsHpAttr.method_6199(WARMOGS_FLAT_HP_ID);
            // The flat +20 heals 20 on add so current health keeps pace with the raised cap, and
            // removal subtracts 20 only when current health is above 20.
            if (hasWarmogs && existingFlatHp == null) {
                warmogsHpAttr.method_26835(new class_1322(WARMOGS_FLAT_HP_ID, 20.0, class_1322.class_1323.field_6328));
                player.method_6025(20f);
            } else if (!hasWarmogs && existingFlatHp != null) {
                float hpBefore = player.method_6032();
                warmogsHpAttr.method_6200(WARMOGS_FLAT_HP_ID);
                if (hpBefore > 20f) player.method_6033(hpBefore - 20f);
            }
            // パーセントHP+20%
            class_1322 existingPctHp = warmogsHpAttr.method_6199(WARMOGS_PCT_HP_ID);
            // The 20% multiplier is added without a heal and removed without lowering health,
            // unlike the flat part; the cap changes but current health is left as it is.
            if (hasWarmogs && existingPctHp == null) {
                warmogsHpAttr.method_26835(new class_1322(WARMOGS_PCT_HP_ID, 0.2, class_1322.class_1323.field_6330));
            } else if (!hasWarmogs && existingPctHp != null) {
                warmogsHpAttr.method_6200(WARMOGS_PCT_HP_ID);
            }
        }

        // ワーモグアーマー - 8秒無被弾で毎秒8%HP回復
        if (hasWarmogs) {
            // WarmogTracker compares currentTick with the last hit recorded by the damage method;
            // any hit, including a fully shielded one, restarts the 8-second wait.
            if (WarmogTracker.hasBeenUndamagedFor8Seconds(player.method_5667(), currentTick)) {
                // 1秒毎に回復
                if (currentTick % 20 == 0) {
                    // 毎秒8%回復
                    float maxHealth = player.method_6063();
                    // 8% of max health per second, e.g. max 40 heals 3.2, while max 10 would heal
                    // 0.8 and is raised to the 1-point floor below. Timing uses world time % 20,
                    // not belriNor$tickCounter, so it is aligned to the world clock.
                    float healAmount = maxHealth * 0.08f;
                    if (healAmount < 1f) healAmount = 1f; // 最低1HP
                    player.method_6025(healAmount);
                }
            }
        }

        // ホライゾンフォーカス処理
        if (EquipmentChecker.hasHorizonFocus(player)) {
            // Horizon Focus is ticked with the sprint flag and the world tick; its tracker entry
            // is not removed here when the item is unequipped.
            HorizonFocusTracker.tick(player.method_5667(), player.method_5624(), player.method_73183().method_75260());
        }

        // マルモティウスの胃袋処理
        if (EquipmentChecker.hasMawOfMalmortius(player)) {
            // Maw of Malmortius and Immortal Shieldbow each feed the current health fraction to
            // their tracker every tick while worn, e.g. 8 of 20 passes 0.4.
            float mawHpPercent = player.method_6032() / player.method_6063();
            MawTracker.tick(player.method_5667(), player.method_73183().method_75260(), mawHpPercent);
        }

        // イモータルシールドボウ処理
        if (EquipmentChecker.hasImmortalShieldbow(player)) {
            float hpPercent = player.method_6032() / player.method_6063();
            ImmortalShieldbowTracker.tick(player.method_5667(), player.method_73183().method_75260(), hpPercent);
        }

        // Dead Man's Plate処理 - HP+8, 防御+8, ノックバック耐性
        boolean hasDeadMans = EquipmentChecker.hasDeadMansPlate(player);
        long dmCurrentTick = player.method_73183().method_75260();
        // While worn, the tracker is ticked first so that the isInvincible check further down sees
        // this tick's state.
        if (hasDeadMans) {
            DeadMansPlateTracker.tick(player.method_5667(), player.method_5624(), dmCurrentTick);
            class_1324 deadMansHpAttr = player.method_5996(class_5134.field_23716);
            if (deadMansHpAttr != null) {
                class_1322 existing = deadMansHpAttr.method_6199(DEAD_MANS_PLATE_HP_ID);
                // While equipped, only the missing modifiers are added. Removal is handled
                // entirely in the else branch below.
                if (existing == null) {
                    deadMansHpAttr.method_26835(new class_1322(DEAD_MANS_PLATE_HP_ID, 8.0, class_1322.class_1323.field_6328));
                    player.method_6025(8f);
                }
            }
            if (armorAttribute != null) {
                class_1322 existing = armorAttribute.method_6199(DEAD_MANS_PLATE_ARMOR_ID);
                if (existing == null) {
                    armorAttribute.method_26835(new class_1322(DEAD_MANS_PLATE_ARMOR_ID, 8.0, class_1322.class_1323.field_6328));
                }
            }
            // KB耐性処理
            class_1324 kbAttr = player.method_5996(class_5134.field_23718);
            if (kbAttr != null) {
                class_1322 existingKb = kbAttr.method_6199(DEAD_MANS_PLATE_KB_ID);
                // Full knockback resistance (+1.0) is present only while DeadMansPlateTracker
                // reports isInvincible; the HP and armor bonuses stay for as long as the plate is
                // worn.
                boolean needsKb = DeadMansPlateTracker.isInvincible(player.method_5667(), dmCurrentTick);
                if (needsKb && existingKb == null) {
                    kbAttr.method_26835(new class_1322(DEAD_MANS_PLATE_KB_ID, 1.0, class_1322.class_1323.field_6328));
                } else if (!needsKb && existingKb != null) {
                    kbAttr.method_6200(DEAD_MANS_PLATE_KB_ID);
                }
            }
        } else {
            // Removal of all three Dead Man's Plate modifiers happens here, each guarded by its
            // own presence check, and the HP one takes 8 off current health when health is above
            // 8.
            DeadMansPlateTracker.removePlayer(player.method_5667());
            class_1324 deadMansHpAttr = player.method_5996(class_5134.field_23716);
            if (deadMansHpAttr != null && deadMansHpAttr.method_6199(DEAD_MANS_PLATE_HP_ID) != null) {
                float hpBefore = player.method_6032();
                deadMansHpAttr.method_6200(DEAD_MANS_PLATE_HP_ID);
                if (hpBefore > 8f) player.method_6033(hpBefore - 8f);
            }
            if (armorAttribute != null && armorAttribute.method_6199(DEAD_MANS_PLATE_ARMOR_ID) != null) {
                armorAttribute.method_6200(DEAD_MANS_PLATE_ARMOR_ID);
            }
            class_1324 kbAttr = player.method_5996(class_5134.field_23718);
            if (kbAttr != null && kbAttr.method_6199(DEAD_MANS_PLATE_KB_ID) != null) {
                kbAttr.method_6200(DEAD_MANS_PLATE_KB_ID);
            }
        }

        // トライフォース処理（HP+8.3、攻撃力/防御/防御力+5.3、攻撃速度+33%、強化時は2倍）
        boolean hasTriForce = EquipmentChecker.hasTriForce(player);
        // Tri Force values are recomputed every tick from TriForceTracker's empowered flag: 5.3
        // attack, armor and toughness plus 33% attack speed, or double each when empowered.
        if (hasTriForce) {
            // tick both advances the tracker and returns whether the empowered state holds on this
            // tick, so the value is read once and used for all four attributes.
            boolean empowered = TriForceTracker.tick(player.method_5667(), player.method_5624(), player.method_73183().method_75260());
            double multiplier = empowered ? 2.0 : 1.0;
            double attackVal = 5.3 * multiplier;
            double armorVal = 5.3 * multiplier;
            double toughnessVal = 5.3 * multiplier;
            double speedVal = 0.33 * multiplier;

            // 攻撃力
            class_1324 attackAttr = player.method_5996(class_5134.field_23721);
            if (attackAttr != null) {
                class_1322 existing = attackAttr.method_6199(TRI_FORCE_ATTACK_ID);
                // Replace-when-different: if the stored amount differs from this tick's value (5.3
                // versus 10.6), the old modifier is removed and a new one added, so a change of
                // empowered state is reflected on the very next tick.
                if (existing == null || existing.comp_2449() != attackVal) {
                    if (existing != null) attackAttr.method_6200(TRI_FORCE_ATTACK_ID);
                    attackAttr.method_26835(new class_1322(TRI_FORCE_ATTACK_ID, attackVal, class_1322.class_1323.field_6328));
                }
            }
            // 防御
            if (armorAttribute != null) {
                class_1322 existing = armorAttribute.method_6199(TRI_FORCE_ARMOR_ID);
                if (existing == null || existing.comp_2449() != armorVal) {
                    if (existing != null) armorAttribute.method_6200(TRI_FORCE_ARMOR_ID);
                    armorAttribute.method_26835(new class_1322(TRI_FORCE_ARMOR_ID, armorVal, class_1322.class_1323.field_6328));
                }
            }
            // 防御力
            class_1324 toughnessAttr = player.method_5996(class_5134.field_23725);
            if (toughnessAttr != null) {
                class_1322 existing = toughnessAttr.method_6199(TRI_FORCE_TOUGHNESS_ID);
                if (existing == null || existing.comp_2449() != toughnessVal) {
                    if (existing != null) toughnessAttr.method_6200(TRI_FORCE_TOUGHNESS_ID);
                    toughnessAttr.method_26835(new class_1322(TRI_FORCE_TOUGHNESS_ID, toughnessVal, class_1322.class_1323.field_6328));
                }
            }
            // 攻撃速度
            class_1324 speedAttr = player.method_5996(class_5134.field_23723);
            if (speedAttr != null) {
                class_1322 existing = speedAttr.method_6199(TRI_FORCE_SPEED_ID);
                if (existing == null || existing.comp_2449() != speedVal) {
                    if (existing != null) speedAttr.method_6200(TRI_FORCE_SPEED_ID);
                    // Attack speed uses the multiplier operation, so 0.33 raises it by a third of
                    // its base and 0.66 when empowered, rather than adding flat points.
                    speedAttr.method_26835(new class_1322(TRI_FORCE_SPEED_ID, speedVal, class_1322.class_1323.field_6330));
                }
            }
            // HP +8.3
            class_1324 triForceHpAttr = player.method_5996(class_5134.field_23716);
            if (triForceHpAttr != null) {
                class_1322 existing = triForceHpAttr.method_6199(TRI_FORCE_HP_ID);
                // The +8.3 HP is not scaled by empowerment; it is added once with a matching heal
                // and left alone while the item stays worn.
                if (existing == null) {
                    triForceHpAttr.method_26835(new class_1322(TRI_FORCE_HP_ID, 8.3, class_1322.class_1323.field_6328));
                    player.method_6025(8.3f);
                }
            }
        } else {
            // Every Tri Force modifier is removed on unequip, each behind its own presence check,
            // after dropping the tracker entry.
            TriForceTracker.removePlayer(player.method_5667());
            // トライフォース装備解除時にすべてのモディファイアを削除
            class_1324 attackAttr = player.method_5996(class_5134.field_23721);
            if (attackAttr != null && attackAttr.method_6199(TRI_FORCE_ATTACK_ID) != null) {
                attackAttr.method_6200(TRI_FORCE_ATTACK_ID);
            }
            if (armorAttribute != null && armorAttribute.method_6199(TRI_FORCE_ARMOR_ID) != null) {
                armorAttribute.method_6200(TRI_FORCE_ARMOR_ID);
            }
            class_1324 toughnessAttr = player.method_5996(class_5134.field_23725);
            if (toughnessAttr != null && toughnessAttr.method_6199(TRI_FORCE_TOUGHNESS_ID) != null) {
                toughnessAttr.method_6200(TRI_FORCE_TOUGHNESS_ID);
            }
            class_1324 speedAttr = player.method_5996(class_5134.field_23723);
            if (speedAttr != null && speedAttr.method_6199(TRI_FORCE_SPEED_ID) != null) {
                speedAttr.method_6200(TRI_FORCE_SPEED_ID);
            }
            class_1324 triForceHpAttr = player.method_5996(class_5134.field_23716);
            if (triForceHpAttr != null && triForceHpAttr.method_6199(TRI_FORCE_HP_ID) != null) {
                float hpBefore = player.method_6032();
                triForceHpAttr.method_6200(TRI_FORCE_HP_ID);
                // Example: at 28.3 health the HP modifier is removed and health becomes 20; at 8.3
                // or below the subtraction is skipped.
                if (hpBefore > 8.3f) player.method_6033(hpBefore - 8.3f);
            }
        }

        // シールドマネージャー更新
        ShieldManager.tick(player);

        // Frozen Heart - 防御+10
        boolean hasFrozenHeart = EquipmentChecker.hasFrozenHeart(player);
        // Frozen Heart gives flat +10 armor and +10 toughness, both following the item; no health
        // changes are involved.
        if (armorAttribute != null) {
            class_1322 existingArmor = armorAttribute.method_6199(FROZEN_HEART_ARMOR_ID);
            if (hasFrozenHeart && existingArmor == null) {
                armorAttribute.method_26835(new class_1322(FROZEN_HEART_ARMOR_ID, 10.0, class_1322.class_1323.field_6328));
            } else if (!hasFrozenHeart && existingArmor != null) {
                armorAttribute.method_6200(FROZEN_HEART_ARMOR_ID);
            }
        }
        // 防御力 +10
        class_1324 toughnessAttr = player.method_5996(class_5134.field_23725);
        if (toughnessAttr != null) {
            class_1322 existingToughness = toughnessAttr.method_6199(FROZEN_HEART_TOUGHNESS_ID);
            if (hasFrozenHeart && existingToughness == null) {
                toughnessAttr.method_26835(new class_1322(FROZEN_HEART_TOUGHNESS_ID, 10.0, class_1322.class_1323.field_6328));
            } else if (!hasFrozenHeart && existingToughness != null) {
                toughnessAttr.method_6200(FROZEN_HEART_TOUGHNESS_ID);
            }
        }
        // Frozen Heart tick処理
        FrozenHeartTracker.tick(player.method_73183().method_75260());

        // ランデュインオーメン - HP+7 && 防御+7
        boolean hasRanduins = EquipmentChecker.hasRanduinsOmen(player);
        // HP +7
        class_1324 randuinsHpAttr = player.method_5996(class_5134.field_23716);
        // Randuin's Omen gives +7 HP (with the usual heal and subtraction) and +7 armor; its
        // damage reduction lives in belriNor$playerDefenderShield.
        if (randuinsHpAttr != null) {
            class_1322 existingHp = randuinsHpAttr.method_6199(RANDUINS_OMEN_HP_ID);
            if (hasRanduins && existingHp == null) {
                randuinsHpAttr.method_26835(new class_1322(RANDUINS_OMEN_HP_ID, 7.0, class_1322.class_1323.field_6328));
                player.method_6025(7f);
            } else if (!hasRanduins && existingHp != null) {
                float hpBefore = player.method_6032();
                randuinsHpAttr.method_6200(RANDUINS_OMEN_HP_ID);
                if (hpBefore > 7f) player.method_6033(hpBefore - 7f);
            }
        }
        // 防御 +7
        if (armorAttribute != null) {
            class_1322 existingArmor = armorAttribute.method_6199(RANDUINS_OMEN_ARMOR_ID);
            if (hasRanduins && existingArmor == null) {
                armorAttribute.method_26835(new class_1322(RANDUINS_OMEN_ARMOR_ID, 7.0, class_1322.class_1323.field_6328));
            } else if (!hasRanduins && existingArmor != null) {
                armorAttribute.method_6200(RANDUINS_OMEN_ARMOR_ID);
            }
        }

        // フォースオブネイチャー - ステータス強化とHP回復
        boolean hasForceOfNature = EquipmentChecker.hasForceOfNature(player);
        // The world tick is read again here so ForceOfNatureTracker receives the same clock the
        // damage method used when it reported hits.
        long forceOfNatureTick = player.method_73183().method_75260();
        boolean effectActive;
        // The tracker is ticked even when the item is not worn, and the player is only removed
        // afterwards, further down. effectActive is read after the tick so it reflects this tick's
        // state.
        ForceOfNatureTracker.tick(player.method_5667(), forceOfNatureTick);
        // effectActive is read right after the tick call and reused for both bonus modifiers and
        // the heal, so all three agree for this tick.
        effectActive = ForceOfNatureTracker.isEffectActive(player.method_5667());
        
        // HP +4
        class_1324 forceOfNatureHpAttr = player.method_5996(class_5134.field_23716);
        // Force of Nature's permanent part is +4 HP and +5 toughness; these follow the item only,
        // not the effect state.
        if (forceOfNatureHpAttr != null) {
            class_1322 existingHp = forceOfNatureHpAttr.method_6199(FORCE_OF_NATURE_HP_ID);
            if (hasForceOfNature && existingHp == null) {
                forceOfNatureHpAttr.method_26835(new class_1322(FORCE_OF_NATURE_HP_ID, 4.0, class_1322.class_1323.field_6328));
                player.method_6025(4f);
            } else if (!hasForceOfNature && existingHp != null) {
                float hpBefore = player.method_6032();
                forceOfNatureHpAttr.method_6200(FORCE_OF_NATURE_HP_ID);
                if (hpBefore > 4f) player.method_6033(hpBefore - 4f);
            }
        }
        
        // 防御力 +5
        class_1324 forceOfNatureToughnessAttr = player.method_5996(class_5134.field_23725);
        if (forceOfNatureToughnessAttr != null) {
            class_1322 existingToughness = forceOfNatureToughnessAttr.method_6199(FORCE_OF_NATURE_TOUGHNESS_ID);
            if (hasForceOfNature && existingToughness == null) {
                forceOfNatureToughnessAttr.method_26835(new class_1322(FORCE_OF_NATURE_TOUGHNESS_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasForceOfNature && existingToughness != null) {
                forceOfNatureToughnessAttr.method_6200(FORCE_OF_NATURE_TOUGHNESS_ID);
            }
        }
        
        // 効果中の追加ステータス
        if (armorAttribute != null) {
            class_1322 existingBonusArmor = armorAttribute.method_6199(FORCE_OF_NATURE_BONUS_ARMOR_ID);
            // The bonus armor (+18) and bonus toughness (+8) need both the item and the active
            // effect; losing either removes them on the same tick.
            if (hasForceOfNature && effectActive && existingBonusArmor == null) {
                armorAttribute.method_26835(new class_1322(FORCE_OF_NATURE_BONUS_ARMOR_ID, 18.0, class_1322.class_1323.field_6328));
            } else if ((!hasForceOfNature || !effectActive) && existingBonusArmor != null) {
                armorAttribute.method_6200(FORCE_OF_NATURE_BONUS_ARMOR_ID);
            }
        }
        if (forceOfNatureToughnessAttr != null) {
            class_1322 existingBonusToughness = forceOfNatureToughnessAttr.method_6199(FORCE_OF_NATURE_BONUS_TOUGHNESS_ID);
            if (hasForceOfNature && effectActive && existingBonusToughness == null) {
                forceOfNatureToughnessAttr.method_26835(new class_1322(FORCE_OF_NATURE_BONUS_TOUGHNESS_ID, 8.0, class_1322.class_1323.field_6328));
            } else if ((!hasForceOfNature || !effectActive) && existingBonusToughness != null) {
                forceOfNatureToughnessAttr.method_6200(FORCE_OF_NATURE_BONUS_TOUGHNESS_ID);
            }
        }
        
        // 効果中のHP回復
        if (hasForceOfNature && effectActive) {
            // shouldHeal and markHealed work as a pair: the 8-point heal happens once for each
            // time the tracker allows it, and markHealed records that it was given.
            if (ForceOfNatureTracker.shouldHeal(player.method_5667())) {
                player.method_6025(8f);
                ForceOfNatureTracker.markHealed(player.method_5667());
            }
        }
        
        // The tracker entry is dropped only after the tick and effect checks above have already
        // run for this tick.
        if (!hasForceOfNature) {
            ForceOfNatureTracker.removePlayer(player.method_5667());
        }

        // ソーンメイル

        boolean hasThornmail = EquipmentChecker.hasThornmail(player);
        // HP +2
        class_1324 thornmailHpAttr = player.method_5996(class_5134.field_23716);
        // Thornmail grants +2 HP and +7 armor here; its damage reflection lives in
        // belriNor$thornmailReflect and reads only EquipmentChecker, not these modifiers.
        if (thornmailHpAttr != null) {
            class_1322 existingHp = thornmailHpAttr.method_6199(THORNMAIL_HP_ID);
            if (hasThornmail && existingHp == null) {
                thornmailHpAttr.method_26835(new class_1322(THORNMAIL_HP_ID, 2.0, class_1322.class_1323.field_6328));
                player.method_6025(2f);
            } else if (!hasThornmail && existingHp != null) {
                float hpBefore = player.method_6032();
                thornmailHpAttr.method_6200(THORNMAIL_HP_ID);
                if (hpBefore > 2f) player.method_6033(hpBefore - 2f);
            }
        }
        // 防御 +7
        if (armorAttribute != null) {
            class_1322 existingArmor = armorAttribute.method_6199(THORNMAIL_ARMOR_ID);
            if (hasThornmail && existingArmor == null) {
                armorAttribute.method_26835(new class_1322(THORNMAIL_ARMOR_ID, 7.0, class_1322.class_1323.field_6328));
            } else if (!hasThornmail && existingArmor != null) {
                armorAttribute.method_6200(THORNMAIL_ARMOR_ID);
            }
        }

        // バンシーヴェール - HP+4, 最大HP25%のシールド
        boolean hasBansheesVeil = EquipmentChecker.hasBansheesVeil(player);
        long bansheesTick = player.method_73183().method_75260();
        
        // HP +4
        class_1324 bansheesHpAttr = player.method_5996(class_5134.field_23716);
        // Banshee's Veil adds +4 max HP with a matching heal; on removal the shield from this item
        // is cleared in the same step, so the shield is dropped only when the HP modifier was
        // actually present.
        if (bansheesHpAttr != null) {
            class_1322 existingHp = bansheesHpAttr.method_6199(BANSHEES_VEIL_HP_ID);
            if (hasBansheesVeil && existingHp == null) {
                bansheesHpAttr.method_26835(new class_1322(BANSHEES_VEIL_HP_ID, 4.0, class_1322.class_1323.field_6328));
                player.method_6025(4f);
            } else if (!hasBansheesVeil && existingHp != null) {
                float hpBefore = player.method_6032();
                bansheesHpAttr.method_6200(BANSHEES_VEIL_HP_ID);
                if (hpBefore > 4f) player.method_6033(hpBefore - 4f);
                // シールドもクリア
                ShieldManager.removeShieldFrom(player, ModItems.BANSHEES_VEIL);
            }
        }
        
        // 準備完了時にシールド展開
        if (hasBansheesVeil && BansheesVeilTracker.isReady(player.method_5667(), bansheesTick)) {
            // When the tracker is ready, either a new shield is created or the existing one is
            // refreshed; both paths start the cooldown at the same tick.
            ShieldData existingShield = ShieldManager.getShieldFrom(player, ModItems.BANSHEES_VEIL);
            if (existingShield == null) {
                // The shield is 25% of max health for 320 ticks, e.g. max 40 gives a 10-point
                // shield.
                float shieldAmount = player.method_6063() * 0.25f;
                ShieldManager.addShield(player, ModItems.BANSHEES_VEIL, shieldAmount, 320);
                BansheesVeilTracker.triggerCooldown(player.method_5667(), bansheesTick);
            } else {
                // シールドがある場合は320ティックで再展開
                existingShield.restoreShield(320);
                // Restoring an existing shield also starts the cooldown, so the ready state is
                // consumed the same way whether the shield was new or refreshed.
                BansheesVeilTracker.triggerCooldown(player.method_5667(), bansheesTick);
            }
        }
        
        // シールド更新をクライアントに同期
        ModNetworking.syncShields(player);
        
        // Frozen Heart更新をクライアントに同期
        ModNetworking.syncFrozenHeart(player);
        
        // Zhonya's Hourglass更新をクライアントに同期
        ModNetworking.syncZhonya(player);
        
        // Hubrisトラッカー更新
        HubrisTracker.setEquipped(player.method_5667(), EquipmentChecker.hasHubris(player));
        
        // Mejai's Soulstealerトラッカー更新
        boolean hasMejais = EquipmentChecker.hasMejaisSoulstealer(player);
        // The Mejai's equipped flag is pushed into its tracker each tick, before the +1 HP
        // modifier is reconciled.
        MejaisSoulstealerTracker.setEquipped(player.method_5667(), hasMejais);
        // HP +1
        class_1324 hpAttrMejais = player.method_5996(class_5134.field_23716);
        if (hpAttrMejais != null) {
            // Built on every tick like the Abyssal Mask identifier; identifier equality keeps the
            // lookup matching the modifier added earlier.
            class_2960 MEJAIS_HP_ID = class_2960.method_60655("lol_e", "mejais_soulstealer_hp");
            class_1322 existingHp = hpAttrMejais.method_6199(MEJAIS_HP_ID);
            if (hasMejais && existingHp == null) {
                hpAttrMejais.method_26835(new class_1322(MEJAIS_HP_ID, 1.0, class_1322.class_1323.field_6328));
                player.method_6025(1f);
            } else if (!hasMejais && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttrMejais.method_6200(MEJAIS_HP_ID);
                if (hpBefore > 1f) player.method_6033(hpBefore - 1f);
            }
        }
        
        // クールダウン情報をクライアントに同期
        ModNetworking.syncCooldowns(player);

        // Protoplasmic Belt - HP+12, HP35%未満で発動（防御+8/防御力+8）, 2+7.5%最大HP回復
        boolean hasBelt = EquipmentChecker.hasProtoplasmicBelt(player);
        // Protoplasmic Belt: +12 HP while worn, and a triggered state under 35% health that grants
        // armor, toughness and healing until the tracker ends it.
        long beltTick = player.method_73183().method_75260();
        // HP +12
        class_1324 hpAttrBelt = player.method_5996(class_5134.field_23716);
        if (hpAttrBelt != null) {
            class_1322 existingHp = hpAttrBelt.method_6199(PROTOPLASMIC_BELT_HP_ID);
            if (hasBelt && existingHp == null) {
                hpAttrBelt.method_26835(new class_1322(PROTOPLASMIC_BELT_HP_ID, 12.0, class_1322.class_1323.field_6328));
                player.method_6025(12f);
            } else if (!hasBelt && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttrBelt.method_6200(PROTOPLASMIC_BELT_HP_ID);
                if (hpBefore > 12f) player.method_6033(hpBefore - 12f);
            }
        }
        
        if (hasBelt) {
            // The check runs every tick, not only on damage, so health falling under 35% by any
            // means triggers the belt once its cooldown allows.
            float hpPercent = player.method_6032() / player.method_6063();
            // トリガー判定（HP 35%未満でクールダウン外なら発動）
            if (hpPercent < 0.35f && !ProtoplasmicBeltTracker.isCoolingDown(player.method_5667(), beltTick)) {
                ProtoplasmicBeltTracker.trigger(player.method_5667(), beltTick);
            }
            
            // isActive is read after the trigger call, so the tick that triggers the belt already
            // adds the +8 armor and +8 toughness.
            boolean isActive = ProtoplasmicBeltTracker.isActive(player.method_5667(), beltTick);
            // 防御 +8（発動中のみ）
            if (armorAttribute != null) {
                class_1322 existingArmor = armorAttribute.method_6199(PROTOPLASMIC_BELT_ARMOR_ID);
                if (isActive && existingArmor == null) {
                    armorAttribute.method_26835(new class_1322(PROTOPLASMIC_BELT_ARMOR_ID, 8.0, class_1322.class_1323.field_6328));
                } else if (!isActive && existingArmor != null) {
                    armorAttribute.method_6200(PROTOPLASMIC_BELT_ARMOR_ID);
                }
            }
            // 防御力 +8（発動中のみ）
            class_1324 beltToughnessAttr = player.method_5996(class_5134.field_23725);
            if (beltToughnessAttr != null) {
                class_1322 existingToughness = beltToughnessAttr.method_6199(PROTOPLASMIC_BELT_TOUGHNESS_ID);
                if (isActive && existingToughness == null) {
                    beltToughnessAttr.method_26835(new class_1322(PROTOPLASMIC_BELT_TOUGHNESS_ID, 8.0, class_1322.class_1323.field_6328));
                } else if (!isActive && existingToughness != null) {
                    beltToughnessAttr.method_6200(PROTOPLASMIC_BELT_TOUGHNESS_ID);
                }
            }
            // 回復タイミングなら回復
            if (ProtoplasmicBeltTracker.shouldHeal(player.method_5667(), beltTick)) {
                // Heal is 2 plus 7.5% of max health: max 40 gives 2 + 3 = 5 on each tick the
                // tracker allows.
                float healAmount = 2.0f + player.method_6063() * 0.075f;
                player.method_6025(healAmount);
            }
        } else {
            // Without the belt, only the triggered armor and toughness are removed here; the +12
            // HP is handled in its own block above.
            if (armorAttribute != null && armorAttribute.method_6199(PROTOPLASMIC_BELT_ARMOR_ID) != null) {
                armorAttribute.method_6200(PROTOPLASMIC_BELT_ARMOR_ID);
            }
            class_1324 beltToughnessAttr = player.method_5996(class_5134.field_23725);
            if (beltToughnessAttr != null && beltToughnessAttr.method_6199(PROTOPLASMIC_BELT_TOUGHNESS_ID) != null) {
                beltToughnessAttr.method_6200(PROTOPLASMIC_BELT_TOUGHNESS_ID);
            }
        }

        // Ice Pulse Gauntlet - HP+6, 防御+5
        boolean hasIpg = EquipmentChecker.hasIcePulseGauntlet(player);
        // HP +6
        class_1324 hpAttrIpg = player.method_5996(class_5134.field_23716);
        // Ice Pulse Gauntlet follows the usual pattern with +6 HP and +5 armor, then ticks its
        // tracker with the sprint flag and processes queued damage, or drops the player when not
        // worn.
        if (hpAttrIpg != null) {
            class_1322 existingIpgHp = hpAttrIpg.method_6199(ICE_PULSE_GAUNTLET_HP_ID);
            if (hasIpg && existingIpgHp == null) {
                hpAttrIpg.method_26835(new class_1322(ICE_PULSE_GAUNTLET_HP_ID, 6.0, class_1322.class_1323.field_6328));
                player.method_6025(6f);
            } else if (!hasIpg && existingIpgHp != null) {
                float hpBefore = player.method_6032();
                hpAttrIpg.method_6200(ICE_PULSE_GAUNTLET_HP_ID);
                if (hpBefore > 6f) player.method_6033(hpBefore - 6f);
            }
        }
        // 防御 +5
        if (armorAttribute != null) {
            class_1322 existingIpgArmor = armorAttribute.method_6199(ICE_PULSE_GAUNTLET_ARMOR_ID);
            if (hasIpg && existingIpgArmor == null) {
                armorAttribute.method_26835(new class_1322(ICE_PULSE_GAUNTLET_ARMOR_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasIpg && existingIpgArmor != null) {
                armorAttribute.method_6200(ICE_PULSE_GAUNTLET_ARMOR_ID);
            }
        }
        // tick処理
        if (hasIpg) {
            IcePulseGauntletTracker.tick(player.method_5667(), player.method_5624());
            IcePulseGauntletTracker.processPendingDamage(player.method_5667(), player.method_73183().method_75260());
        } else {
            IcePulseGauntletTracker.removePlayer(player.method_5667());
        }

        // Liandry's Torment - HP+6
        if (EquipmentChecker.hasLiandrysTorment(player)) {
            // The Liandry's identifier is built locally in both branches; identifier equality
            // keeps add and remove working on the same modifier across ticks.
            class_2960 LIANDRYS_HP_ID = class_2960.method_60655("lol_e", "liandrys_hp");
            class_1324 liandrysHpAttr = player.method_5996(class_5134.field_23716);
            if (liandrysHpAttr != null) {
                class_1322 existing = liandrysHpAttr.method_6199(LIANDRYS_HP_ID);
                if (existing == null) {
                    liandrysHpAttr.method_26835(new class_1322(LIANDRYS_HP_ID, 6.0, class_1322.class_1323.field_6328));
                    player.method_6025(6f);
                }
            }
        } else {
            // Only when the modifier is present is health lowered by 6, and only when current
            // health is above 6.
            class_2960 LIANDRYS_HP_ID = class_2960.method_60655("lol_e", "liandrys_hp");
            class_1324 liandrysHpAttr = player.method_5996(class_5134.field_23716);
            if (liandrysHpAttr != null && liandrysHpAttr.method_6199(LIANDRYS_HP_ID) != null) {
                float hpBefore = player.method_6032();
                liandrysHpAttr.method_6200(LIANDRYS_HP_ID);
                if (hpBefore > 6f) player.method_6033(hpBefore - 6f);
            }
        }

        // Death Dance - 攻撃力+3, 防御+5, 出血ダメージ
        boolean hasDeathDance = EquipmentChecker.hasDeathDance(player);
        // DeathDanceTracker.tick is called after these modifiers whether or not the item is worn,
        // taking the player object and this tick.
        long deathDanceTick = player.method_73183().method_75260();
        // 攻撃力 +3
        class_1324 attackAttr = player.method_5996(class_5134.field_23721);
        if (attackAttr != null) {
            class_1322 existing = attackAttr.method_6199(DEATH_DANCE_ATTACK_ID);
            if (hasDeathDance && existing == null) {
                attackAttr.method_26835(new class_1322(DEATH_DANCE_ATTACK_ID, 3.0, class_1322.class_1323.field_6328));
            } else if (!hasDeathDance && existing != null) {
                attackAttr.method_6200(DEATH_DANCE_ATTACK_ID);
            }
        }
        // 防御 +5
        class_1324 armorAttr = player.method_5996(class_5134.field_23724);
        // The armor attribute is fetched again here instead of reusing armorAttribute; both refer
        // to the same attribute instance on the player.
        if (armorAttr != null) {
            class_1322 existing = armorAttr.method_6199(DEATH_DANCE_ARMOR_ID);
            if (hasDeathDance && existing == null) {
                armorAttr.method_26835(new class_1322(DEATH_DANCE_ARMOR_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasDeathDance && existing != null) {
                armorAttr.method_6200(DEATH_DANCE_ARMOR_ID);
            }
        }
        // tick処理
        DeathDanceTracker.tick(player, deathDanceTick);

        // Voltaic Cyclosword - 攻撃力+3
        boolean hasVoltaicCyclosword = EquipmentChecker.hasVoltaicCyclosword(player);
        // 攻撃力 +3
        class_1324 voltaicAttackAttr = player.method_5996(class_5134.field_23721);
        // Voltaic Cyclosword adds +3 attack and ticks its tracker with the sprint flag; the
        // exhaustion halving at the bottom of this mixin checks the same item separately.
        if (voltaicAttackAttr != null) {
            class_1322 existing = voltaicAttackAttr.method_6199(VOLTAIC_CYCLOSWORD_ATTACK_ID);
            if (hasVoltaicCyclosword && existing == null) {
                voltaicAttackAttr.method_26835(new class_1322(VOLTAIC_CYCLOSWORD_ATTACK_ID, 3.0, class_1322.class_1323.field_6328));
            } else if (!hasVoltaicCyclosword && existing != null) {
                voltaicAttackAttr.method_6200(VOLTAIC_CYCLOSWORD_ATTACK_ID);
            }
        }
        // tick処理
        if (hasVoltaicCyclosword) {
            VoltaicCycloswordTracker.tick(player.method_5667(), player.method_5624());
        } else {
            VoltaicCycloswordTracker.removePlayer(player.method_5667());
        }

        // Rapid Firecannon - 射程+4
        boolean hasRapidFirecannon = EquipmentChecker.hasRapidFirecannon(player);
        // Rapid Firecannon adds a flat +4 to the attribute field_47759 while worn, and removes it
        // otherwise.
        class_1324 rangeAttr = player.method_5996(class_5134.field_47759);
        if (rangeAttr != null) {
            class_1322 existing = rangeAttr.method_6199(RAPID_FIRECANNON_RANGE_ID);
            if (hasRapidFirecannon && existing == null) {
                rangeAttr.method_26835(new class_1322(RAPID_FIRECANNON_RANGE_ID, 4.0, class_1322.class_1323.field_6328));
            } else if (!hasRapidFirecannon && existing != null) {
                rangeAttr.method_6200(RAPID_FIRECANNON_RANGE_ID);
            }
        }

        // Hullbreaker - 攻撃力+2, HP+5, 周囲に他プレイヤーがいない時はHP+10, 防御+10, 防御力+10
        boolean hasHullbreaker = EquipmentChecker.hasHullbreaker(player);
        // 攻撃力 +2
        class_1324 hullbreakerAttackAttr = player.method_5996(class_5134.field_23721);
        // Hullbreaker has two layers: +2 attack and +5 HP whenever worn, and a further +10 HP, +10
        // armor and +10 toughness only while no other living player is near.
        if (hullbreakerAttackAttr != null) {
            class_1322 existing = hullbreakerAttackAttr.method_6199(HULLBREAKER_ATTACK_ID);
            if (hasHullbreaker && existing == null) {
                hullbreakerAttackAttr.method_26835(new class_1322(HULLBREAKER_ATTACK_ID, 2.0, class_1322.class_1323.field_6328));
            } else if (!hasHullbreaker && existing != null) {
                hullbreakerAttackAttr.method_6200(HULLBREAKER_ATTACK_ID);
            }
        }
        // HP +5
        class_1324 hullbreakerHpAttr = player.method_5996(class_5134.field_23716);
        if (hullbreakerHpAttr != null) {
            class_1322 existingHp = hullbreakerHpAttr.method_6199(HULLBREAKER_HP_ID);
            if (hasHullbreaker && existingHp == null) {
                hullbreakerHpAttr.method_26835(new class_1322(HULLBREAKER_HP_ID, 5.0, class_1322.class_1323.field_6328));
                player.method_6025(5f);
            } else if (!hasHullbreaker && existingHp != null) {
                float hpBefore = player.method_6032();
                hullbreakerHpAttr.method_6200(HULLBREAKER_HP_ID);
                if (hpBefore > 5f) player.method_6033(hpBefore - 5f);
            }
        }
        // 単独時HP+10追加
        boolean isAlone = hasHullbreaker && isPlayerAlone(player);
        // isAlone is computed with &&, so the nearby-player search runs only when Hullbreaker is
        // worn. A nearby player appearing removes the alone HP at once, e.g. 35 health becomes 25.
        if (hullbreakerHpAttr != null) {
            class_1322 existingAloneHp = hullbreakerHpAttr.method_6199(HULLBREAKER_ALONE_HP_ID);
            if (isAlone && existingAloneHp == null) {
                hullbreakerHpAttr.method_26835(new class_1322(HULLBREAKER_ALONE_HP_ID, 10.0, class_1322.class_1323.field_6328));
                player.method_6025(10f);
            } else if (!isAlone && existingAloneHp != null) {
                float hpBefore = player.method_6032();
                hullbreakerHpAttr.method_6200(HULLBREAKER_ALONE_HP_ID);
                if (hpBefore > 10f) player.method_6033(hpBefore - 10f);
            }
        }
        // 防御 +10 (単独時のみ)
        class_1324 hullbreakerArmorAttr = player.method_5996(class_5134.field_23724);
        // The alone armor and toughness use the same isAlone value as the alone HP, so all three
        // appear and disappear on the same tick.
        if (hullbreakerArmorAttr != null) {
            class_1322 existingArmor = hullbreakerArmorAttr.method_6199(HULLBREAKER_ARMOR_ID);
            if (isAlone && existingArmor == null) {
                hullbreakerArmorAttr.method_26835(new class_1322(HULLBREAKER_ARMOR_ID, 10.0, class_1322.class_1323.field_6328));
            } else if (!isAlone && existingArmor != null) {
                hullbreakerArmorAttr.method_6200(HULLBREAKER_ARMOR_ID);
            }
        }
        // 防御力 +10 (単独時のみ)
        class_1324 hullbreakerToughnessAttr = player.method_5996(class_5134.field_23725);
        if (hullbreakerToughnessAttr != null) {
            class_1322 existingToughness = hullbreakerToughnessAttr.method_6199(HULLBREAKER_TOUGHNESS_ID);
            if (isAlone && existingToughness == null) {
                hullbreakerToughnessAttr.method_26835(new class_1322(HULLBREAKER_TOUGHNESS_ID, 10.0, class_1322.class_1323.field_6328));
            } else if (!isAlone && existingToughness != null) {
                hullbreakerToughnessAttr.method_6200(HULLBREAKER_TOUGHNESS_ID);
            }
        }

        // Blade of the Ruined King - 攻撃力+2
        boolean hasBladeOfTheRuinedKing = EquipmentChecker.hasBladeOfTheRuinedKing(player);
        // 攻撃力 +2
        class_1324 bladeAttackAttr = player.method_5996(class_5134.field_23721);
        // Blade of the Ruined King adds only a flat +2 attack while worn and removes it otherwise.
        if (bladeAttackAttr != null) {
            class_1322 existing = bladeAttackAttr.method_6199(BLADE_OF_THE_RUINED_KING_ATTACK_ID);
            if (hasBladeOfTheRuinedKing && existing == null) {
                bladeAttackAttr.method_26835(new class_1322(BLADE_OF_THE_RUINED_KING_ATTACK_ID, 2.0, class_1322.class_1323.field_6328));
            } else if (!hasBladeOfTheRuinedKing && existing != null) {
                bladeAttackAttr.method_6200(BLADE_OF_THE_RUINED_KING_ATTACK_ID);
            }
        }

        // Youjin Shiji - 攻撃力+2, スプリント中は移動速度+100%
        boolean hasYoujinShiji = EquipmentChecker.hasYoujinShiji(player);
        // 攻撃力 +2
        class_1324 youjinAttackAttr = player.method_5996(class_5134.field_23721);
        // Youjin Shiji adds +2 attack whenever worn, and the speed part below depends on
        // sprinting.
        if (youjinAttackAttr != null) {
            class_1322 existing = youjinAttackAttr.method_6199(YOUJIN_SHIJI_ATTACK_ID);
            if (hasYoujinShiji && existing == null) {
                youjinAttackAttr.method_26835(new class_1322(YOUJIN_SHIJI_ATTACK_ID, 2.0, class_1322.class_1323.field_6328));
            } else if (!hasYoujinShiji && existing != null) {
                youjinAttackAttr.method_6200(YOUJIN_SHIJI_ATTACK_ID);
            }
        }
        // スプリント時移動速度+100%
        if (hasYoujinShiji) {
            YoujinShijiTracker.tick(player.method_5667(), player.method_5624());
            class_1324 speedAttr = player.method_5996(class_5134.field_23719);
            if (speedAttr != null) {
                class_1322 existingSpeed = speedAttr.method_6199(YOUJIN_SHIJI_SPEED_ID);
                // With the multiplier operation, +1.0 doubles movement speed from its base while
                // sprinting; it is removed on the first tick the player is not sprinting.
                if (player.method_5624()) {
                    if (existingSpeed == null) {
                        speedAttr.method_26835(new class_1322(YOUJIN_SHIJI_SPEED_ID, 1.0, class_1322.class_1323.field_6330));
                    }
                } else {
                    if (existingSpeed != null) {
                        speedAttr.method_6200(YOUJIN_SHIJI_SPEED_ID);
                    }
                }
            }
        } else {
            // Unequipping drops the tracker entry and clears any leftover speed modifier,
            // including one left from a tick where the player was sprinting.
            YoujinShijiTracker.removePlayer(player.method_5667());
            class_1324 speedAttr = player.method_5996(class_5134.field_23719);
            if (speedAttr != null && speedAttr.method_6199(YOUJIN_SHIJI_SPEED_ID) != null) {
                speedAttr.method_6200(YOUJIN_SHIJI_SPEED_ID);
            }
        }

        // Titan's Ire - 攻撃力+1.5, HP+5
        boolean hasTitansIre = EquipmentChecker.hasTitansIre(player);
        // 攻撃力 +1.5
        class_1324 titansAttackAttr = player.method_5996(class_5134.field_23721);
        // Titan's Ire adds +1.5 attack and +5 HP, with the usual heal on add and subtraction on
        // removal.
        if (titansAttackAttr != null) {
            class_1322 existing = titansAttackAttr.method_6199(TITANS_IRE_ATTACK_ID);
            if (hasTitansIre && existing == null) {
                titansAttackAttr.method_26835(new class_1322(TITANS_IRE_ATTACK_ID, 1.5, class_1322.class_1323.field_6328));
            } else if (!hasTitansIre && existing != null) {
                titansAttackAttr.method_6200(TITANS_IRE_ATTACK_ID);
            }
        }
        // HP +5
        class_1324 titansHpAttr = player.method_5996(class_5134.field_23716);
        if (titansHpAttr != null) {
            class_1322 existingHp = titansHpAttr.method_6199(TITANS_IRE_HP_ID);
            if (hasTitansIre && existingHp == null) {
                titansHpAttr.method_26835(new class_1322(TITANS_IRE_HP_ID, 5.0, class_1322.class_1323.field_6328));
                player.method_6025(5f);
            } else if (!hasTitansIre && existingHp != null) {
                float hpBefore = player.method_6032();
                titansHpAttr.method_6200(TITANS_IRE_HP_ID);
                if (hpBefore > 5f) player.method_6033(hpBefore - 5f);
            }
        }
    }

    // 周囲3ブロックに他の生存プレイヤーがいないか判定
    @Unique
    private boolean isPlayerAlone(class_1657 player) {
        // Searches for class_1657 entities within the bounding box grown by 3 blocks, excluding
        // the player itself and any for which method_5805 is false. Mobs and other non-player
        // entities do not count against being alone.
        List<class_1657> nearbyPlayers = player.method_73183().method_8390(
                class_1657.class,
                player.method_5829().method_1014(3.0),
                p -> p != player && p.method_5805()
        );
        // An empty result means no other matching player was found, so the caller grants the alone
        // bonuses.
        return nearbyPlayers.isEmpty();
    }

    // Liandry's Torment：周囲100ブロックの生物を更新
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickLiandrysTorment(CallbackInfo ci) {
        // Each living entity within 100 blocks of this player is passed to LiandrysTormentTracker
        // on every server tick, whether or not this player wears the item. An entity near two
        // players is passed to the tracker twice in the same tick.
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        player.method_73183().method_8335(player, player.method_5829().method_1014(100.0))
                .forEach(entity -> {
                    if (entity instanceof class_1309 living) {
                        LiandrysTormentTracker.tick(living, player.method_73183().method_75260());
                    }
                });
    }

    // Kegs Convergence のステータスとオーラダメージ処理
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickKegsConvergence(CallbackInfo ci) {
        // Kegs Convergence: +6 HP, +5 armor and +5 toughness while worn, plus an aura that damages
        // nearby living entities while the tracker reports it active.
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        long currentTick = player.method_73183().method_75260();
        
        // HP +6
        boolean hasKegs = EquipmentChecker.hasKegsConvergence(player);
        // HP follows the usual pattern: add with a heal of 6, and on removal take 6 off current
        // health when it is above 6.
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr != null) {
            class_1322 existingHp = hpAttr.method_6199(KEGS_CONVERGENCE_HP_ID);
            if (hasKegs && existingHp == null) {
                hpAttr.method_26835(new class_1322(KEGS_CONVERGENCE_HP_ID, 6.0, class_1322.class_1323.field_6328));
                player.method_6025(6f);
            } else if (!hasKegs && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttr.method_6200(KEGS_CONVERGENCE_HP_ID);
                if (hpBefore > 6f) player.method_6033(hpBefore - 6f);
            }
        }
        
        // 防御 +5
        class_1324 armorAttribute = player.method_5996(class_5134.field_23724);
        if (armorAttribute != null) {
            class_1322 existingArmor = armorAttribute.method_6199(KEGS_CONVERGENCE_ARMOR_ID);
            if (hasKegs && existingArmor == null) {
                armorAttribute.method_26835(new class_1322(KEGS_CONVERGENCE_ARMOR_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasKegs && existingArmor != null) {
                armorAttribute.method_6200(KEGS_CONVERGENCE_ARMOR_ID);
            }
        }
        
        // 防御力 +5
        class_1324 toughnessAttr = player.method_5996(class_5134.field_23725);
        if (toughnessAttr != null) {
            class_1322 existingToughness = toughnessAttr.method_6199(KEGS_CONVERGENCE_TOUGHNESS_ID);
            if (hasKegs && existingToughness == null) {
                toughnessAttr.method_26835(new class_1322(KEGS_CONVERGENCE_TOUGHNESS_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasKegs && existingToughness != null) {
                toughnessAttr.method_6200(KEGS_CONVERGENCE_TOUGHNESS_ID);
            }
        }
        
        if (hasKegs) {
            KegsConvergenceTracker.tick(player.method_5667(), player.method_5624(), currentTick);
            // Two tracker gates apply: the aura must be active, and shouldDealDamage decides which
            // ticks within it actually hit.
            if (KegsConvergenceTracker.isAuraActive(player.method_5667(), currentTick)) {
                // 周囲3ブロックにダメージ
                if (KegsConvergenceTracker.shouldDealDamage(player.method_5667(), currentTick)) {
                    class_1282 damageSource = player.method_48923().method_48831();
                    player.method_73183().method_8335(player, player.method_5829().method_1014(3.0))
                            .forEach(entity -> {
                                // Unlike Sunfire Aegis, every living entity in range except the
                                // player is hit, not only hostile mobs; each takes a fixed 5
                                // damage.
                                if (entity instanceof class_1309 living && entity != player) {
                                    if (player.method_73183() instanceof class_3218 level) {
                                        living.method_64397(level, damageSource, 5.0f);
                                    }
                                }
                            });

                    // 赤色パーティクルを生成
                    class_3218 serverLevel = (class_3218) player.method_73183();
                    // The cast to class_3218 here has no instanceof check; it relies on the client
                    // check at the top of the method. Particles spread over a 6×6 area and up to 2
                    // blocks above the player's feet.
                    Random random = new Random();
                    for (int i = 0; i < 10; i++) {
                        double offsetX = (random.nextDouble() - 0.5) * 6.0;
                        double offsetY = random.nextDouble() * 2.0;
                        double offsetZ = (random.nextDouble() - 0.5) * 6.0;
                        serverLevel.method_65096(
                            new class_2390(0xFF0000, 1.0f),
                            player.method_23317() + offsetX,
                            player.method_23318() + offsetY,
                            player.method_23321() + offsetZ,
                            1,
                            0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
            }
        } else {
            // Dropping the tracker entry when unequipped means re-equipping starts Kegs from the
            // tracker's initial state.
            KegsConvergenceTracker.removePlayer(player.method_5667());
        }
    }

    // Lord Dominik's Regards のtick処理
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickLordDominiksRegards(CallbackInfo ci) {
        // Lord Dominik's Regards adds only a flat +3 attack while worn and removes it otherwise.
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        boolean hasLordDominiks = EquipmentChecker.hasLordDominiksRegards(player);
        
        // 攻撃力 +3
        class_1324 attackAttr = player.method_5996(class_5134.field_23721);
        if (attackAttr != null) {
            class_1322 existing = attackAttr.method_6199(LORD_DOMINIKS_ATTACK_ID);
            if (hasLordDominiks && existing == null) {
                attackAttr.method_26835(new class_1322(LORD_DOMINIKS_ATTACK_ID, 3.0, class_1322.class_1323.field_6328));
            } else if (!hasLordDominiks && existing != null) {
                attackAttr.method_6200(LORD_DOMINIKS_ATTACK_ID);
            }
        }
    }

    // Edge of Night tick処理
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickEdgeOfNight(CallbackInfo ci) {
        // Edge of Night adds +4 HP and +2.5 attack; its spell-shield charge is consumed in
        // belriNor$playerDefenderShield.
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        boolean hasEdgeOfNight = EquipmentChecker.hasEdgeOfNight(player);
        long currentTick = player.method_73183().method_75260();

        // HP +4
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr != null) {
            class_1322 existingHp = hpAttr.method_6199(EDGE_OF_NIGHT_HP_ID);
            if (hasEdgeOfNight && existingHp == null) {
                hpAttr.method_26835(new class_1322(EDGE_OF_NIGHT_HP_ID, 4.0, class_1322.class_1323.field_6328));
                player.method_6025(4f);
            } else if (!hasEdgeOfNight && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttr.method_6200(EDGE_OF_NIGHT_HP_ID);
                if (hpBefore > 4f) player.method_6033(hpBefore - 4f);
            }
        }

        // 攻撃力 +2.5
        class_1324 attackAttr = player.method_5996(class_5134.field_23721);
        if (attackAttr != null) {
            class_1322 existingAttack = attackAttr.method_6199(EDGE_OF_NIGHT_ATTACK_ID);
            if (hasEdgeOfNight && existingAttack == null) {
                attackAttr.method_26835(new class_1322(EDGE_OF_NIGHT_ATTACK_ID, 2.5, class_1322.class_1323.field_6328));
            } else if (!hasEdgeOfNight && existingAttack != null) {
                attackAttr.method_6200(EDGE_OF_NIGHT_ATTACK_ID);
            }
        }

        // 毎秒クライアントに同期
        if (currentTick % 20 == 0) {
            // Edge of Night state is sent to clients once every 20 world ticks rather than every
            // tick, unlike the shield and cooldown syncs in the other handler.
            ModNetworking.syncEdgeOfNight(player);
        }
    }

    // Implementer - 常時攻撃力+9%、効果中はHP/攻撃力/防御/防御力+25%
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickImplementer(CallbackInfo ci) {
        // Implementer always adds a 9% attack multiplier while worn, and while its effect is
        // active adds flat bonuses equal to 25% of HP, attack, armor and toughness. The bonuses
        // are computed every tick but only written when the modifier is missing, so each keeps the
        // value from the tick it was added.
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        boolean hasImplementer = EquipmentChecker.hasImplementer(player);
        long currentTick = player.method_73183().method_75260();

        if (hasImplementer) {
            // isActive comes from ImplementerTracker and decides whether the four flat bonuses are
            // added or removed on this tick.
            boolean isActive = ImplementerTracker.isEffectActive(player.method_5667(), currentTick);
            
            class_1324 baseHpAttr = player.method_5996(class_5134.field_23716);
            class_1324 baseAttackAttr = player.method_5996(class_5134.field_23721);
            class_1324 baseArmorAttr = player.method_5996(class_5134.field_23724);
            class_1324 baseToughnessAttr = player.method_5996(class_5134.field_23725);
            
            // HP・攻撃力は基本値、防御・防御力は現在値の25%
            double hpBonus = baseHpAttr != null ? baseHpAttr.method_6201() * 0.25 : 0.0;
            // Example: base max HP 20 gives hpBonus 5, base attack 1 gives 0.25, and current armor
            // 20 gives 5. Armor and toughness use the current value, so other equipment's
            // modifiers raise those two bonuses.
            double attackBonus = baseAttackAttr != null ? baseAttackAttr.method_6201() * 0.25 : 0.0;
            double armorBonus = baseArmorAttr != null ? baseArmorAttr.method_6194() * 0.25 : 0.0;
            double toughnessBonus = baseToughnessAttr != null ? baseToughnessAttr.method_6194() * 0.25 : 0.0;
            
            // 常時攻撃力+9%
            if (baseAttackAttr != null) {
                class_1322 existingDamageBonus = baseAttackAttr.method_6199(IMPLEMENTER_DAMAGE_BONUS_ID);
                if (existingDamageBonus == null) {
                    // Stays on for as long as the item is worn, independent of isActive. It is
                    // removed only in the unequipped branch below.
                    baseAttackAttr.method_26835(new class_1322(IMPLEMENTER_DAMAGE_BONUS_ID, 0.09, class_1322.class_1323.field_6330));
                }
            }
            
            // While active, the HP bonus is added with a matching heal; the amount stays fixed at
            // whatever hpBonus was when it was added.
            if (baseHpAttr != null) {
                class_1322 existing = baseHpAttr.method_6199(IMPLEMENTER_HP_ID);
                if (isActive) {
                    // 効果中: HP +25% を追加
                    if (existing == null) {
                        baseHpAttr.method_26835(new class_1322(IMPLEMENTER_HP_ID, hpBonus, class_1322.class_1323.field_6328));
                        player.method_6025((float)hpBonus);
                    }
                } else {
                    // 効果終了時: HP 修飾子を削除
                    if (existing != null) {
                        float hpBefore = player.method_6032();
                        baseHpAttr.method_6200(IMPLEMENTER_HP_ID);
                        // 増えた分のHPを差し引く
                        if (hpBefore > hpBonus) {
                            // Here the subtracted amount is this tick's hpBonus, whereas the
                            // unequipped branch below subtracts the value actually stored
                            // in the modifier.
                            player.method_6033(hpBefore - (float)hpBonus);
                        }
                    }
                }
            }
            
            // 攻撃力修飾子
            if (baseAttackAttr != null) {
                // The attack, armor and toughness bonuses follow isActive with no health
                // adjustment.
                class_1322 existing = baseAttackAttr.method_6199(IMPLEMENTER_ATTACK_ID);
                if (isActive) {
                    if (existing == null) {
                        baseAttackAttr.method_26835(new class_1322(IMPLEMENTER_ATTACK_ID, attackBonus, class_1322.class_1323.field_6328));
                    }
                } else {
                    if (existing != null) {
                        baseAttackAttr.method_6200(IMPLEMENTER_ATTACK_ID);
                    }
                }
            }
            
            // 防御修飾子
            if (baseArmorAttr != null) {
                class_1322 existing = baseArmorAttr.method_6199(IMPLEMENTER_ARMOR_ID);
                if (isActive) {
                    if (existing == null) {
                        baseArmorAttr.method_26835(new class_1322(IMPLEMENTER_ARMOR_ID, armorBonus, class_1322.class_1323.field_6328));
                    }
                } else {
                    if (existing != null) {
                        baseArmorAttr.method_6200(IMPLEMENTER_ARMOR_ID);
                    }
                }
            }
            
            // 防御力修飾子
            if (baseToughnessAttr != null) {
                class_1322 existing = baseToughnessAttr.method_6199(IMPLEMENTER_TOUGHNESS_ID);
                if (isActive) {
                    if (existing == null) {
                        baseToughnessAttr.method_26835(new class_1322(IMPLEMENTER_TOUGHNESS_ID, toughnessBonus, class_1322.class_1323.field_6328));
                    }
                } else {
                    if (existing != null) {
                        baseToughnessAttr.method_6200(IMPLEMENTER_TOUGHNESS_ID);
                    }
                }
            }
        } else {
            // Implementer非装備時は全ての修飾子を削除
            class_1324 baseHpAttr = player.method_5996(class_5134.field_23716);
            // All five Implementer modifiers are removed when the item is absent, including the
            // permanent 9% multiplier.
            class_1324 baseAttackAttr = player.method_5996(class_5134.field_23721);
            class_1324 baseArmorAttr = player.method_5996(class_5134.field_23724);
            class_1324 baseToughnessAttr = player.method_5996(class_5134.field_23725);
            
            if (baseHpAttr != null && baseHpAttr.method_6199(IMPLEMENTER_HP_ID) != null) {
                float hpBefore = player.method_6032();
                // Reads the stored amount before removing it, so the health taken off matches what
                // was actually added, e.g. a stored 5 turns 25 health into 20.
                double hpBonus = baseHpAttr.method_6199(IMPLEMENTER_HP_ID).comp_2449();
                baseHpAttr.method_6200(IMPLEMENTER_HP_ID);
                if (hpBefore > hpBonus) {
                    player.method_6033(hpBefore - (float)hpBonus);
                }
            }
            if (baseAttackAttr != null && baseAttackAttr.method_6199(IMPLEMENTER_ATTACK_ID) != null) {
                baseAttackAttr.method_6200(IMPLEMENTER_ATTACK_ID);
            }
            if (baseArmorAttr != null && baseArmorAttr.method_6199(IMPLEMENTER_ARMOR_ID) != null) {
                baseArmorAttr.method_6200(IMPLEMENTER_ARMOR_ID);
            }
            if (baseToughnessAttr != null && baseToughnessAttr.method_6199(IMPLEMENTER_TOUGHNESS_ID) != null) {
                baseToughnessAttr.method_6200(IMPLEMENTER_TOUGHNESS_ID);
            }
            if (baseAttackAttr != null && baseAttackAttr.method_6199(IMPLEMENTER_DAMAGE_BONUS_ID) != null) {
                baseAttackAttr.method_6200(IMPLEMENTER_DAMAGE_BONUS_ID);
            }
        }

        // Heartsteel - 装備解除時はスタック分の基本HPを差し引く
        boolean hasHeartsteel = EquipmentChecker.hasHeartsteel(player);
        // Stacks are read from HeartsteelTracker before the equipped flag is touched, so the
        // unequip branch works with the count held while the item was worn.
        float heartsteelStacks = HeartsteelTracker.getStacks(player.method_5667());
        
        if (hasHeartsteel) {
            HeartsteelTracker.setEquipped(player.method_5667(), true);
        } else {
            // 装備中だった場合のみ、スタック分を戻す
            if (heartsteelStacks > 0.0f && HeartsteelTracker.isEquipped(player.method_5667())) {
                // Runs only when stacks are positive and the tracker still says equipped;
                // setEquipped(false) afterwards stops the same stacks from being subtracted again
                // on later ticks.
                class_1324 hpAttr = player.method_5996(class_5134.field_23716);
                if (hpAttr != null) {
                    float hpBefore = player.method_6032();
                    // The stacks are removed from the base value itself, not from a modifier: base
                    // 26 with 6 stacks becomes 20, and current health drops by 6 when it is above
                    // 6.
                    hpAttr.method_6192(hpAttr.method_6201() - heartsteelStacks);
                    if (hpBefore > heartsteelStacks) {
                        player.method_6033(hpBefore - heartsteelStacks);
                    }
                }
                HeartsteelTracker.setEquipped(player.method_5667(), false);
            }
        }
    }

    /**
     * Sunfire Aegis: +3 HP and +5 armor while worn, and every 20 world ticks a pulse that damages
     * nearby hostile mobs and shows orange particles.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void belriNor$tickSunfireAegis(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        if (player.method_73183().method_8608()) return;

        boolean hasSunfireAegis = EquipmentChecker.hasSunfireAegis(player);
        long currentTick = player.method_73183().method_75260();

        // HP +3
        class_1324 hpAttr = player.method_5996(class_5134.field_23716);
        if (hpAttr != null) {
            // The identifiers are built locally per tick; identifier equality lets the lookup find
            // the modifier added on earlier ticks.
            class_2960 SUNFIRE_AEGIS_HP_ID = class_2960.method_60655("lol_e", "sunfire_aegis_hp");
            class_1322 existingHp = hpAttr.method_6199(SUNFIRE_AEGIS_HP_ID);
            if (hasSunfireAegis && existingHp == null) {
                hpAttr.method_26835(new class_1322(SUNFIRE_AEGIS_HP_ID, 3.0, class_1322.class_1323.field_6328));
                player.method_6025(3f);
            } else if (!hasSunfireAegis && existingHp != null) {
                float hpBefore = player.method_6032();
                hpAttr.method_6200(SUNFIRE_AEGIS_HP_ID);
                if (hpBefore > 3f) player.method_6033(hpBefore - 3f);
            }
        }

        // アーマー +5
        class_1324 armorAttribute = player.method_5996(class_5134.field_23724);
        if (armorAttribute != null) {
            class_2960 SUNFIRE_AEGIS_ARMOR_ID = class_2960.method_60655("lol_e", "sunfire_aegis_armor");
            class_1322 existingArmor = armorAttribute.method_6199(SUNFIRE_AEGIS_ARMOR_ID);
            if (hasSunfireAegis && existingArmor == null) {
                armorAttribute.method_26835(new class_1322(SUNFIRE_AEGIS_ARMOR_ID, 5.0, class_1322.class_1323.field_6328));
            } else if (!hasSunfireAegis && existingArmor != null) {
                armorAttribute.method_6200(SUNFIRE_AEGIS_ARMOR_ID);
            }
        }

        // 毎秒周囲3ブロック内の敵対MOBに最大HP1%（最低1）のダメージ
        if (hasSunfireAegis && (currentTick % 20 == 0)) {
            // The pulse fires on world ticks divisible by 20 and uses the same source kind as
            // Redemption and Kegs, taken from method_48923.
            class_1282 damageSource = player.method_48923().method_48831();
            player.method_73183().method_8335(player, player.method_5829().method_1014(3.0))
                    .forEach(entity -> {
                        if (entity instanceof class_1309 living && entity != player) {
                            // 敵対MOBのみにダメージ
                            if (living.method_5864().method_5891() == class_1311.field_6302) {
                                // Damage is 1% of the target's max health with a floor of 1: a
                                // 20-health mob takes 1 (0.2 raised to 1), a 300-health mob takes
                                // 3.
                                float baseDamage = 1.0f;
                                float percentDamage = living.method_6063() * 0.01f;
                                float totalDamage = Math.max(baseDamage, percentDamage);
                                if (player.method_73183() instanceof class_3218 level) {
                                    living.method_64397(level, damageSource, totalDamage);
                                }
                            }
                        }
                    });

            // オレンジ色パーティクル（1秒毎に1回表示）
            if (player.method_73183() instanceof class_3218 serverLevel) {
                // Fifteen particles are scattered over a 6×6 area at foot level plus 0.1, matching
                // the 3-block expansion of the damage search box.
                Random random = new Random();
                for (int i = 0; i < 15; i++) {
                    double offsetX = (random.nextDouble() - 0.5) * 6.0;
                    double offsetZ = (random.nextDouble() - 0.5) * 6.0;
                    serverLevel.method_65096(
                        new class_2390(0xFF6600, 1.0f),  // オレンジ色
                        player.method_23317() + offsetX,
                        player.method_23318() + 0.1,
                        player.method_23321() + offsetZ,
                        1,
                        0.0, 0.0, 0.0, 0.0
                    );
                }
            }
        }
    }

    // Voltaic Cyclosword：スプリント中の消耗を50%軽減
    @ModifyVariable(
        method = "method_7322",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private float belriNor$modifyExhaustion(float exhaustion) {
        // Rewrites the first float argument of method_7322 before its body runs: while sprinting
        // with Voltaic Cyclosword worn, each exhaustion amount is halved, e.g. 0.1 becomes 0.05.
        // This handler has no client check, so it applies on whichever side calls method_7322.
        class_1657 player = (class_1657) (Object) this;
        if (player.method_5624() && EquipmentChecker.hasVoltaicCyclosword(player)) {
            return exhaustion * 0.5f;
        }
        return exhaustion;
    }

}
