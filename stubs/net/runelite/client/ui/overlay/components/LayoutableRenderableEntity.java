/* Stand-in for the client's panel parts: each draws one line of text. */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface LayoutableRenderableEntity {
    Dimension render(Graphics2D graphics);

    static Dimension drawLine(Graphics2D graphics, String text) {
        int height = graphics.getFontMetrics().getHeight();
        graphics.drawString(text, 0, graphics.getFontMetrics().getAscent());
        return new Dimension(graphics.getFontMetrics().stringWidth(text), height);
    }
}
