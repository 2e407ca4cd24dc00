/*
 * Drives one juice-making step per call while the activity is MAKE. If the inventory holds the
 * needed ids, it uses item 233 on each item 10845. Otherwise it opens the bank and restocks one
 * missing id per call. hasIngredients and bankIngredients share the ids and the minimum count
 * intConstants[3] in intConstants, so changing them there changes both the readiness test and what
 * is withdrawn.
 */
package gg.normetro.minigames.albenia;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Making Juice"
)
public class JuiceMakingTask extends Task
{
    private final SquireAlbeNiaConfig config;

    @Inject
    public JuiceMakingTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    public boolean run()
    {
        if (notSame(config.botActivity(), BotActivity.MAKE))
            return intConstants[0] != 0;

        if (isNonZero(hasIngredients() ? 1 : 0))
            combineIngredients();
        else
            return useBank();

        // Returns true after combining without checking any result; the next call re-tests the
        // inventory.
        return intConstants[1] != 0;
    }

    private boolean useBank()
    {
        if (isNonZero(Bank.isOpen() ? 1 : 0))
            return bankIngredients();

        Bank.open();
        return intConstants[1] != 0;
    }

    private boolean hasIngredients()
    {
        // Ready means at least intConstants[3] = 2 of id 10845 plus at least one each of ids 1919
        // and 233.
        return (isNonZero(Inventory.contains(intConstants[2]) ? 1 : 0) && isGreaterOrEqual(Inventory.getCount(intConstants[2]), intConstants[3]) && isNonZero(Inventory.contains(intConstants[4]) ? 1 : 0) && isNonZero(Inventory.contains(intConstants[5]) ? 1 : 0));
    }

    private void combineIngredients()
    {
        // Only the first 233 item is used; when called from run, hasIngredients has already
        // confirmed it is present.
        Item tool = Inventory.getFirst(intConstants[5]);

        // Use the first tool item on every matching item in the inventory
        for (int i = intConstants[0]; i < Inventory.getAll().size(); i++)
        {
            // Inventory.getAll() is re-read on each iteration, so both the loop bound and the
            // indexed item follow the live inventory.
            Item item = Inventory.getAll().get(i);
            if (isNotNull(item) && isEqual(item.getId(), intConstants[2]))
                tool.useOn(item);
        }
    }

    private boolean bankIngredients()
    {
        // Each call makes at most one bank request, in this order: deposit all 10849, withdraw 1
        // of 233, withdraw 9 of 1919, or withdraw 20 of 10845; if all are satisfied it returns
        // false. Example: holding 233 and 1919 with one 10845, the count 1 < 2 triggers the
        // 20-item withdrawal.
        if (isNonZero(Inventory.contains(intConstants[6]) ? 1 : 0))
            Bank.depositAll(intConstants[6]);
        else if (isZero(Inventory.contains(intConstants[5]) ? 1 : 0))
            Bank.withdraw(intConstants[5], intConstants[1], Bank.WithdrawMode.ITEM);
        else if (isZero(Inventory.contains(intConstants[4]) ? 1 : 0))
            Bank.withdraw(intConstants[4], intConstants[7], Bank.WithdrawMode.ITEM);
        else if (isZero(isGreaterOrEqual(Inventory.getCount(intConstants[2]), intConstants[3]) ? 1 : 0))
            Bank.withdraw(intConstants[2], intConstants[8], Bank.WithdrawMode.ITEM);
        else
            return intConstants[0] != 0;

        return intConstants[1] != 0;
    }

    private static int[] intConstants;

    private static boolean isNotNull(Object n)
    {
        return n != null;
    }

    private static boolean isEqual(int a, int b)
    {
        return a == b;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isGreaterOrEqual(int a, int b)
    {
        return a >= b;
    }

    private static boolean notSame(Object n, Object n2)
    {
        return n != n2;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }


    private static void initIntConstants()
    {
        intConstants = new int[9];

        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 10845;
        intConstants[3] = 2;
        intConstants[4] = 1919;
        intConstants[5] = 233;
        intConstants[6] = 10849;
        intConstants[7] = 9;
        intConstants[8] = 20;
    }


    // Static initializer to prepare constants when the class is loaded.
    static {
        initIntConstants();
    }
}
