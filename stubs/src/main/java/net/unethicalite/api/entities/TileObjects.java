// Stand-in for the client's scripting API (not to be had here): finds the world's tile objects.
package net.unethicalite.api.entities;

import host.World;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

public class TileObjects
{
    public static TileObject getNearest(int... ids)
    {
        return getNearest(o -> IntStream.of(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(Predicate<TileObject> filter)
    {
        // Searches every world object, while the client sees only objects in its loaded scene.
        return World.objects.stream().filter(filter)
                .min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(World.player))).orElse(null);
    }

    public static List<TileObject> getAt(WorldPoint tile, int... ids)
    {
        return World.objects.stream()
                .filter(o -> o.getWorldLocation().equals(tile) && IntStream.of(ids).anyMatch(id -> id == o.getId()))
                .collect(Collectors.toList());
    }
}
