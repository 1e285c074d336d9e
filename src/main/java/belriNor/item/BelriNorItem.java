/*
 * Supplies the tooltip lines for items built as BelriNorItem. The text from the item's tooltip key
 * is wrapped into short gray lines, then a colored status line comes from CooldownDisplayData,
 * then a live readout for each ModItems field the stack matches. The readout getters take no
 * argument, so their values are not read from the stack being described. Wrapping runs only when a
 * key was given, and the status and readout steps run either way.
 */
package belriNor.item;

import belriNor.util.BlackfireTorchDisplayData;
import belriNor.util.CooldownDisplayData;
import belriNor.util.HeartsteelDisplayData;
import belriNor.util.HubrisDisplayData;
import belriNor.util.MejaisSoulstealerDisplayData;
import belriNor.util.RavenousHydraDisplayData;
import belriNor.util.TitansIreDisplayData;
import belriNor.util.UnendingDespairDisplayData;

import net.minecraft.class_10712;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Custom item class for all LOL e equipment items.
 * Supports per-item tooltip text via a translation key.
 */
public class BelriNorItem extends class_1792 {

    /**
     * May be null, as for EDGE_OF_NIGHT_SHIELD in ModItems; then no description lines are
     * produced, and the status and readout steps still run.
     */
    private final String tooltipKey;

    public BelriNorItem(class_1792.class_1793 settings, String tooltipKey) {
        super(settings);
        this.tooltipKey = tooltipKey;
    }

