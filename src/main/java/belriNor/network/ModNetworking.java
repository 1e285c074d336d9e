/*
 * Registers the server-to-client payload codecs and builds per-player snapshots of item state for
 * the client: shield amounts, a set of affected entities, invulnerability and ready-shield sets,
 * and one packed cooldown record for the HUD. Each sync method reads static tracker classes keyed
 * by the player's UUID, together with a tick value taken once per call. It packs the results into
 * a payload record and sends that record only to the given player. Nothing is sent when the player
 * isn't a class_3222 instance. register must run before any sync method, because each payload type
 * needs its codec registered before it can be sent.
 */
package belriNor.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import belriNor.item.ModItems;
import belriNor.util.BansheesVeilTracker;
import belriNor.util.BlackfireTorchTracker;
import belriNor.util.EclipseTracker;
import belriNor.util.EdgeOfNightTracker;
import belriNor.util.EquipmentChecker;
import belriNor.util.FrozenHeartTracker;
import belriNor.util.HeartsteelTracker;
import belriNor.util.HorizonFocusTracker;
import belriNor.util.HubrisTracker;
import belriNor.util.ImmortalShieldbowTracker;
import belriNor.util.ImplementerTracker;
import belriNor.util.LudensEchoTracker;
import belriNor.util.MawTracker;
import belriNor.util.MejaisSoulstealerTracker;
import belriNor.util.ProtoplasmicBeltTracker;
import belriNor.util.RavenousHydraTracker;
import belriNor.util.ShieldData;
import belriNor.util.ShieldManager;
import belriNor.util.SteraksTracker;
import belriNor.util.TitansIreTracker;
import belriNor.util.UnendingDespairTracker;
import belriNor.util.ZhonyaTracker;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * 网络通信注册
 */
public class ModNetworking {
    
    /**
     * 注册所有S2C数据包
     */
    public static void register() {
        // Each registration pairs a payload type id with the codec that writes and reads it. Any
        // payload passed to ServerPlayNetworking.send below must have its type registered here
        // first.
        PayloadTypeRegistry.playS2C().register(ShieldSyncPayload.TYPE, ShieldSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FrozenHeartSyncPayload.TYPE, FrozenHeartSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ZhonyaSyncPayload.TYPE, ZhonyaSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CooldownSyncPayload.TYPE, CooldownSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EdgeOfNightSyncPayload.TYPE, EdgeOfNightSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatikkShivChainPayload.TYPE, StatikkShivChainPayload.CODEC);
    }
    
    /**
     * 向指定玩家发送护盾同步数据
     */
    public static void syncShields(class_1657 player) {
        // The pattern match both filters and casts. For any other player object the method returns
        // without sending, so callers can pass a player without checking which side it belongs to.
        if (player instanceof class_3222 serverPlayer) {
            List<ShieldData> shields = ShieldManager.getShields(player);
            List<ShieldSyncPayload.ShieldEntry> entries = new ArrayList<>();
            
            for (ShieldData shield : shields) {
                // Each source item is turned into its identifier so the entry can be written as
                // text. ShieldSyncPayload.read parses that string back on the receiving side.
                class_2960 itemId = class_7923.field_41178.method_10221(shield.getSourceItem());
                entries.add(new ShieldSyncPayload.ShieldEntry(itemId, shield.getCurrentShield(), shield.getMaxShield()));
            }
            
            // A payload is sent even when the player has no shields, in which case it carries an
            // empty list.
            ServerPlayNetworking.send(serverPlayer, new ShieldSyncPayload(entries));
        }
    }
    
