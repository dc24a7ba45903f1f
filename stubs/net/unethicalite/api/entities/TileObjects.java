/* Stand-in for the scripting API's object queries over the stand-in client's scene. */
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.client.Static;

public class TileObjects {
    // Nearest to the local player
    public static TileObject getNearest(Predicate<TileObject> filter) {
        return SceneEntity.nearest(Static.getClient().objects, Players.getLocal(), filter);
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(object -> object.hasId(ids));
    }

    public static TileObject getFirstAt(WorldPoint tile, Predicate<TileObject> filter) {
        return Static.getClient().objects.stream()
                .filter(object -> object.getWorldLocation().equals(tile) && filter.test(object))
                .findFirst().orElse(null);
    }

    public static TileObject getFirstAt(int x, int y, int plane, int... ids) {
        return getFirstAt(new WorldPoint(x, y, plane), object -> object.hasId(ids));
    }
}
