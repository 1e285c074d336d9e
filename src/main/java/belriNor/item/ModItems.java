/*
 * Creates a fixed list of items, each a BelriNorItem, during static initialization of ModItems,
 * and keeps each registered object in a public static field for other code to compare stacks
 * against. Every field calls the private register helper. The helper makes an id from the path
 * through BelriNorMod.id, builds a registry key for field_41178, attaches that key to the settings
 * and registers the new item under the id. The tooltip keys are separate string literals written
 * next to each path, and one field passes null.
 */
package belriNor.item;

import belriNor.BelriNorMod;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * Every item in the mod. Each field is registered when this class initializes, in the order the
 * fields are declared, and each one is a BelriNorItem. The first argument is the registry
 * path, and each tooltip key is built from that same path.
 */
public class ModItems {

    // ==================== 核心物品 ====================
    public static final class_1792 BLOODTHIRSTER = register("bloodthirster",
            new class_1792.class_1793().method_7889(1), "item.lol_e.bloodthirster.tooltip");
    /**
     * Registration runs inside the field initializer, so the first access to any field of this
     * class, from anywhere, registers every field in one pass, in declaration order.
     */
    public static final class_1792 INFINITY_EDGE = register("infinity_edge",
            new class_1792.class_1793().method_7889(1), "item.lol_e.infinity_edge.tooltip");
    public static final class_1792 QUICKSILVER = register("quicksilver",
            new class_1792.class_1793().method_7889(1), "item.lol_e.quicksilver.tooltip");
    public static final class_1792 SPIRIT_VISAGE = register("spirit_visage",
            new class_1792.class_1793().method_7889(1), "item.lol_e.spirit_visage.tooltip");
    public static final class_1792 ADAPTIVE_HELM = register("adaptive_helm",
            new class_1792.class_1793().method_7889(1), "item.lol_e.adaptive_helm.tooltip");
    public static final class_1792 GUINSOOS_RAGEBLADE = register("guinsoos_rageblade",
            new class_1792.class_1793().method_7889(1), "item.lol_e.guinsoos_rageblade.tooltip");
    /**
     * The path and the tooltip key are two independent literals; changing "collector" in one place
     * leaves the other as it was.
     */
    public static final class_1792 COLLECTOR = register("collector",
            new class_1792.class_1793().method_7889(1), "item.lol_e.collector.tooltip");
    public static final class_1792 REALM_BOW = register("realm_bow",
            new class_1792.class_1793().method_7889(1), "item.lol_e.realm_bow.tooltip");
    public static final class_1792 DUSK_DAWN = register("dusk_dawn",
            new class_1792.class_1793().method_7889(1), "item.lol_e.dusk_dawn.tooltip");
    public static final class_1792 STERAKS_GAGE = register("steraks_gage",
            new class_1792.class_1793().method_7889(1), "item.lol_e.steraks_gage.tooltip");
    public static final class_1792 FROZEN_HEART = register("frozen_heart",
            new class_1792.class_1793().method_7889(1), "item.lol_e.frozen_heart.tooltip");
    /**
     * Each field builds its own settings chain ending in method_7889(1), so no settings instance
     * is shared between two register calls.
     */
    public static final class_1792 ZHONYAS_HOURGLASS = register("zhonyas_hourglass",
            new class_1792.class_1793().method_7889(1), "item.lol_e.zhonyas_hourglass.tooltip");
    public static final class_1792 AXIOM_ARC = register("axiom_arc",
            new class_1792.class_1793().method_7889(1), "item.lol_e.axiom_arc.tooltip");
    public static final class_1792 LICH_BANE = register("lich_bane",
            new class_1792.class_1793().method_7889(1), "item.lol_e.lich_bane.tooltip");
    public static final class_1792 MAW_OF_MALMORTIUS = register("maw_of_malmortius",
            new class_1792.class_1793().method_7889(1), "item.lol_e.maw_of_malmortius.tooltip");
    public static final class_1792 HORIZON_FOCUS = register("horizon_focus",
            new class_1792.class_1793().method_7889(1), "item.lol_e.horizon_focus.tooltip");
    /**
     * BelriNorItem checks a stack against this field to add the live stack-count line.
     * Renaming or removing it changes that tooltip code as well.
     */
    public static final class_1792 HUBRIS = register("hubris",
            new class_1792.class_1793().method_7889(1), "item.lol_e.hubris.tooltip");
    /**
     * No readout in BelriNorItem checks this field, so its tooltip is the wrapped description
     * plus, at most, the cooldown status line.
     */
    public static final class_1792 TRINITY_FORCE = register("trinity_force",
            new class_1792.class_1793().method_7889(1), "item.lol_e.trinity_force.tooltip");
    public static final class_1792 IMMORTAL_SHIELDBOW = register("immortal_shieldbow",
            new class_1792.class_1793().method_7889(1), "item.lol_e.immortal_shieldbow.tooltip");
    public static final class_1792 DEAD_MANS_PLATE = register("dead_mans_plate",
            new class_1792.class_1793().method_7889(1), "item.lol_e.dead_mans_plate.tooltip");
    public static final class_1792 PROFANE_HYDRA = register("profane_hydra",
            new class_1792.class_1793().method_7889(1), "item.lol_e.profane_hydra.tooltip");
    public static final class_1792 LIANDRYS_TORMENT = register("liandrys_torment",
            new class_1792.class_1793().method_7889(1), "item.lol_e.liandrys_torment.tooltip");
    public static final class_1792 RANDUINS_OMEN = register("randuins_omen",
            new class_1792.class_1793().method_7889(1), "item.lol_e.randuins_omen.tooltip");
    /**
     * A translation entry must match "item.lol_e.ice_pulse_gauntlet.tooltip" exactly, or the text
     * found for the key is what gets wrapped and shown.
     */
    public static final class_1792 ICE_PULSE_GAUNTLET = register("ice_pulse_gauntlet",
            new class_1792.class_1793().method_7889(1), "item.lol_e.ice_pulse_gauntlet.tooltip");
    public static final class_1792 RUNAANS_HURRICANE = register("runaans_hurricane",
            new class_1792.class_1793().method_7889(1), "item.lol_e.runaans_hurricane.tooltip");
    public static final class_1792 LUDENS_ECHO = register("ludens_echo",
            new class_1792.class_1793().method_7889(1), "item.lol_e.ludens_echo.tooltip");
    public static final class_1792 PROTOPLASMIC_BELT = register("protoplasmic_belt",
            new class_1792.class_1793().method_7889(1), "item.lol_e.protoplasmic_belt.tooltip");
    public static final class_1792 KEGS_CONVERGENCE = register("kegs_convergence",
            new class_1792.class_1793().method_7889(1), "item.lol_e.kegs_convergence.tooltip");
    /**
     * The longest path in the list. Ids and keys are built from it unchanged, so any rename must
     * update every place that refers to this id by string.
     */
    public static final class_1792 LORD_DOMINIKS_REGARDS = register("lord_dominiks_regards",
            new class_1792.class_1793().method_7889(1), "item.lol_e.lord_dominiks_regards.tooltip");

