/* Stand-in for the client's WorldPoint: a tile (x, y, plane). */
package net.runelite.api.coords;

import net.runelite.api.Locatable;

public record WorldPoint(int x, int y, int plane) implements Locatable {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    public WorldPoint dx(int dx) {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy) {
        return new WorldPoint(x, y + dy, plane);
    }

    @Override
    public WorldPoint getWorldLocation() {
        return this;
    }

    // Tiles apart along the longer axis; on another plane, out of reach
    @Override
    public int distanceTo(Locatable other) {
        WorldPoint point = other.getWorldLocation();
        return point.plane != plane ? Integer.MAX_VALUE : Math.max(Math.abs(point.x - x), Math.abs(point.y - y));
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}
