// Stand-in for the game client's API (not to be had here): a non-player character on a tile.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;

@Value
public class NPC
{
    String name;
    WorldPoint worldLocation;
}
