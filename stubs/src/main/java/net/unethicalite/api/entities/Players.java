// Stand-in for the client's scripting API (not to be had here): the local player.
package net.unethicalite.api.entities;

import net.runelite.api.Player;

public class Players
{
    private static final Player LOCAL = new Player();

    public static Player getLocal()
    {
        return LOCAL;
    }
}
