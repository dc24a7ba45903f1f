/* Stand-in for the scripting API's dialog check: the scene line "dialog". */
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Dialog {
    public static boolean isOpen() {
        return Static.getClient().dialogOpen;
    }
}
