/* Stand-in for the scripting API's widget queries: the scene's "widget" lines of a group. */
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class Widgets {
    public static List<Widget> get(int group) {
        return Static.getClient().widgets.getOrDefault(group, List.of());
    }
}
