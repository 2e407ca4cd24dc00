// Stand-in for the game client's API (not to be had here): a rectangle of tiles on one plane.
package net.runelite.api.coords;

import net.runelite.api.Player;

public record WorldArea(int x, int y, int width, int height, int plane)
{
    public boolean contains(Player player)
    {
        WorldPoint p = player.getWorldLocation();
        return p.plane() == plane && p.x() >= x && p.x() < x + width && p.y() >= y && p.y() < y + height;
    }

    public WorldPoint center()
    {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }
}
