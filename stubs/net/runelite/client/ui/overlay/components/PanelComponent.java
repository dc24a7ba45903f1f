/* Stand-in for the client's panel: its parts drawn one under another inside the border. */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent implements LayoutableRenderableEntity {
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension();

    public List<LayoutableRenderableEntity> getChildren() {
        return children;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        int width = preferredSize.width;
        int y = border.y;
        // Children stack downward with no background here; RuneLite's panel also fills a
        // background and can lay children out horizontally.
        for (LayoutableRenderableEntity child : children) {
            graphics.translate(border.x, y);
            Dimension size = child.render(graphics);
            graphics.translate(-border.x, -y);
            width = Math.max(width, size.width);
            y += size.height;
        }
        return new Dimension(border.x + width + border.width, y + border.height);
    }
}
