/* Stand-in for the scripting API's NPC queries over the stand-in client's scene. */
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.client.Static;

public class NPCs {
    // Nearest to the local player
    public static NPC getNearest(Predicate<NPC> filter) {
        return getNearest(Players.getLocal(), filter);
    }

    public static NPC getNearest(Locatable to, Predicate<NPC> filter) {
        return SceneEntity.nearest(Static.getClient().npcs, to, filter);
    }

    public static NPC getNearest(Locatable to, int... ids) {
        return getNearest(to, npc -> npc.hasId(ids));
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Static.getClient().npcs.stream().filter(filter).toList();
    }
}
