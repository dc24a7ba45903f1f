/* Stand-in for the client's panel line: "left: right". */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public class LineComponent implements LayoutableRenderableEntity {
    private String left;
    private String right;

    public static LineComponent builder() {
        return new LineComponent();
    }

    public LineComponent left(String left) {
        this.left = left;
        return this;
    }

    public LineComponent right(String right) {
        this.right = right;
        return this;
    }

    public LineComponent build() {
        return this;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Joined into one string; RuneLite aligns the two texts to opposite sides.
        return LayoutableRenderableEntity.drawLine(graphics, left + ": " + right);
    }
}
