/*
 * Rolls a chance for a boss-item drop and, on success, spawns one randomly chosen item from a
 * fixed table as an item entity at the given position. The chance is 1% plus 1% for each
 * EquipmentChecker check that passes for the player, so a player's equipment raises the rate for
 * every roll. tryDropLoot is the entry point: it calls getDropChance, which calls
 * countEquippedItems, then uses the shared RANDOM once to decide success and once more to pick the
 * item. DROP_TABLE is filled once in the static block and only read afterwards.
 */
package belriNor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import belriNor.item.ModItems;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class LootDropHandler {
    /**
     * One Random instance serves both the success roll and the item pick for every call. It is
     * created without a seed, so results differ from run to run and cannot be replayed.
     */
    private static final Random RANDOM = new Random();

    // Base drop rate: 1%
    private static final float BASE_DROP_RATE = 0.01f;

    // Each equipped item adds 1%
    private static final float BONUS_PER_ITEM = 0.01f;

    // All items that can potentially drop
    private static final List<class_1792> DROP_TABLE = new ArrayList<>();

    static {
        // The static block runs once when the class is first used and fills the table with 64
        // entries. Each entry has an equal chance of being picked when a drop happens, so any one
        // item comes out in 1 of 64 successful rolls, about 1.6%. Listing an item twice would
        // double its weight, and an empty table would make nextInt throw.
        DROP_TABLE.add(ModItems.BLOODTHIRSTER);
        DROP_TABLE.add(ModItems.INFINITY_EDGE);
        DROP_TABLE.add(ModItems.QUICKSILVER);
        DROP_TABLE.add(ModItems.SPIRIT_VISAGE);
        DROP_TABLE.add(ModItems.ADAPTIVE_HELM);
        DROP_TABLE.add(ModItems.GUINSOOS_RAGEBLADE);
        DROP_TABLE.add(ModItems.COLLECTOR);
        DROP_TABLE.add(ModItems.STERAKS_GAGE);
        DROP_TABLE.add(ModItems.REALM_BOW);
        DROP_TABLE.add(ModItems.DUSK_DAWN);
        DROP_TABLE.add(ModItems.FROZEN_HEART);
        DROP_TABLE.add(ModItems.ZHONYAS_HOURGLASS);
        DROP_TABLE.add(ModItems.AXIOM_ARC);
        DROP_TABLE.add(ModItems.LICH_BANE);
        DROP_TABLE.add(ModItems.MAW_OF_MALMORTIUS);
        DROP_TABLE.add(ModItems.HORIZON_FOCUS);
        DROP_TABLE.add(ModItems.HUBRIS);
        DROP_TABLE.add(ModItems.TRINITY_FORCE);
        DROP_TABLE.add(ModItems.IMMORTAL_SHIELDBOW);
        DROP_TABLE.add(ModItems.DEAD_MANS_PLATE);
        DROP_TABLE.add(ModItems.PROFANE_HYDRA);
        DROP_TABLE.add(ModItems.LIANDRYS_TORMENT);
        DROP_TABLE.add(ModItems.RANDUINS_OMEN);
        DROP_TABLE.add(ModItems.ICE_PULSE_GAUNTLET);
        DROP_TABLE.add(ModItems.RUNAANS_HURRICANE);
        DROP_TABLE.add(ModItems.LUDENS_ECHO);
        DROP_TABLE.add(ModItems.PROTOPLASMIC_BELT);
        DROP_TABLE.add(ModItems.KEGS_CONVERGENCE);
        DROP_TABLE.add(ModItems.LORD_DOMINIKS_REGARDS);
        DROP_TABLE.add(ModItems.EDGE_OF_NIGHT);
        DROP_TABLE.add(ModItems.IMPLEMENTER);
        DROP_TABLE.add(ModItems.TITANIC_HYDRA);
        DROP_TABLE.add(ModItems.SHADOWFLAME);
        DROP_TABLE.add(ModItems.HEARTSTEEL);
        DROP_TABLE.add(ModItems.REDEMPTION);
        DROP_TABLE.add(ModItems.STATIKK_SHIV);
        DROP_TABLE.add(ModItems.RAVENOUS_HYDRA);
        DROP_TABLE.add(ModItems.UNENDING_DESPAIR);
        DROP_TABLE.add(ModItems.SUNFIRE_AEGIS);
        DROP_TABLE.add(ModItems.ECLIPSE);
        DROP_TABLE.add(ModItems.MEJAIS_SOULSTEALER);
        DROP_TABLE.add(ModItems.DEATH_DANCE);
        DROP_TABLE.add(ModItems.FLOWING_STAFF);
        DROP_TABLE.add(ModItems.MOONSTONE_RENEWER);
        DROP_TABLE.add(ModItems.HEXTECH_LENS_C44);
        DROP_TABLE.add(ModItems.KRAKEN_SLAYER);
        DROP_TABLE.add(ModItems.ABYSSAL_MASK);
        DROP_TABLE.add(ModItems.RABADONS_DEATHCAP);
        DROP_TABLE.add(ModItems.IMMOLATION);
        DROP_TABLE.add(ModItems.WARMOGS_ARMOR);
        DROP_TABLE.add(ModItems.RYLAIS_CRYSTAL_SCEPTER);
        DROP_TABLE.add(ModItems.VOLTAIC_CYCLOSWORD);
        DROP_TABLE.add(ModItems.RAPID_FIRECANNON);
        DROP_TABLE.add(ModItems.HULLBREAKER);
        DROP_TABLE.add(ModItems.BLADE_OF_THE_RUINED_KING);
        DROP_TABLE.add(ModItems.YOUJIN_SHIJI);
        DROP_TABLE.add(ModItems.NAVORI_BLADE);
        DROP_TABLE.add(ModItems.FORCE_OF_NATURE);
        DROP_TABLE.add(ModItems.THORNMAIL);
        DROP_TABLE.add(ModItems.VOID_STAFF);
        DROP_TABLE.add(ModItems.BANSHEES_VEIL);
        DROP_TABLE.add(ModItems.TITANS_IRE);
        DROP_TABLE.add(ModItems.DAWNS_CORE);
        // These entries and the checks in countEquippedItems are kept as separate lists. An item
        // added to one list neither drops nor raises the chance through the other.
        DROP_TABLE.add(ModItems.BLACKFIRE_TORCH);
    }

    /**
     * Calculates the current drop chance for a player.
     * Base: 1%, +1% per equipped boss item
     */
    public static float getDropChance(class_1657 player) {
        // Example: a player passing 3 of the checks gets 0.01 + 3 × 0.01 = 0.04, a 4% chance; a
        // player passing none gets 0.01.
        int equippedCount = countEquippedItems(player);
        // With all 64 checks passing, the chance tops out at 0.65, so it always lies between 0.01
        // and 0.65 and a drop is never certain.
        return BASE_DROP_RATE + (equippedCount * BONUS_PER_ITEM);
    }

    /**
     * Counts how many boss items the player currently has equipped,
     * as reported by EquipmentChecker
     */
    private static int countEquippedItems(class_1657 player) {
        // Each check adds at most one, so the count runs from 0 to 64 whatever the player holds.
        // The order of the checks does not matter, since they are only summed.
        int count = 0;

        // Every check runs on every call with no early exit, so each drop roll costs 64
        // EquipmentChecker calls.
        if (EquipmentChecker.hasBloodthirster(player)) count++;
        if (EquipmentChecker.hasInfinityEdge(player)) count++;
        if (EquipmentChecker.hasQuicksilver(player)) count++;
        if (EquipmentChecker.hasSpiritVisage(player)) count++;
        if (EquipmentChecker.hasAdaptiveHelm(player)) count++;
        if (EquipmentChecker.hasGuinsoosRageblade(player)) count++;
        if (EquipmentChecker.hasCollector(player)) count++;
        if (EquipmentChecker.hasSteraksGage(player)) count++;
        if (EquipmentChecker.hasRealmBow(player)) count++;
        if (EquipmentChecker.hasDuskDawn(player)) count++;
        if (EquipmentChecker.hasFrozenHeart(player)) count++;
        if (EquipmentChecker.hasZhonyasHourglass(player)) count++;
        if (EquipmentChecker.hasAxiomArc(player)) count++;
        if (EquipmentChecker.hasLichBane(player)) count++;
        if (EquipmentChecker.hasMawOfMalmortius(player)) count++;
        if (EquipmentChecker.hasHorizonFocus(player)) count++;
        if (EquipmentChecker.hasHubris(player)) count++;
        if (EquipmentChecker.hasTriForce(player)) count++;
        if (EquipmentChecker.hasImmortalShieldbow(player)) count++;
        if (EquipmentChecker.hasDeadMansPlate(player)) count++;
        if (EquipmentChecker.hasProfaneHydra(player)) count++;
        if (EquipmentChecker.hasLiandrysTorment(player)) count++;
        if (EquipmentChecker.hasRanduinsOmen(player)) count++;
        if (EquipmentChecker.hasIcePulseGauntlet(player)) count++;
        if (EquipmentChecker.hasRunaansHurricane(player)) count++;
        if (EquipmentChecker.hasLudensEcho(player)) count++;
        if (EquipmentChecker.hasProtoplasmicBelt(player)) count++;
        if (EquipmentChecker.hasKegsConvergence(player)) count++;
        if (EquipmentChecker.hasLordDominiksRegards(player)) count++;
        if (EquipmentChecker.hasEdgeOfNight(player)) count++;
        if (EquipmentChecker.hasImplementer(player)) count++;
        if (EquipmentChecker.hasTitanicHydra(player)) count++;
        if (EquipmentChecker.hasShadowflame(player)) count++;
        if (EquipmentChecker.hasHeartsteel(player)) count++;
        if (EquipmentChecker.hasRedemption(player)) count++;
        if (EquipmentChecker.hasStatikkShiv(player)) count++;
        if (EquipmentChecker.hasRavenousHydra(player)) count++;
        if (EquipmentChecker.hasUnendingDespair(player)) count++;
        if (EquipmentChecker.hasSunfireAegis(player)) count++;
        if (EquipmentChecker.hasEclipse(player)) count++;
        if (EquipmentChecker.hasMejaisSoulstealer(player)) count++;
        if (EquipmentChecker.hasDeathDance(player)) count++;
        if (EquipmentChecker.hasFlowingStaff(player)) count++;
        if (EquipmentChecker.hasMoonstoneRenewer(player)) count++;
        if (EquipmentChecker.hasHextechLensC44(player)) count++;
        if (EquipmentChecker.hasKrakenSlayer(player)) count++;
        if (EquipmentChecker.hasAbyssalMask(player)) count++;
        if (EquipmentChecker.hasRabadonsDeathcap(player)) count++;
        if (EquipmentChecker.hasImmolation(player)) count++;
        if (EquipmentChecker.hasWarmogsArmor(player)) count++;
        if (EquipmentChecker.hasRylaisCrystalScepter(player)) count++;
        if (EquipmentChecker.hasVoltaicCyclosword(player)) count++;
        if (EquipmentChecker.hasRapidFirecannon(player)) count++;
        if (EquipmentChecker.hasHullbreaker(player)) count++;
        if (EquipmentChecker.hasBladeOfTheRuinedKing(player)) count++;
        if (EquipmentChecker.hasYoujinShiji(player)) count++;
        if (EquipmentChecker.hasNavoriBlade(player)) count++;
        if (EquipmentChecker.hasForceOfNature(player)) count++;
        if (EquipmentChecker.hasThornmail(player)) count++;
        if (EquipmentChecker.hasVoidStaff(player)) count++;
        if (EquipmentChecker.hasBansheesVeil(player)) count++;
        if (EquipmentChecker.hasTitansIre(player)) count++;
        if (EquipmentChecker.hasDawnsCore(player)) count++;
        if (EquipmentChecker.hasBlackfireTorch(player)) count++;

        // The count feeds straight into getDropChance and is never stored.
        return count;
    }

    /**
     * Attempts to drop a random boss item at the specified position
     *
     * @param player The player whose equipment sets the drop chance
     * @param level  The level to spawn the item in
     * @param x      X coordinate of the drop position
     * @param y      Y coordinate of the drop position
     * @param z      Z coordinate of the drop position
     */
    public static void tryDropLoot(class_1657 player, class_1937 level, double x, double y, double z) {
        // The chance is recomputed from current equipment on every call, with nothing cached, so a
        // change of gear takes effect on the next roll.
        float chance = getDropChance(player);

        // Roll the dice
        float roll = RANDOM.nextFloat(); // 0.0 to 1.0

        // nextFloat returns a value from 0.0 up to, but not including, 1.0, and the strict
        // less-than makes the winning range exactly chance wide. At a chance of 0.04, rolls from
        // 0.0 to just under 0.04 drop an item and rolls of 0.04 and above do not.
        if (roll < chance) {
            // Select random item from drop table
            class_1792 droppedItem = DROP_TABLE.get(RANDOM.nextInt(DROP_TABLE.size()));

            // Create ItemStack and spawn item entity
            class_1799 dropStack = new class_1799(droppedItem);
            // The entity is placed at exactly x, y, z as given, with no offset or spread, and only
            // this one entity is spawned per successful roll.
            class_1542 itemEntity = new class_1542(level, x, y, z, dropStack);

            // Apply the default pickup delay
            itemEntity.method_6988();

            // Spawn in world
            level.method_8649(itemEntity);
        }
    }
}
