/*
 * Carries one player's item cooldowns and stack values in a single packet. The record holds a
 * state and a remaining count for each item, plus standalone float and int values. CODEC wraps
 * write and read, which encode every field in one fixed order with no tags or lengths. The two
 * methods must therefore list fields in the same order with matching encodings, or every later
 * field is misread.
 */
package belriNor.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CooldownSyncPayload(
        int zhonyaState, int zhonyaRemaining,
        int mawState, int mawRemaining,
        int steraksState, int steraksRemaining,
        int horizonState, int horizonRemaining,
        float hubrisStacks,
        int shieldbowState, int shieldbowRemaining,
        int ludensState, int ludensRemaining,
        int protoplasmicBeltState, int protoplasmicBeltRemaining,
        int edgeOfNightState, int edgeOfNightRemaining,
        int implementerState, int implementerRemaining,
        int heartsteelState, int heartsteelRemaining,
        float heartsteelStacks,
        float ravenousHydraExtraLifesteal, int ravenousHydraRemainingSeconds,
        float unendingDespairReduction,
        int eclipseState, int eclipseRemaining,
        int mejaisStackedPercent, int mejaisTotalPercent,
        float titansIreBonusAttack, // Titan's Ire 用ボーナス攻撃力
        int bansheesVeilState, int bansheesVeilRemaining, // バンシーズ ベール用
        float blackfireTorchBonusPercent // Blackfire Torch のボーナス%
) implements class_8710 {
    /**
     * Identifier under the lol_e namespace, returned by method_56479 to tag the payload's type;
     * sender and receiver must register the same id.
     */
    public static final class_8710.class_9154<CooldownSyncPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("lol_e", "cooldown_sync")
    );
    public static final class_9139<class_9129, CooldownSyncPayload> CODEC = class_9139.method_56437(
            (buf, payload) -> { write(buf, payload); },
            buf -> read(buf)
    );

    /**
     * State fields go out with method_52997 and are read back with readByte, so only their low
     * eight bits survive and the byte is sign-extended: a state of 200 arrives as -56, which means
     * states must stay within -128 to 127. Remaining counts and the two Mejai's percentages use
     * method_10804, paired with method_10816 on read.
     */
    private static void write(class_9129 buf, CooldownSyncPayload p) {
        buf.method_52997(p.zhonyaState);
        buf.method_10804(p.zhonyaRemaining);
        buf.method_52997(p.mawState);
        buf.method_10804(p.mawRemaining);
        buf.method_52997(p.steraksState);
        buf.method_10804(p.steraksRemaining);
        buf.method_52997(p.horizonState);
        buf.method_10804(p.horizonRemaining);
        // Float values such as the Hubris stacks go out with method_52941, come back through
        // readFloat, and sit between the state/remaining pairs in the stream.
        buf.method_52941(p.hubrisStacks);
        buf.method_52997(p.shieldbowState);
        buf.method_10804(p.shieldbowRemaining);
        buf.method_52997(p.ludensState);
        buf.method_10804(p.ludensRemaining);
        buf.method_52997(p.protoplasmicBeltState);
        buf.method_10804(p.protoplasmicBeltRemaining);
        buf.method_52997(p.edgeOfNightState);
        buf.method_10804(p.edgeOfNightRemaining);
        buf.method_52997(p.implementerState);
        buf.method_10804(p.implementerRemaining);
        buf.method_52997(p.heartsteelState);
        buf.method_10804(p.heartsteelRemaining);
        buf.method_52941(p.heartsteelStacks);
        // Ravenous Hydra breaks the state-then-remaining pattern: a float comes first, then
        // seconds as an int, with no state byte, and read mirrors this exactly.
        buf.method_52941(p.ravenousHydraExtraLifesteal);
        buf.method_10804(p.ravenousHydraRemainingSeconds);
        buf.method_52941(p.unendingDespairReduction);
        buf.method_52997(p.eclipseState);
        buf.method_10804(p.eclipseRemaining);
        // The Mejai's values carry no state byte; both percentages are ints written back to back.
        buf.method_10804(p.mejaisStackedPercent);
        buf.method_10804(p.mejaisTotalPercent);
        buf.method_52941(p.titansIreBonusAttack);
        buf.method_52997(p.bansheesVeilState);
        buf.method_10804(p.bansheesVeilRemaining);
        buf.method_52941(p.blackfireTorchBonusPercent);
    }

    /**
     * Reads locals in the exact order write emits them, then passes them to the canonical
     * constructor, whose parameter order must also match the record components.
     */
    private static CooldownSyncPayload read(class_9129 buf) {
        int zState = buf.readByte(); int zRemain = buf.method_10816();
        int mState = buf.readByte(); int mRemain = buf.method_10816();
        int sState = buf.readByte(); int sRemain = buf.method_10816();
        int hState = buf.readByte(); int hRemain = buf.method_10816();
        float hubris = buf.readFloat();
        int sbState = buf.readByte(); int sbRemain = buf.method_10816();
        int lState = buf.readByte(); int lRemain = buf.method_10816();
        int pState = buf.readByte(); int pRemain = buf.method_10816();
        int eonState = buf.readByte(); int eonRemain = buf.method_10816();
        int implState = buf.readByte(); int implRemain = buf.method_10816();
        int hsState = buf.readByte(); int hsRemain = buf.method_10816();
        float heartsteelStacks = buf.readFloat();
        float ravenousHydraExtraLifesteal = buf.readFloat();
        int ravenousHydraRemainingSeconds = buf.method_10816();
        float unendingDespairReduction = buf.readFloat();
        int eclipseState = buf.readByte(); int eclipseRemain = buf.method_10816();
        int mejaisStacked = buf.method_10816();
        int mejaisTotal = buf.method_10816();
        float titansIreBonusAttack = buf.readFloat();
        int bansheesVeilState = buf.readByte(); int bansheesVeilRemain = buf.method_10816();
        float blackfireTorchBonusPercent = buf.readFloat();
        return new CooldownSyncPayload(zState, zRemain, mState, mRemain, sState, sRemain, hState, hRemain, hubris, sbState, sbRemain, lState, lRemain, pState, pRemain, eonState, eonRemain, implState, implRemain, hsState, hsRemain, heartsteelStacks, ravenousHydraExtraLifesteal, ravenousHydraRemainingSeconds, unendingDespairReduction, eclipseState, eclipseRemain, mejaisStacked, mejaisTotal, titansIreBonusAttack, bansheesVeilState, bansheesVeilRemain, blackfireTorchBonusPercent);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
