/*
 * Sets up the mod on both sides of play: it builds the creative-menu tab, registers content and
 * networking, and ties three persisted trackers and per-player join handling to server events.
 * Tracker state is loaded from the world's save root once a server has started and written back
 * while it is stopping, so it is held only between those two events. On each join, shield and
 * Sterak's state for that player is dropped, while Heartsteel stacks, which persist, are turned
 * back into bonus max health. The tab is built when the class loads but only registered inside
 * onInitialize, after the content registrations.
 */
package belriNor;

import belriNor.entity.ModEntities;
import belriNor.item.ModItems;
import belriNor.network.ModNetworking;
import belriNor.util.HeartsteelTracker;
import belriNor.util.HubrisTracker;
import belriNor.util.MejaisSoulstealerTracker;
import belriNor.util.ShieldManager;
import belriNor.util.SteraksTracker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1324;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5218;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BelriNorMod implements ModInitializer {
	/**
	 * Namespace used by id() for every identifier and as the logger name; the tab's translation
	 * key uses the same lol_e prefix.
	 */
	public static final String MOD_ID = "lol_e";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * The icon and entries are passed as lambdas, so the ModItems fields are read when the game
	 * draws or fills the tab rather than when this field is built, which lets onInitialize
	 * register the items first.
	 */
	public static final class_1761 LOL_EQUIPMENT_TAB = FabricItemGroup.builder()
			.method_47320(() -> new class_1799(ModItems.BLOODTHIRSTER))
			.method_47321(class_2561.method_43471("itemGroup.lol_e.belriNor"))
			.method_47317((context, entries) -> {
				// Entries appear in the tab in exactly this order; a new item shows up in the menu
				// only if it is also added to this list.
				entries.method_45421(ModItems.BLOODTHIRSTER);
				entries.method_45421(ModItems.INFINITY_EDGE);
				entries.method_45421(ModItems.QUICKSILVER);
				entries.method_45421(ModItems.SPIRIT_VISAGE);
				entries.method_45421(ModItems.ADAPTIVE_HELM);
				entries.method_45421(ModItems.GUINSOOS_RAGEBLADE);
				entries.method_45421(ModItems.COLLECTOR);
				entries.method_45421(ModItems.REALM_BOW);
				entries.method_45421(ModItems.DUSK_DAWN);
				entries.method_45421(ModItems.STERAKS_GAGE);
				entries.method_45421(ModItems.FROZEN_HEART);
				entries.method_45421(ModItems.ZHONYAS_HOURGLASS);
				entries.method_45421(ModItems.AXIOM_ARC);
				entries.method_45421(ModItems.LICH_BANE);
				entries.method_45421(ModItems.MAW_OF_MALMORTIUS);
				entries.method_45421(ModItems.HORIZON_FOCUS);
				entries.method_45421(ModItems.HUBRIS);
				entries.method_45421(ModItems.TRINITY_FORCE);
				entries.method_45421(ModItems.IMMORTAL_SHIELDBOW);
				entries.method_45421(ModItems.DEAD_MANS_PLATE);
				entries.method_45421(ModItems.PROFANE_HYDRA);
				entries.method_45421(ModItems.LIANDRYS_TORMENT);
				entries.method_45421(ModItems.RANDUINS_OMEN);
				entries.method_45421(ModItems.ICE_PULSE_GAUNTLET);
				entries.method_45421(ModItems.RUNAANS_HURRICANE);
				entries.method_45421(ModItems.LUDENS_ECHO);
				entries.method_45421(ModItems.PROTOPLASMIC_BELT);
				entries.method_45421(ModItems.KEGS_CONVERGENCE);
				entries.method_45421(ModItems.LORD_DOMINIKS_REGARDS);
				entries.method_45421(ModItems.EDGE_OF_NIGHT);
				entries.method_45421(ModItems.IMPLEMENTER);
				entries.method_45421(ModItems.SHADOWFLAME);
				entries.method_45421(ModItems.TITANIC_HYDRA);
				entries.method_45421(ModItems.HEARTSTEEL);
				entries.method_45421(ModItems.REDEMPTION);
				entries.method_45421(ModItems.STATIKK_SHIV);
				entries.method_45421(ModItems.RAVENOUS_HYDRA);
				entries.method_45421(ModItems.UNENDING_DESPAIR);
				entries.method_45421(ModItems.SUNFIRE_AEGIS);
				entries.method_45421(ModItems.ECLIPSE);
				entries.method_45421(ModItems.MEJAIS_SOULSTEALER);
				entries.method_45421(ModItems.DEATH_DANCE);
				entries.method_45421(ModItems.FLOWING_STAFF);
				entries.method_45421(ModItems.MOONSTONE_RENEWER);
				entries.method_45421(ModItems.HEXTECH_LENS_C44);
				entries.method_45421(ModItems.KRAKEN_SLAYER);
				entries.method_45421(ModItems.ABYSSAL_MASK);
				entries.method_45421(ModItems.RABADONS_DEATHCAP);
				entries.method_45421(ModItems.IMMOLATION);
				entries.method_45421(ModItems.WARMOGS_ARMOR);
				entries.method_45421(ModItems.RYLAIS_CRYSTAL_SCEPTER);
				entries.method_45421(ModItems.VOLTAIC_CYCLOSWORD);
				entries.method_45421(ModItems.RAPID_FIRECANNON);
				entries.method_45421(ModItems.HULLBREAKER);
				entries.method_45421(ModItems.BLADE_OF_THE_RUINED_KING);
				entries.method_45421(ModItems.YOUJIN_SHIJI);
				entries.method_45421(ModItems.NAVORI_BLADE);
				entries.method_45421(ModItems.FORCE_OF_NATURE);
				entries.method_45421(ModItems.THORNMAIL);
				entries.method_45421(ModItems.VOID_STAFF);
				entries.method_45421(ModItems.BANSHEES_VEIL);
				entries.method_45421(ModItems.TITANS_IRE);
				entries.method_45421(ModItems.DAWNS_CORE);
				entries.method_45421(ModItems.BLACKFIRE_TORCH);
			})
			.method_47324();

	@Override
	public void onInitialize() {
		// Register items and entities
		ModItems.register();
		ModEntities.register();
		ModNetworking.register();

		// Register creative tab
		class_2378.method_10230(class_7923.field_44687, id("lol_equipment"), LOL_EQUIPMENT_TAB);

		// Save/load tracker data
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			// Each tracker gets the root save folder of the world that just started; what it reads
			// from there is decided inside the tracker.
			HubrisTracker.init(server.method_27050(class_5218.field_24188));
			HeartsteelTracker.init(server.method_27050(class_5218.field_24188));
			MejaisSoulstealerTracker.init(server.method_27050(class_5218.field_24188));
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// The save calls mirror the init calls one for one, so a new persisted tracker needs a
			// line in both handlers.
			HubrisTracker.save();
			HeartsteelTracker.save();
			MejaisSoulstealerTracker.save();
		});

		// Player join: clean up shields, reset transient state, reapply Heartsteel stacks
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Clear shields and SteraksTracker on join (transient state)
			ShieldManager.removePlayer(handler.method_32311().method_5667());
			SteraksTracker.reset(handler.method_32311().method_5667());

			// Reapply Heartsteel stacks (persisted state)
			java.util.UUID playerId = handler.method_32311().method_5667();
			// Stacks are a float, so fractional values such as 4.5 are kept; zero or a negative
			// value skips the attribute change and leaves max health as it was loaded.
			float stacks = HeartsteelTracker.getStacks(playerId);
			if (stacks > 0) {
				class_1324 maxHealth =
					handler.method_32311().method_5996(class_5134.field_23716);
				// The null check covers a player with no max-health attribute instance, in which
				// case the stacks are simply not applied on this join.
				if (maxHealth != null) {
					// The base is set to the attribute's default plus the stacks, so a base that was
					// saved with the stacks in it does not get them twice. For example, 20 with 4.5
					// stacks becomes 24.5 at every join.
					maxHealth.method_6192(class_5134.field_23716.comp_349().method_6169() + stacks);
				}
			}
		});

		LOGGER.info("LOL Equipment Mod initialized!");
	}

	/**
	 * Builds an identifier in the mod's namespace; for example, id("lol_equipment") gives
	 * lol_e:lol_equipment, as used for the tab here and the HUD element on the client.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}
}
