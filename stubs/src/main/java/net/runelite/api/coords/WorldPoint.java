// Stand-in for the game client's API (not to be had here): a tile of the game world.
package net.runelite.api.coords;

public record WorldPoint(int x, int y, int plane)
{
    // Tiles apart along the longer axis; unreachable across planes
    public int distanceTo(WorldPoint other)
    {
        return plane != other.plane ? Integer.MAX_VALUE : Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    @Override
    public String toString()
    {
        return x + "," + y + "," + plane;
    }
}
