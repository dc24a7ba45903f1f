/* Stand-in for the client's panel overlay: its panel is drawn as text, then emptied for the next frame. */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel {
    protected final PanelComponent panelComponent = new PanelComponent();

    // The stand-in draws every panel at the top left of the canvas
    public void setPosition(OverlayPosition position) {
    }

    public Dimension render(Graphics2D graphics) {
        Dimension size = panelComponent.render(graphics);
        panelComponent.getChildren().clear();
        return size;
    }
}
