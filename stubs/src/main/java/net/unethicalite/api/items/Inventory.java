// Stand-in for the client's scripting API (not to be had here): reads the world's 28 inventory slots.
package net.unethicalite.api.items;

import host.World;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.runelite.api.Item;

/**
 * Answers every query from the non-null entries of the array World.inventory, whereas the real
 * client API reads the game's live inventory.
 */
public class Inventory
{
    public static boolean isFull()
    {
        return getAll().size() == World.SLOTS;
    }

    public static boolean contains(int... ids)
    {
        return getFirst(ids) != null;
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return getFirst(filter) != null;
    }

    public static int getCount(int... ids)
    {
        return (int) getAll().stream().filter(ofIds(ids)).count();
    }

    public static Item getFirst(int... ids)
    {
        return getFirst(ofIds(ids));
    }

    public static Item getFirst(Predicate<Item> filter)
    {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static List<Item> getAll()
    {
        return Arrays.stream(World.inventory).filter(Objects::nonNull).collect(Collectors.toList());
    }

    static Predicate<Item> ofIds(int... ids)
    {
        return item -> IntStream.of(ids).anyMatch(id -> id == item.getId());
    }
}
