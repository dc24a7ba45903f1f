/* Stand-in for the scripting API's SceneEntity: an interactable thing on a tile of the scene. */
package net.unethicalite.api;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class SceneEntity extends Interactable implements Locatable {
    private final WorldPoint location;
    private final int size;

    protected SceneEntity(int id, String name, List<String> actions, WorldPoint location, int size) {
        super(id, name, actions);
        this.location = location;
        this.size = size;
    }

    @Override
    public WorldPoint getWorldLocation() {
        return location;
    }

    /**
     * The area here is always square, whereas RuneLite game objects can have different widths and
     * heights.
     */
    public WorldArea getWorldArea() {
        return new WorldArea(location.getX(), location.getY(), size, size, location.getPlane());
    }

    public static <T extends SceneEntity> T nearest(List<T> entities, Locatable from, Predicate<? super T> filter) {
        return entities.stream().filter(filter).min(Comparator.comparingInt(entity -> entity.distanceTo(from))).orElse(null);
    }

    @Override
    public String toString() {
        return super.toString() + " " + location;
    }
}
