/* Stand-in for the client's panel title: one line in its colour. */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

public class TitleComponent implements LayoutableRenderableEntity {
    private String text;
    private Color color = Color.WHITE;

    public static TitleComponent builder() {
        return new TitleComponent();
    }

    public TitleComponent text(String text) {
        this.text = text;
        return this;
    }

    public TitleComponent color(Color color) {
        this.color = color;
        return this;
    }

    public TitleComponent build() {
        return this;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        graphics.setColor(color);
        // Drawn at the left edge here; RuneLite centres the title across the panel.
        Dimension size = LayoutableRenderableEntity.drawLine(graphics, String.valueOf(text));
        graphics.setColor(Color.WHITE);
        return size;
    }
}
