/* Stand-in for the client's overlay manager and renderer: an overlay that throws is reported and skipped. */
package net.runelite.client.ui.overlay;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class OverlayManager {
    private final List<OverlayPanel> overlays = new ArrayList<>();

    public void add(OverlayPanel overlay) {
        overlays.add(overlay);
    }

    public void remove(OverlayPanel overlay) {
        overlays.remove(overlay);
    }

    public boolean anyMatch(Predicate<OverlayPanel> filter) {
        return overlays.stream().anyMatch(filter);
    }

    public void render(Graphics2D graphics) {
        // This stub renders overlays in the order they were added, whereas RuneLite orders them by
        // position, layer and priority.
        for (OverlayPanel overlay : overlays) {
            try {
                overlay.render(graphics);
            } catch (RuntimeException e) {
                System.out.println("overlay " + overlay.getClass().getSimpleName() + " failed: " + e);
            }
        }
    }
}
