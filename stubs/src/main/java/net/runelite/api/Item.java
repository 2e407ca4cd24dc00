// Stand-in for the game client's API (not to be had here): an item in a slot; what the player does with it is logged.
package net.runelite.api;

import host.World;
import lombok.Value;

@Value
public class Item
{
    int id;
    String name;

    public void useOn(Item item)
    {
        World.log("use " + id + " on " + item.getId());
    }

    public void useOn(NPC npc)
    {
        World.log("use " + id + " on " + npc.getName());
    }

    public void interact(String action)
    {
        World.log("interact " + id + " " + action);
    }
}
