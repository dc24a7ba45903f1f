/* Stand-in for the scripting API's special attack: the toggle flips the scene's and is logged. */
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public class Combat {
    public static int getSpecEnergy() {
        return Static.getClient().specEnergy;
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().specEnabled;
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.specEnabled = !client.specEnabled;
        client.log("toggle spec " + (client.specEnabled ? "on" : "off"));
    }
}
