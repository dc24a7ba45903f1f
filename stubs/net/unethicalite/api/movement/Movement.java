/* Stand-in for the scripting API's movement: walks are logged, the run toggle flips the scene's run. */
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {
    public static void walk(Locatable destination) {
        // Only logs the destination, whereas the real API starts the player walking there.
        Static.getClient().log("walk " + destination.getWorldLocation());
    }

    // A new walk is worth sending while the player is not already on the way
    public static boolean shouldWalk() {
        return !Players.getLocal().isMoving();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().runEnabled;
    }

    public static int getRunEnergy() {
        return Static.getClient().runEnergy;
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.runEnabled = !client.runEnabled;
        client.log("toggle run " + (client.runEnabled ? "on" : "off"));
    }
}
