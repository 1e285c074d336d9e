/*
 * Draws one row per entry from ClientShieldData.getShields(), each an item icon plus a horizontal
 * bar, stacked upward from an anchor 91 pixels left of the screen centre and 39 pixels above the
 * bottom. render works out each row's position and icon, then hands the bar to drawShieldBar,
 * which paints border, background and fill in that order so each rectangle covers the previous
 * one. Nothing is drawn when the list is empty or when either client check fails.
 */
package belriNor.client;

import java.util.List;

import belriNor.network.ShieldSyncPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class ShieldHudElement implements HudElement {
    /**
     * The bar is 81 by 5 pixels, and rows are spaced by bar height plus BAR_GAP, so 7 pixels
     * apart.
     */
    private static final int BAR_WIDTH = 81;
    private static final int BAR_HEIGHT = 5;
    private static final int ICON_SIZE = 9;
    private static final int ICON_GAP = 2;
    private static final int BAR_GAP = 2;

    /**
     * Colors are ARGB with full alpha, the fill being the brightest of the three.
     */
    private static final int SHIELD_BG_COLOR = 0xFF555500;
    private static final int SHIELD_FG_COLOR = 0xFFFFDD00;
    private static final int SHIELD_BORDER_COLOR = 0xFF333300;

    @Override
    public void render(class_332 graphics, class_9779 tickCounter) {
        List<ShieldSyncPayload.ShieldEntry> shields = ClientShieldData.getShields();
        if (shields.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (mc.field_1690.field_1842) return;

        int screenWidth = mc.method_22683().method_4486();
        int screenHeight = mc.method_22683().method_4502();

        int healthBarX = screenWidth / 2 - 91;
        int healthBarY = screenHeight - 39;

        // Worked example: with healthBarY = screenHeight - 39, baseY is screenHeight - 41, so row
        // 0 sits at screenHeight - 48 and row 1 at screenHeight - 55.
        int baseY = healthBarY - 2;

        // Rows stack upwards above the health bar, last shield closest to it
        for (int i = shields.size() - 1; i >= 0; i--) {
            ShieldSyncPayload.ShieldEntry shield = shields.get(i);
            int row = shields.size() - 1 - i;

            int y = baseY - (row + 1) * (BAR_HEIGHT + BAR_GAP);

            class_1792 item = class_7923.field_41178.method_63535(shield.itemId());
            int iconX = healthBarX;
            // The icon's top is 2 pixels above the bar's top, so the 9-pixel icon overlaps the bar
            // row vertically.
            int iconY = y - ICON_GAP;
            graphics.method_51427(new class_1799(item), iconX, iconY);

            int barX = healthBarX + ICON_SIZE + ICON_GAP;
            // Together these shift the bar 18 pixels right of healthBarX: 9 for the icon, 2 for
            // the gap and 5 + 2 more.
            barX += BAR_HEIGHT + 2;
            drawShieldBar(graphics, barX, y, shield.currentShield(), shield.maxShield());
        }
    }

    private void drawShieldBar(class_332 graphics, int x, int y, float current, float max) {
        // A zero or negative max draws nothing at all, which also keeps the division below from
        // running on zero.
        if (max <= 0) return;
        // Capping at 1 keeps an overfull shield inside the bar, while a negative current gives a
        // fill width of 0 or less that is skipped below.
        float ratio = Math.min(current / max, 1.0f);

        // The border rectangle is 1 pixel larger on every side and is drawn first, so the
        // background covers all of it except a 1-pixel frame.
        graphics.method_25294(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, SHIELD_BORDER_COLOR);

        graphics.method_25294(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, SHIELD_BG_COLOR);

        // The cast truncates, so current 30 of max 40 gives 81 * 0.75 = 60.75, which becomes 60
        // filled pixels.
        int filledWidth = (int) (BAR_WIDTH * ratio);
        if (filledWidth > 0) {
            graphics.method_25294(x, y, x + filledWidth, y + BAR_HEIGHT, SHIELD_FG_COLOR);
        }
    }
}
