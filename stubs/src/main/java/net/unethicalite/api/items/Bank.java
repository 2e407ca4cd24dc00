// Stand-in for the client's scripting API (not to be had here): moves items between the world's bank and inventory.
package net.unethicalite.api.items;

import host.World;
import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Item;

public class Bank
{
    public enum WithdrawMode
    {
        ITEM
    }

    public static boolean isOpen()
    {
        return World.bankOpen;
    }

    public static void open()
    {
        World.log("bank open");
        World.bankOpen = true;
    }

    public static void close()
    {
        World.log("bank close");
        World.bankOpen = false;
    }

    public static void depositInventory()
    {
        World.log("bank deposit inventory");
        deposit(item -> true);
    }

    public static void depositAll(int... ids)
    {
        World.log("bank deposit all " + Arrays.toString(ids));
        deposit(Inventory.ofIds(ids));
    }

    /**
     * The mode argument is ignored and items move at once, while the library's bank can also
     * withdraw noted items and acts through game interactions.
     */
    public static void withdraw(int id, int amount, WithdrawMode mode)
    {
        World.log("bank withdraw " + id + " x" + amount);
        take(id, amount);
    }

    // Takes the first bank item that matches
    public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode)
    {
        Integer id = World.bank.keySet().stream().filter(i -> filter.test(new Item(i, World.name(i)))).findFirst().orElse(null);
        World.log("bank withdraw " + id + " x" + amount);
        if (id != null)
        {
            take(id, amount);
        }
    }

    public static void withdrawAll(int id, WithdrawMode mode)
    {
        World.log("bank withdraw all " + id);
        take(id, Integer.MAX_VALUE);
    }

    private static void deposit(Predicate<Item> which)
    {
        for (int slot = 0; World.bankOpen && slot < World.SLOTS; slot++)
        {
            Item item = World.inventory[slot];
            if (item != null && which.test(item))
            {
                World.bank.merge(item.getId(), 1, Integer::sum);
                World.remove(slot);
            }
        }
    }

    // Only while open, and only into free slots
    private static void take(int id, int amount)
    {
        int left = World.bank.getOrDefault(id, 0);
        for (; World.bankOpen && amount > 0 && left > 0 && World.add(id); amount--)
        {
            left--;
        }
        if (left > 0)
        {
            World.bank.put(id, left);
        }
        else
        {
            World.bank.remove(id);
        }
    }
}
