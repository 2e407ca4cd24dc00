// Stand-in for the game client's API (not to be had here): the local player, standing where the world puts it.
package net.runelite.api;

import host.World;
import net.runelite.api.coords.WorldPoint;

public class Player
{
    public WorldPoint getWorldLocation()
    {
        return World.player;
    }
}
