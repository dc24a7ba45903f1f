/* Stand-in for the client's TileObject: one scene line "object". */
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;

public abstract class TileObject extends SceneEntity {
    protected TileObject(int id, String name, List<String> actions, WorldPoint location, int size) {
        super(id, name, actions, location, size);
    }
}