    // ==================== 暗影之剑物品 ====================
    public static final class_1792 EDGE_OF_NIGHT = register("edge_of_night",
            new class_1792.class_1793().method_7889(1), "item.lol_e.edge_of_night.tooltip");
    /**
     * With a null key, BelriNorItem skips the description entirely. No readout checks this field
     * either, so the status line is the only thing this item can add.
     */
    public static final class_1792 EDGE_OF_NIGHT_SHIELD = register("edge_of_night_shield",
            new class_1792.class_1793().method_7889(1), null);
    /**
     * Declared after the shield, so it is registered after it. Moving fields changes the
     * registration order of the items that follow.
     */
    public static final class_1792 IMPLEMENTER = register("implementer",
            new class_1792.class_1793().method_7889(1), "item.lol_e.implementer.tooltip");

    // ==================== 新增物品 ====================
    public static final class_1792 TITANIC_HYDRA = register("titanic_hydra",
            new class_1792.class_1793().method_7889(1), "item.lol_e.titanic_hydra.tooltip");
    /**
     * Gets only the generic description and status lines, because BelriNorItem compares stacks
     * just with the fields that carry readout comments.
     */
    public static final class_1792 SHADOWFLAME = register("shadowflame",
            new class_1792.class_1793().method_7889(1), "item.lol_e.shadowflame.tooltip");
    /**
     * BelriNorItem checks a stack against this field to show the stack count.
     */
    public static final class_1792 HEARTSTEEL = register("heartsteel",
            new class_1792.class_1793().method_7889(1), "item.lol_e.heartsteel.tooltip");
    /**
     * Same pattern as its neighbours: one-argument method_7889 settings and a literal key built
     * from the same words as the path.
     */
    public static final class_1792 REDEMPTION = register("redemption",
            new class_1792.class_1793().method_7889(1), "item.lol_e.redemption.tooltip");
    /**
     * Registered between HEARTSTEEL and RAVENOUS_HYDRA. Registration order does not affect which
     * tooltip readout an item gets; that depends only on the field reference.
     */
    public static final class_1792 STATIKK_SHIV = register("statikk_shiv",
            new class_1792.class_1793().method_7889(1), "item.lol_e.statikk_shiv.tooltip");
    /**
     * BelriNorItem checks a stack against this field to show the extra lifesteal and the time
     * left.
     */
    public static final class_1792 RAVENOUS_HYDRA = register("ravenous_hydra",
            new class_1792.class_1793().method_7889(1), "item.lol_e.ravenous_hydra.tooltip");
    /**
     * BelriNorItem checks a stack against this field to show the reduction percent.
     */
    public static final class_1792 UNENDING_DESPAIR = register("unending_despair",
            new class_1792.class_1793().method_7889(1), "item.lol_e.unending_despair.tooltip");
    /**
     * Like every other field here, the value is whatever method_10230 returned from register, not
     * the BelriNorItem instance kept separately.
     */
    public static final class_1792 SUNFIRE_AEGIS = register("sunfire_aegis",
            new class_1792.class_1793().method_7889(1), "item.lol_e.sunfire_aegis.tooltip");
    /**
     * The registry key is derived inside register from the "eclipse" id, so no key needs to be
     * declared for it here.
     */
    public static final class_1792 ECLIPSE = register("eclipse",
            new class_1792.class_1793().method_7889(1), "item.lol_e.eclipse.tooltip");
    /**
     * BelriNorItem checks a stack against this field to show the stacked and total percents.
     */
    public static final class_1792 MEJAIS_SOULSTEALER = register("mejais_soulstealer",
            new class_1792.class_1793().method_7889(1), "item.lol_e.mejais_soulstealer.tooltip");
    /**
     * The path uses "death_dance" with no possessive; the key copies it exactly, as the
     * translation file must.
     */
    public static final class_1792 DEATH_DANCE = register("death_dance",
            new class_1792.class_1793().method_7889(1), "item.lol_e.death_dance.tooltip");
    public static final class_1792 FLOWING_STAFF = register("flowing_staff",
            new class_1792.class_1793().method_7889(1), "item.lol_e.flowing_staff.tooltip");
    public static final class_1792 MOONSTONE_RENEWER = register("moonstone_renewer",
            new class_1792.class_1793().method_7889(1), "item.lol_e.moonstone_renewer.tooltip");
    /**
     * The path includes digits ("c44"); the same string is used for the id and inside the tooltip
     * key.
     */
    public static final class_1792 HEXTECH_LENS_C44 = register("hextech_lens_c44",
            new class_1792.class_1793().method_7889(1), "item.lol_e.hextech_lens_c44.tooltip");
    public static final class_1792 KRAKEN_SLAYER = register("kraken_slayer",
            new class_1792.class_1793().method_7889(1), "item.lol_e.kraken_slayer.tooltip");
    /**
     * Adding a readout for this item would need a new branch in BelriNorItem that compares the
     * stack with this field.
     */
    public static final class_1792 ABYSSAL_MASK = register("abyssal_mask",
            new class_1792.class_1793().method_7889(1), "item.lol_e.abyssal_mask.tooltip");
    public static final class_1792 RABADONS_DEATHCAP = register("rabadons_deathcap",
            new class_1792.class_1793().method_7889(1), "item.lol_e.rabadons_deathcap.tooltip");
    public static final class_1792 IMMOLATION = register("immolation",
            new class_1792.class_1793().method_7889(1), "item.lol_e.immolation.tooltip");

