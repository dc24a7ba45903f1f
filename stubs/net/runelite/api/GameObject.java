/* Stand-in for the client's GameObject: every scene object is one, with its size in tiles. */
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject {
    public GameObject(int id, String name, List<String> actions, WorldPoint location, int size) {
        super(id, name, actions, location, size);
    }
}
