// Stand-in for the client's scripting API (not to be had here): a walk is logged and puts the player on the target tile.
package net.unethicalite.api.movement;

import host.World;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class Movement
{
    // True when the player is not still walking
    public static boolean shouldWalk()
    {
        return !World.walking;
    }

    public static boolean walkTo(WorldPoint target)
    {
        walk(target);
        return true;
    }

    public static boolean walkTo(WorldArea area)
    {
        return walkTo(area.center());
    }

    public static void walk(WorldPoint target)
    {
        World.log("walk to " + target);
        World.player = target;
    }

    public static boolean isRunEnabled()
    {
        return World.run;
    }

    public static int getRunEnergy()
    {
        return World.energy;
    }

    public static void toggleRun()
    {
        World.run = !World.run;
        World.log("run " + (World.run ? "on" : "off"));
    }
}
