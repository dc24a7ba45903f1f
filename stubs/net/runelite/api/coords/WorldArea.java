/* Stand-in for the client's WorldArea: a rectangle of tiles on one plane. */
package net.runelite.api.coords;

public record WorldArea(int x, int y, int width, int height, int plane) {
    public boolean contains(WorldPoint point) {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
                && point.getY() >= y && point.getY() < y + height;
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }
}
