/* Stand-in for the client's colour scheme. */
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme {
    /**
     * Plain Color.ORANGE here; RuneLite's brand orange is another shade.
     */
    public static final Color BRAND_ORANGE = Color.ORANGE;
}
