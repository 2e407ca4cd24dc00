// Stand-in for the client's scripting API (not to be had here): finds the world's NPCs by name.
package net.unethicalite.api.entities;

import host.World;
import java.util.Arrays;
import java.util.Comparator;
import net.runelite.api.NPC;

public class NPCs
{
    public static NPC getNearest(String... names)
    {
        return World.npcs.stream().filter(n -> Arrays.asList(names).contains(n.getName()))
                .min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo(World.player))).orElse(null);
    }
}
