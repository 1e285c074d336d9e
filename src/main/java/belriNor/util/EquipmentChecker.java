/*
 * Answers whether a player has a given mod item in the first six slots of the
 * LolEquipmentInventory attached under LolMod.LOL_EQUIPMENT. hasEquipped does the scan. Every
 * has... method only passes one ModItems constant to it, so they all share its slot range and
 * return false when no inventory is attached. countImplementerEquipment repeats the same six-slot
 * scan but counts matches of ModItems.IMPLEMENTER instead of stopping at the first. The class
 * holds no state, so calls may come in any order and each one sees the equipment as it is at that
 * moment.
 */
package belriNor.util;

import lol.LolMod;
import lol.inventory.LolEquipmentInventory;

import belriNor.item.ModItems;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class EquipmentChecker {
    /**
     * Returns true as soon as one of slots 0 to 5 holds a stack that method_7960 does not reject
     * and method_31574 matches against item. Later slots are not read after a match, so a second
     * copy of the same item changes nothing.
     */
    public static boolean hasEquipped(class_1657 player, class_1792 item) {
        // getAttached yields null when nothing is attached under LOL_EQUIPMENT, which the next
        // line handles.
        LolEquipmentInventory equipment = player.getAttached(LolMod.LOL_EQUIPMENT);
        // A player without the attachment counts as having nothing equipped rather than failing,
        // so every wrapper below is false in that case.
        if (equipment == null) return false;

        // The bound 6 is written here and again in countImplementerEquipment. Indices 6 and above
        // are never checked, and changing the inventory size means changing both loops.
        for (int i = 0; i < 6; i++) {
            class_1799 stack = equipment.method_5438(i);
            // The method_7960 test runs first, so a stack it flags is skipped before method_31574
            // compares it with item.
            if (!stack.method_7960() && stack.method_31574(item)) {
                return true;
            }
        }
        // Reached only when none of the six slots matched.
        return false;
    }

    /**
     * Each wrapper from here down only fixes the item passed to hasEquipped. A check for another
     * item follows the same one-line pattern with its ModItems constant.
     */
    public static boolean hasFlowingStaff(class_1657 player) {
        return hasEquipped(player, ModItems.FLOWING_STAFF);
    }

    public static boolean hasMoonstoneRenewer(class_1657 player) {
        return hasEquipped(player, ModItems.MOONSTONE_RENEWER);
    }

    public static boolean hasHextechLensC44(class_1657 player) {
        return hasEquipped(player, ModItems.HEXTECH_LENS_C44);
    }

    /**
     * Reports presence only; use countImplementerEquipment when the number of copies matters.
     */
    public static boolean hasImplementer(class_1657 player) {
        return hasEquipped(player, ModItems.IMPLEMENTER);
    }

    public static boolean hasDeathDance(class_1657 player) {
        return hasEquipped(player, ModItems.DEATH_DANCE);
    }

    /**
     * Unlike hasImplementer, this counts how many of slots 0 to 5 hold ModItems.IMPLEMENTER, so
     * the result ranges from 0 to 6. For example, matches in slots 1 and 4 give 2.
     */
    public static int countImplementerEquipment(class_1657 player) {
        LolEquipmentInventory equipment = player.getAttached(LolMod.LOL_EQUIPMENT);
        // No attachment gives 0, matching the false that hasImplementer returns in the same case.
        if (equipment == null) return 0;

        int count = 0;
        for (int i = 0; i < 6; i++) {
            class_1799 stack = equipment.method_5438(i);
            // Each matching slot adds exactly one, whatever else its stack holds.
            if (!stack.method_7960() && stack.method_31574(ModItems.IMPLEMENTER)) {
                count++;
            }
        }
        // Every slot is visited even after a match, so the count covers all six.
        return count;
    }

    public static boolean hasBloodthirster(class_1657 player) {
        return hasEquipped(player, ModItems.BLOODTHIRSTER);
    }

    public static boolean hasInfinityEdge(class_1657 player) {
        return hasEquipped(player, ModItems.INFINITY_EDGE);
    }

    public static boolean hasRavenousHydra(class_1657 player) {
        return hasEquipped(player, ModItems.RAVENOUS_HYDRA);
    }

    public static boolean hasUnendingDespair(class_1657 player) {
        return hasEquipped(player, ModItems.UNENDING_DESPAIR);
    }

    public static boolean hasQuicksilver(class_1657 player) {
        return hasEquipped(player, ModItems.QUICKSILVER);
    }

    public static boolean hasStatikkShiv(class_1657 player) {
        return hasEquipped(player, ModItems.STATIKK_SHIV);
    }

    public static boolean hasRanduinsOmen(class_1657 player) {
        return hasEquipped(player, ModItems.RANDUINS_OMEN);
    }

    public static boolean hasSpiritVisage(class_1657 player) {
        return hasEquipped(player, ModItems.SPIRIT_VISAGE);
    }

    public static boolean hasAdaptiveHelm(class_1657 player) {
        return hasEquipped(player, ModItems.ADAPTIVE_HELM);
    }

    public static boolean hasGuinsoosRageblade(class_1657 player) {
        return hasEquipped(player, ModItems.GUINSOOS_RAGEBLADE);
    }

    public static boolean hasCollector(class_1657 player) {
        return hasEquipped(player, ModItems.COLLECTOR);
    }

    public static boolean hasRealmBow(class_1657 player) {
        return hasEquipped(player, ModItems.REALM_BOW);
    }

    public static boolean hasDuskDawn(class_1657 player) {
        return hasEquipped(player, ModItems.DUSK_DAWN);
    }

    public static boolean hasSteraksGage(class_1657 player) {
        return hasEquipped(player, ModItems.STERAKS_GAGE);
    }

    public static boolean hasFrozenHeart(class_1657 player) {
        return hasEquipped(player, ModItems.FROZEN_HEART);
    }

    public static boolean hasZhonyasHourglass(class_1657 player) {
        return hasEquipped(player, ModItems.ZHONYAS_HOURGLASS);
    }

    public static boolean hasAxiomArc(class_1657 player) {
        return hasEquipped(player, ModItems.AXIOM_ARC);
    }

    public static boolean hasLichBane(class_1657 player) {
        return hasEquipped(player, ModItems.LICH_BANE);
    }

    public static boolean hasMawOfMalmortius(class_1657 player) {
        return hasEquipped(player, ModItems.MAW_OF_MALMORTIUS);
    }

    public static boolean hasHorizonFocus(class_1657 player) {
        return hasEquipped(player, ModItems.HORIZON_FOCUS);
    }

    public static boolean hasHubris(class_1657 player) {
        return hasEquipped(player, ModItems.HUBRIS);
    }

    /**
     * Checks ModItems.TRINITY_FORCE; callers reach it under this method name.
     */
    public static boolean hasTriForce(class_1657 player) {
        return hasEquipped(player, ModItems.TRINITY_FORCE);
    }

    public static boolean hasImmortalShieldbow(class_1657 player) {
        return hasEquipped(player, ModItems.IMMORTAL_SHIELDBOW);
    }

    public static boolean hasDeadMansPlate(class_1657 player) {
        return hasEquipped(player, ModItems.DEAD_MANS_PLATE);
    }

    public static boolean hasProfaneHydra(class_1657 player) {
        return hasEquipped(player, ModItems.PROFANE_HYDRA);
    }

    public static boolean hasLiandrysTorment(class_1657 player) {
        return hasEquipped(player, ModItems.LIANDRYS_TORMENT);
    }

    public static boolean hasIcePulseGauntlet(class_1657 player) {
        return hasEquipped(player, ModItems.ICE_PULSE_GAUNTLET);
    }

    public static boolean hasRunaansHurricane(class_1657 player) {
        return hasEquipped(player, ModItems.RUNAANS_HURRICANE);
    }

    public static boolean hasLudensEcho(class_1657 player) {
        return hasEquipped(player, ModItems.LUDENS_ECHO);
    }

    public static boolean hasProtoplasmicBelt(class_1657 player) {
        return hasEquipped(player, ModItems.PROTOPLASMIC_BELT);
    }

    public static boolean hasKegsConvergence(class_1657 player) {
        return hasEquipped(player, ModItems.KEGS_CONVERGENCE);
    }

    public static boolean hasLordDominiksRegards(class_1657 player) {
        return hasEquipped(player, ModItems.LORD_DOMINIKS_REGARDS);
    }

    public static boolean hasEdgeOfNight(class_1657 player) {
        return hasEquipped(player, ModItems.EDGE_OF_NIGHT);
    }

    public static boolean hasTitanicHydra(class_1657 player) {
        return hasEquipped(player, ModItems.TITANIC_HYDRA);
    }

    public static boolean hasShadowflame(class_1657 player) {
        return hasEquipped(player, ModItems.SHADOWFLAME);
    }

    public static boolean hasHeartsteel(class_1657 player) {
        return hasEquipped(player, ModItems.HEARTSTEEL);
    }

    public static boolean hasRedemption(class_1657 player) {
        return hasEquipped(player, ModItems.REDEMPTION);
    }

    public static boolean hasSunfireAegis(class_1657 player) {
        return hasEquipped(player, ModItems.SUNFIRE_AEGIS);
    }

    public static boolean hasEclipse(class_1657 player) {
        return hasEquipped(player, ModItems.ECLIPSE);
    }

    public static boolean hasMejaisSoulstealer(class_1657 player) {
        return hasEquipped(player, ModItems.MEJAIS_SOULSTEALER);
    }

    public static boolean hasKrakenSlayer(class_1657 player) {
        return hasEquipped(player, ModItems.KRAKEN_SLAYER);
    }

    public static boolean hasAbyssalMask(class_1657 player) {
        return hasEquipped(player, ModItems.ABYSSAL_MASK);
    }

    public static boolean hasRabadonsDeathcap(class_1657 player) {
        return hasEquipped(player, ModItems.RABADONS_DEATHCAP);
    }

    public static boolean hasImmolation(class_1657 player) {
        return hasEquipped(player, ModItems.IMMOLATION);
    }

    public static boolean hasWarmogsArmor(class_1657 player) {
        return hasEquipped(player, ModItems.WARMOGS_ARMOR);
    }

    public static boolean hasRylaisCrystalScepter(class_1657 player) {
        return hasEquipped(player, ModItems.RYLAIS_CRYSTAL_SCEPTER);
    }

    public static boolean hasVoltaicCyclosword(class_1657 player) {
        return hasEquipped(player, ModItems.VOLTAIC_CYCLOSWORD);
    }

    public static boolean hasRapidFirecannon(class_1657 player) {
        return hasEquipped(player, ModItems.RAPID_FIRECANNON);
    }

    public static boolean hasHullbreaker(class_1657 player) {
        return hasEquipped(player, ModItems.HULLBREAKER);
    }

    public static boolean hasBladeOfTheRuinedKing(class_1657 player) {
        return hasEquipped(player, ModItems.BLADE_OF_THE_RUINED_KING);
    }

    public static boolean hasYoujinShiji(class_1657 player) {
        return hasEquipped(player, ModItems.YOUJIN_SHIJI);
    }

    public static boolean hasNavoriBlade(class_1657 player) {
        return hasEquipped(player, ModItems.NAVORI_BLADE);
    }

    public static boolean hasForceOfNature(class_1657 player) {
        return hasEquipped(player, ModItems.FORCE_OF_NATURE);
    }

    public static boolean hasThornmail(class_1657 player) {
        return hasEquipped(player, ModItems.THORNMAIL);
    }

    public static boolean hasVoidStaff(class_1657 player) {
        return hasEquipped(player, ModItems.VOID_STAFF);
    }

    public static boolean hasBansheesVeil(class_1657 player) {
        return hasEquipped(player, ModItems.BANSHEES_VEIL);
    }

    public static boolean hasTitansIre(class_1657 player) {
        return hasEquipped(player, ModItems.TITANS_IRE);
    }

    public static boolean hasDawnsCore(class_1657 player) {
        return hasEquipped(player, ModItems.DAWNS_CORE);
    }

    /**
     * As with every wrapper here, true only means the item sits in one of the six scanned slots.
     * How many copies are equipped is reported only by countImplementerEquipment, and only for
     * ModItems.IMPLEMENTER.
     */
    public static boolean hasBlackfireTorch(class_1657 player) {
        return hasEquipped(player, ModItems.BLACKFIRE_TORCH);
    }
}
