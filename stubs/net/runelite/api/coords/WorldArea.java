/* Stand-in for the client's WorldArea: a rectangle of tiles on one plane. */
package net.runelite.api.coords;

public record WorldArea(int x, int y, int width, int height, int plane) {
    public boolean contains(WorldPoint point) {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
                && point.getY() >= y && point.getY() < y + height;
    }

    // Tiles from the nearest tile of the area to the point
    public int distanceTo2D(WorldPoint point) {
        int dx = Math.max(0, Math.max(x - point.getX(), point.getX() - (x + width - 1)));
        int dy = Math.max(0, Math.max(y - point.getY(), point.getY() - (y + height - 1)));
        return Math.max(dx, dy);
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }
}