    /**
     * The fields from here on are registered after IMMOLATION, continuing the single
     * declaration-order pass.
     */
    public static final class_1792 WARMOGS_ARMOR = register("warmogs_armor",
            new class_1792.class_1793().method_7889(1), "item.lol_e.warmogs_armor.tooltip");
    public static final class_1792 RYLAIS_CRYSTAL_SCEPTER = register("rylais_crystal_scepter",
            new class_1792.class_1793().method_7889(1), "item.lol_e.rylais_crystal_scepter.tooltip");
    public static final class_1792 VOLTAIC_CYCLOSWORD = register("voltaic_cyclosword",
            new class_1792.class_1793().method_7889(1), "item.lol_e.voltaic_cyclosword.tooltip");
    /**
     * The key built in register pairs the registry key from method_46765 with
     * BelriNorMod.id("rapid_firecannon"), and the same id is passed to method_10230.
     */
    public static final class_1792 RAPID_FIRECANNON = register("rapid_firecannon",
            new class_1792.class_1793().method_7889(1), "item.lol_e.rapid_firecannon.tooltip");
    public static final class_1792 HULLBREAKER = register("hullbreaker",
            new class_1792.class_1793().method_7889(1), "item.lol_e.hullbreaker.tooltip");
    public static final class_1792 BLADE_OF_THE_RUINED_KING = register("blade_of_the_ruined_king",
            new class_1792.class_1793().method_7889(1), "item.lol_e.blade_of_the_ruined_king.tooltip");
    /**
     * Only the path and key literals differ from the other plain fields. The settings, item class
     * and registry are the same for all of them.
     */
    public static final class_1792 YOUJIN_SHIJI = register("youjin_shiji",
            new class_1792.class_1793().method_7889(1), "item.lol_e.youjin_shiji.tooltip");
    public static final class_1792 NAVORI_BLADE = register("navori_blade",
            new class_1792.class_1793().method_7889(1), "item.lol_e.navori_blade.tooltip");
    public static final class_1792 FORCE_OF_NATURE = register("force_of_nature",
            new class_1792.class_1793().method_7889(1), "item.lol_e.force_of_nature.tooltip");
    public static final class_1792 THORNMAIL = register("thornmail",
            new class_1792.class_1793().method_7889(1), "item.lol_e.thornmail.tooltip");
    /**
     * A stack of this item passes none of BelriNorItem's readout checks, so no readout line is
     * added for it.
     */
    public static final class_1792 VOID_STAFF = register("void_staff",
            new class_1792.class_1793().method_7889(1), "item.lol_e.void_staff.tooltip");
    public static final class_1792 BANSHEES_VEIL = register("banshees_veil",
            new class_1792.class_1793().method_7889(1), "item.lol_e.banshees_veil.tooltip");
    /**
     * BelriNorItem checks a stack against this field to show bonus attack damage.
     */
    public static final class_1792 TITANS_IRE = register("titans_ire",
            new class_1792.class_1793().method_7889(1), "item.lol_e.titans_ire.tooltip");
    /**
     * Declared between the two readout items TITANS_IRE and BLACKFIRE_TORCH, but has no readout of
     * its own.
     */
    public static final class_1792 DAWNS_CORE = register("dawns_core",
            new class_1792.class_1793().method_7889(1), "item.lol_e.dawns_core.tooltip");
    /**
     * BelriNorItem checks a stack against this field to show the bonus percent.
     */
    public static final class_1792 BLACKFIRE_TORCH = register("blackfire_torch",
            new class_1792.class_1793().method_7889(1), "item.lol_e.blackfire_torch.tooltip");

    /**
     * The key is attached with method_63686 before the BelriNorItem is constructed, because the
     * constructor hands the settings to its super call. The object method_10230 returns under the
     * id is what the calling field stores.
     */
    private static class_1792 register(String name, class_1792.class_1793 settings, String tooltipKey) {
        // The path only names the item inside the mod's namespace chosen by BelriNorMod.id; the
        // tooltip key is never derived from it.
        class_2960 id = BelriNorMod.id(name);
        // The key names this entry inside field_41178 by combining that registry's own key, from
        // method_46765, with the same id used for registration below.
        class_5321<class_1792> key = class_5321.method_29179(class_7923.field_41178.method_46765(), id);
        return class_2378.method_10230(class_7923.field_41178, id,
                new belriNor.item.BelriNorItem(settings.method_63686(key), tooltipKey));
    }

    /**
     * Calling this loads ModItems and runs every field initializer above. A second call adds
     * nothing, because a JVM initializes a class only once.
     */
    public static void register() {
        // This forces the static fields to init
    }
}