    /**
     * 向指定玩家发送冰霜之心减速效果同步数据
     */
    public static void syncFrozenHeart(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            // This sends the tracker's whole affected-entity collection, not one filtered to this
            // player, so every recipient gets the same set.
            ServerPlayNetworking.send(serverPlayer, 
                new FrozenHeartSyncPayload(FrozenHeartTracker.getAffectedEntities()));
        }
    }
    
    /**
     * 向指定玩家发送中亚沙漏无敌状态同步数据
     */
    public static void syncZhonya(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            // The tick is read once so the invulnerability check below is judged at a single
            // instant.
            long currentTick = player.method_73183().method_75260();
            // The set holds at most this player's own UUID, so a recipient only learns its own
            // invulnerability, never another player's.
            Set<java.util.UUID> invincible = new java.util.HashSet<>();
            
            if (ZhonyaTracker.isInvincible(player.method_5667(), currentTick)) {
                invincible.add(player.method_5667());
            }
            
            ServerPlayNetworking.send(serverPlayer, new ZhonyaSyncPayload(invincible));
        }
    }
    
    /**
     * 向指定玩家发送所有冷却时间信息（HUD显示用）
     */
    public static void syncCooldowns(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            // One tick value is shared by every tracker query below, so all states in the packet
            // describe the same moment. Reading the tick again partway through could judge two
            // items at different ticks.
            long currentTick = player.method_73183().method_75260();
            
            // 中亚沙漏：状态0=无，1=无敌中，2=冷却中
            int zState = 0, zRemain = 0;
            // Invulnerability is tested before cooldown. If both hold, state 1 wins and zRemain
            // carries the invulnerability ticks rather than the cooldown ticks.
            if (ZhonyaTracker.isInvincible(player.method_5667(), currentTick)) {
                zState = 1; // 无敌状态
                zRemain = ZhonyaTracker.getRemainingInvincibleTicks(player.method_5667(), currentTick);
            } else if (ZhonyaTracker.isOnCooldown(player.method_5667(), currentTick)) {
                zState = 2; // 冷却状态
                zRemain = ZhonyaTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // This uses the same scheme as above: state 1 carries the ticks left in the active
            // phase, state 2 the cooldown ticks left, and 0 with a remain of 0 means neither
            // applies.
            int mState = 0, mRemain = 0;
            if (MawTracker.isActive(player.method_5667(), currentTick)) {
                mState = 1; // 活跃状态
                mRemain = MawTracker.getRemainingActiveTicks(player.method_5667(), currentTick);
            } else if (MawTracker.isOnCooldown(player.method_5667(), currentTick)) {
                mState = 2; // 冷却状态
                mRemain = MawTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // 斯特拉克的挑战护手：检查护盾状态
            int sState = 0, sRemain = 0;
            // A live shield from this item takes priority over SteraksTracker. While any of that
            // shield remains, the state is 1 whatever the tracker reports.
            if (ShieldManager.hasShieldFrom(player, ModItems.STERAKS_GAGE)) {
                // 护盾部分还在 -> 显示盾的HP，不显示冷却
                sState = 1;
                // 护盾HP直接从ShieldManager获取，这里只设状态（remain不用）
                sRemain = 0;
            } else if (SteraksTracker.isUsed(player.method_5667(), currentTick)) {
                // 护盾已消失，显示冷却
                sState = 2;
                // This is reached only when no shield from the item remains and the tracker
                // reports the item as used.
                sRemain = SteraksTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // Horizon Focus：状态0=无，2=冷却（无激活效果）
            int hState = 0, hRemain = 0;
            // For this item only states 0 and 2 can occur, because no active phase is queried.
            if (HorizonFocusTracker.isOnCooldown(player.method_5667(), currentTick)) {
                hState = 2; // 冷却
                hRemain = HorizonFocusTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // Hubris：获取当前叠层数
            float hubrisStacks = HubrisTracker.getStacks(player.method_5667());
            
            // Immortal Shieldbow：状态0=无，1=激活状态中，2=冷却状态
            int sbState = 0, sbRemain = 0;
            // The active check comes first, so an item that is both active and cooling down
            // reports state 1 with the active ticks left.
            if (ImmortalShieldbowTracker.isActive(player.method_5667(), currentTick)) {
                sbState = 1; // 激活状态
                sbRemain = ImmortalShieldbowTracker.getRemainingActiveTicks(player.method_5667(), currentTick);
            } else if (ImmortalShieldbowTracker.isOnCooldown(player.method_5667(), currentTick)) {
                sbState = 2; // 冷却状态
                sbRemain = ImmortalShieldbowTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // 卢登的回声：状态0=无，2=冷却状态（无激活效果）
            int lState = 0, lRemain = 0;
            // Only states 0 and 2 can occur here as well.
            if (LudensEchoTracker.isOnCooldown(player.method_5667(), currentTick)) {
                lState = 2; // 冷却
                lRemain = LudensEchoTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // Protoplasmic Belt：状态0=无，1=激活中，2=冷却中
            int pState = 0, pRemain = 0;
            if (ProtoplasmicBeltTracker.isActive(player.method_5667(), currentTick)) {
                pState = 1; // 激活状态
                // The long result is narrowed by an int cast, which keeps only the low 32 bits.
                // This only changes the value above about 2.1 billion ticks.
                pRemain = (int) ProtoplasmicBeltTracker.getRemainingCooldown(player.method_5667(), currentTick);
            } else if (ProtoplasmicBeltTracker.isCoolingDown(player.method_5667(), currentTick)) {
                pState = 2; // 冷却状态
                pRemain = (int) ProtoplasmicBeltTracker.getRemainingCooldown(player.method_5667(), currentTick);
            }
            
            // Edge of Night：状态0=无，1=护盾就绪，2=冷却中
            int eonState = 0, eonRemain = 0;
            // Ready requires both the item being worn and the tracker reporting ready. If the item
            // is taken off, a ready shield falls through to the cooldown check and otherwise
            // reports 0.
            if (EquipmentChecker.hasEdgeOfNight(player) && EdgeOfNightTracker.isShieldReady(player.method_5667(), currentTick)) {
                eonState = 1; // 护盾就绪
                eonRemain = 0; // 护盾无倒计时
            } else if (EdgeOfNightTracker.isOnCooldown(player.method_5667(), currentTick)) {
                eonState = 2; // 冷却中
                eonRemain = EdgeOfNightTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }

            // Implementer：状态0=无，1=效果激活中，2=冷却中
            int implState = 0, implRemain = 0;
            // As with the other items, the effect phase is checked before cooldown, so state 1
            // takes precedence when both apply.
            if (ImplementerTracker.isEffectActive(player.method_5667(), currentTick)) {
                implState = 1; // 效果激活中
                implRemain = ImplementerTracker.getRemainingEffectTicks(player.method_5667(), currentTick);
            } else if (ImplementerTracker.isOnCooldown(player.method_5667(), currentTick)) {
                implState = 2; // 冷却中
                implRemain = ImplementerTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }

            // Heartsteel：状态0=无，2=冷却状态
            int hsState = 0, hsRemain = 0;
            // Only states 0 and 2 can occur here. The stack count below is sent separately and
            // doesn't depend on the cooldown.
            if (HeartsteelTracker.isOnCooldown(player.method_5667(), currentTick)) {
                hsState = 2; // 冷却
                hsRemain = HeartsteelTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }
            
            // Heartsteel：层数
            float heartsteelStacks = HeartsteelTracker.getStacks(player.method_5667());

            // 贪欲九头蛇：额外吸血百分比及剩余秒数
            float ravenousHydraExtraLifesteal = RavenousHydraTracker.getExtraLifestealPercent(player.method_5667(), currentTick);
            // This remaining time is in seconds, unlike the tick counts carried by the state
            // fields, so the two must not be mixed on the receiving side.
            int ravenousHydraRemainingSeconds = RavenousHydraTracker.getRemainingSeconds(player.method_5667(), currentTick);
            
            // Unending Despair：伤害减免百分比（按当前与最大生命值计算）
            float unendingDespairReduction = UnendingDespairTracker.calculateDamageReduction(player.method_6032(), player.method_6063());

            // 梅贾之窃魂：获取叠层和总伤害加成百分比
            int mejaisStackedPercent = (int) MejaisSoulstealerTracker.getStackedDamageBonusPercent(player.method_5667());
            // Both bonus values are truncated toward zero by the cast. For example, 12.9 becomes
            // 12 and -0.5 becomes 0, so fractional percentages never reach the client.
            int mejaisTotalPercent = (int) MejaisSoulstealerTracker.getTotalDamageBonusPercent(player.method_5667());

            // 日蚀：状态0=无，2=冷却
            int eclipseState = 0, eclipseRemain = 0;
            if (EclipseTracker.isOnCooldown(player.method_5667(), currentTick)) {
                eclipseState = 2; // 冷却状态
                eclipseRemain = EclipseTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }

            // 泰坦之怒：获取额外攻击力值
            float titansIreBonusAttack = EquipmentChecker.hasTitansIre(player)
                ? TitansIreTracker.calculateBonusAttackDamage(player)
                : 0.0f;

            // 女妖面纱：状态0=无，1=活跃（盾），2=冷却
            int bansheesVeilState = 0, bansheesVeilRemain = 0;
            // As with Sterak's item, a remaining shield wins over the tracker. In state 1 the
            // remain stays 0, since the shield amount travels in the shield payload instead.
            if (ShieldManager.hasShieldFrom(player, ModItems.BANSHEES_VEIL)) {
                // 盾还在 -> 显示盾条，不显示倒计时，由 ShieldManager 提供数值
                bansheesVeilState = 1;
            } else if (BansheesVeilTracker.isOnCooldown(player.method_5667(), currentTick)) {
                // 盾已被消耗，进入冷却
                bansheesVeilState = 2;
                // This is reached only once no shield from this item is left.
                bansheesVeilRemain = BansheesVeilTracker.getRemainingCooldownTicks(player.method_5667(), currentTick);
            }

            // 黑色火炬：获取总伤害加成百分比
            float blackfireTorchBonusPercent = BlackfireTorchTracker.getTotalDamageBonusPercent();

            // CooldownSyncPayload takes these values by position, so the argument order must match
            // its constructor. Swapping two neighbouring ints would still compile but would
            // mislabel HUD values.
            ServerPlayNetworking.send(serverPlayer, 
                new CooldownSyncPayload(
                    zState, zRemain, 
                    mState, mRemain,
                    sState, sRemain,
                    hState, hRemain,
                    hubrisStacks,
                    sbState, sbRemain,
                    lState, lRemain,
                    pState, pRemain,
                    eonState, eonRemain,
                    implState, implRemain,
                    hsState, hsRemain,
                    heartsteelStacks,
                    ravenousHydraExtraLifesteal,
                    ravenousHydraRemainingSeconds,
                    unendingDespairReduction,
                    eclipseState, eclipseRemain,
                    mejaisStackedPercent, mejaisTotalPercent,
                    titansIreBonusAttack,
                    bansheesVeilState, bansheesVeilRemain,
                    blackfireTorchBonusPercent
                )
            );
        }
    }
    
    /**
     * 向指定玩家发送 Edge of Night 护盾就绪状态同步数据
     */
    public static void syncEdgeOfNight(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            // One tick value is used for the ready check below.
            long currentTick = player.method_73183().method_75260();
            
            // The set holds at most this player's own UUID. It stays empty when the item isn't
            // worn or the shield isn't ready.
            java.util.Set<java.util.UUID> readyPlayers = new java.util.HashSet<>();
            
            // 检查玩家是否有就绪的护盾
            if (EquipmentChecker.hasEdgeOfNight(player) && EdgeOfNightTracker.isShieldReady(player.method_5667(), currentTick)) {
                readyPlayers.add(player.method_5667());
            }
            
            // The payload is sent even when the set is empty, so the recipient also learns when
            // its shield is not ready.
            ServerPlayNetworking.send(serverPlayer, new EdgeOfNightSyncPayload(readyPlayers));
        }
    }
}
