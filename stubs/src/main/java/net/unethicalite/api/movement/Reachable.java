// Stand-in for the client's scripting API (not to be had here): whether an object is close enough to act on.
package net.unethicalite.api.movement;

import host.World;
import net.runelite.api.TileObject;

public class Reachable
{
    private static final int REACH = 10;

    // On the player's plane and within REACH tiles of the player
    public static boolean isInteractable(TileObject object)
    {
        return object.getWorldLocation().distanceTo(World.player) <= REACH;
    }
}
