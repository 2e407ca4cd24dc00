// Stand-in for the game server behind the client (not to be had here): the game world as one in-memory state,
// plus a log of every action the plug-in takes. No game rule answers an action.
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.events.InventoryChanged;

public final class World
{
    public static final int SLOTS = 28;

    public static WorldPoint player;
    public static int energy;
    public static boolean run;
    public static boolean walking;
    public static boolean bankOpen;
    public static Item[] inventory;
    // Item id to the count held, in the order first banked
    public static Map<Integer, Integer> bank;
    public static Map<Integer, String> names;
    public static List<TileObject> objects;
    public static List<NPC> npcs;
    public static List<String> log;
    private static EventBus events;

    static void reset(EventBus bus)
    {
        player = new WorldPoint(0, 0, 0);
        energy = 100;
        run = walking = bankOpen = false;
        inventory = new Item[SLOTS];
        bank = new LinkedHashMap<>();
        names = new HashMap<>();
        objects = new ArrayList<>();
        npcs = new ArrayList<>();
        log = new ArrayList<>();
        events = bus;
    }

    public static void log(String action)
    {
        log.add(action);
    }

    public static String name(int id)
    {
        return names.getOrDefault(id, "");
    }

    // Puts one item in the first free slot; false when the inventory is full
    public static boolean add(int id)
    {
        for (int slot = 0; slot < SLOTS; slot++)
        {
            if (inventory[slot] == null)
            {
                inventory[slot] = new Item(id, name(id));
                events.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_ADDED, id));
                return true;
            }
        }
        return false;
    }

    public static void remove(int slot)
    {
        int id = inventory[slot].getId();
        inventory[slot] = null;
        events.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_REMOVED, id));
    }
}
