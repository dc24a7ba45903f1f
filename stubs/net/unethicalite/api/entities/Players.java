/* Stand-in for the scripting API's player queries over the stand-in client's scene. */
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players {
    public static Player getLocal() {
        return Static.getClient().player;
    }
}
