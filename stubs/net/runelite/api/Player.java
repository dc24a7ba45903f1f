/* Stand-in for the client's Player: the scene line "player". */
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.client.Static;

public class Player extends SceneEntity {
    private final boolean moving;
    private final int animation;
    private final int interactingId;

    public Player(WorldPoint location, boolean moving, int animation, int interactingId) {
        super(-1, "", List.of(), location, 1);
        this.moving = moving;
        this.animation = animation;
        this.interactingId = interactingId;
    }

    public boolean isMoving() {
        return moving;
    }

    public int getAnimation() {
        return animation;
    }

    public boolean isAnimating() {
        return animation != -1;
    }

    // The NPC of the scene whose id the player line names after "interacting"
    public NPC getInteracting() {
        // Only the first scene NPC with that id is returned; RuneLite may return any actor,
        // players included.
        return Static.getClient().npcs.stream().filter(npc -> npc.getId() == interactingId).findFirst().orElse(null);
    }
}
