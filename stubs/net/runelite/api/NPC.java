/* Stand-in for the client's NPC: one scene line "npc". */
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;

public class NPC extends SceneEntity {
    public NPC(int id, String name, List<String> actions, WorldPoint location) {
        super(id, name, actions, location, 1);
    }
}