    /**
     * Lines reach textConsumer in the order they are accepted, so the wrapped description always
     * comes before the status line, and the status line before the readouts.
     */
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, java.util.function.Consumer<class_2561> textConsumer, class_1836 type) {
        if (tooltipKey != null) {
            // Split long tooltip text into multiple lines for better readability
            String fullText = class_2561.method_43471(tooltipKey).getString();
            // The limit counts UTF-16 chars, not rendered width, and a line can still come out
            // longer by one (see the scan below).
            final int MAX_CHARS_PER_LINE = 20; // Approximate max chars before wrapping
            int startIndex = 0;

            // Each pass moves startIndex forward: endIndex is at least startIndex + 1 because
            // startIndex is below the length, and a breakPoint is used only when it is greater
            // than startIndex, so the loop always ends.
            while (startIndex < fullText.length()) {
                int endIndex = Math.min(startIndex + MAX_CHARS_PER_LINE, fullText.length());

                // Try to break at word boundaries (spaces or Chinese/ASCII punctuation)
                if (endIndex < fullText.length()) {
                    int breakPoint = -1;
                    // The scan starts at endIndex itself, the first char past the 20-char window,
                    // and walks back to startIndex + 1. With a space at index 20 of the remaining
                    // text, breakPoint becomes 21 and the line holds 21 chars. With the last space
                    // at 18, it becomes 19.
                    for (int i = endIndex; i > startIndex; i--) {
                        char c = fullText.charAt(i);
                        if (c == ' ' || c == '，' || c == '。' || c == '、' || c == '；' || c == '：' ||
                            c == ',' || c == '.' || c == ';' || c == ':') {
                            // Adding 1 keeps the break character on the current line, so Chinese
                            // and ASCII punctuation ends a line instead of starting the next one.
                            breakPoint = i + 1;
                            break;
                        }
                    }
                    // When no break character is found, breakPoint stays -1 and the text is cut at
                    // exactly 20 chars, even in the middle of a word.
                    if (breakPoint > startIndex) {
                        endIndex = breakPoint;
                    }
                }

                // trim drops the space kept at the end of a line and any leading spaces. A chunk
                // made only of spaces becomes empty and is skipped by the check below.
                String line = fullText.substring(startIndex, endIndex).trim();
                if (!line.isEmpty()) {
                    textConsumer.accept(class_2561.method_43470(line).method_27694(style -> style.method_36139(0xAAAAAA))); // Gray color for description
                }
                startIndex = endIndex;
            }
        }

        // Show active/cooldown status
        CooldownDisplayData.Info info = CooldownDisplayData.get(stack.method_7909());
        // Only ACTIVE (green) and COOLDOWN (red) add a line; any other state adds nothing.
        if (info.state() == CooldownDisplayData.State.ACTIVE) {
            textConsumer.accept(class_2561.method_43471("item.lol_e.status.active").method_27694(s -> s.method_36139(0x55FF55)));
        } else if (info.state() == CooldownDisplayData.State.COOLDOWN) {
            // Example: 21 ticks gives (21 + 19) / 20 = 2, 20 ticks gives 1, 1 tick gives 1 and 0
            // ticks gives 0, so a cooldown never shows 0 seconds while any tick remains.
            int seconds = (info.remainingTicks() + 19) / 20; // round up to whole seconds
            textConsumer.accept(class_2561.method_43469("item.lol_e.status.cooldown", seconds).method_27694(s -> s.method_36139(0xFF5555)));
        }

        // Show Hubris stacks
        if (stack.method_31574(ModItems.HUBRIS)) {
            float stacks = HubrisDisplayData.getStacks();
            // String.format uses the default locale, so the separator may be a comma. Half-up
            // rounding turns 3.25 into "3.3" and 2.0 into "2.0".
            String stackStr = String.format("%.1f", stacks);
            textConsumer.accept(class_2561.method_43469("item.lol_e.hubris.stacks", stackStr).method_27694(s -> s.method_36139(0xFFAA00)));
        }

        // Show Heartsteel stacks
        if (stack.method_31574(ModItems.HEARTSTEEL)) {
            float stacks = HeartsteelDisplayData.getStacks();
            String stackStr = String.format("%.1f", stacks);
            textConsumer.accept(class_2561.method_43469("item.lol_e.heartsteel.stacks", stackStr).method_27694(s -> s.method_36139(0xFFAA00)));
        }

        // Show Ravenous Hydra extra lifesteal
        if (stack.method_31574(ModItems.RAVENOUS_HYDRA)) {
            float extraLifesteal = RavenousHydraDisplayData.getExtraLifestealPercent();
            int remainingSeconds = RavenousHydraDisplayData.getRemainingSeconds();
            // The line appears only for a positive value. The getter returns a fraction, so 0.125
            // becomes Math.round(12.5) = 13.
            if (extraLifesteal > 0) {
                int pct = Math.round(extraLifesteal * 100);
                textConsumer.accept(class_2561.method_43469("item.lol_e.ravenous_hydra.stacks", pct, remainingSeconds)
                        .method_27694(s -> s.method_36139(0xFF5555)));
            }
        }

        // Show Unending Despair reduction
        if (stack.method_31574(ModItems.UNENDING_DESPAIR)) {
            float reduction = UnendingDespairDisplayData.getReduction();
            // Also a fraction, as at the hydra readout: 0.3 shows as 30. Unlike the hydra line,
            // this one is added even when the reduction is 0.
            int pct = Math.round(reduction * 100);
            textConsumer.accept(class_2561.method_43469("item.lol_e.unending_despair.reduction", pct)
                    .method_27694(s -> s.method_36139(0x55AAFF)));
        }

        // Show Mejai's Soulstealer stacks
        if (stack.method_31574(ModItems.MEJAIS_SOULSTEALER)) {
            // Both values already come as whole percents and go straight into the format
            // arguments.
            int stackedPercent = MejaisSoulstealerDisplayData.getStackedPercent();
            int total = MejaisSoulstealerDisplayData.getTotalPercent();
            textConsumer.accept(class_2561.method_43469("item.lol_e.mejais_soulstealer.stacks", stackedPercent, total)
                    .method_27694(s -> s.method_36139(0xAA00FF)));
        }

        // Show Titan's Ire bonus attack damage
        if (stack.method_31574(ModItems.TITANS_IRE)) {
            float bonus = TitansIreDisplayData.getBonusAttackDamage();
            // Zero or negative bonus adds no line.
            if (bonus > 0) {
                String bonusStr = String.format("%.1f", bonus);
                textConsumer.accept(class_2561.method_43469("item.lol_e.titans_ire.bonus_attack", bonusStr)
                        .method_27694(s -> s.method_36139(0xFF5555)));
            }
        }

        // Show Blackfire Torch bonus percent
        if (stack.method_31574(ModItems.BLACKFIRE_TORCH)) {
            float bonus = BlackfireTorchDisplayData.getBonusPercent();
            // This getter's value is already in percent units, so it is only rounded, not
            // multiplied by 100: 12.5 shows as 13.
            int pct = Math.round(bonus);
            textConsumer.accept(class_2561.method_43469("item.lol_e.blackfire_torch.bonus", pct)
                    .method_27694(s -> s.method_36139(0xAA00FF)));
        }
    }
}
