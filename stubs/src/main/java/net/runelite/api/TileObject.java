// Stand-in for the game client's API (not to be had here): an object on a tile with its actions; an interaction is logged.
package net.runelite.api;

import host.World;
import java.util.List;
import lombok.Value;
import net.runelite.api.coords.WorldPoint;

@Value
public class TileObject
{
    int id;
    String name;
    WorldPoint worldLocation;
    List<String> actions;

    public boolean hasAction(String action)
    {
        return actions.contains(action);
    }

    public void interact(String action)
    {
        World.log("interact object " + id + " " + action);
    }
}
