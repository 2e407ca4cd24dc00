package juice.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Making Juice")
public class JuiceMakingTask extends Task
{
    private static int[] intConstants;
    private final SquireAlbeNiaConfig config;

    private boolean hasEnoughIngredients()
    {
        int n;
        if (isNonZero(Inventory.contains(intConstants[2]) ? 1 : 0) && isAtLeast(Inventory.getCount(intConstants[2]), intConstants[3]) && isNonZero(Inventory.contains(intConstants[4]) ? 1 : 0) && isNonZero(Inventory.contains(intConstants[5]) ? 1 : 0)) {
            n = intConstants[1];
        } else {
            n = intConstants[0];
        }
        return (n & 1) != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = (0x92 ^ 0x80) & ~(0x8 ^ 0x1A);
        intConstants[1] = " ".length();
        intConstants[2] = -(~0xC32 & 0x5DB3) & (~0x20 & 0x7BFD);
        intConstants[3] = "  ".length();
        intConstants[4] = -(~0xAFA & 0x6AFB) & (~0x1880 & 0x7FFF);
        intConstants[5] = 186 + 67 - 247 + 227;
        intConstants[6] = ~0x541E & 0x7E7F;
        intConstants[7] = 0xD ^ 4;
        intConstants[8] = 0xB2 ^ 0xA6;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private void useIngredientsOnItems()
    {
        Item tool = Inventory.getFirst(intConstants[5]);
        for (int i = intConstants[0]; isLessThan(i, Inventory.getAll().size()); ++i)
        {
            Item item = Inventory.getAll().get(i);
            if (isNotNull(item) && isEqual(item.getId(), intConstants[2]))
            {
                tool.useOn(item);
            }
        }
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    @Inject
    public JuiceMakingTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private boolean handleBank()
    {
        if (isNonZero( Bank.isOpen() ? 1 : 0))
        {
            return prepareBankItems();
        }

        Bank.open();
        return intConstants[1] != 0;
    }

    private boolean prepareBankItems() {
        if (isNonZero(Inventory.contains(intConstants[6]) ? 1 : 0)) {
            Bank.depositAll(intConstants[6]);
            return intConstants[1] != 0;
        }
        if (isZero(Inventory.contains(intConstants[5]) ? 1 : 0)) {
            Bank.withdraw(intConstants[5], intConstants[1], Bank.WithdrawMode.ITEM);
            return intConstants[1] != 0;
        }
        if (isZero(Inventory.contains(intConstants[4]) ? 1 : 0)) {
            Bank.withdraw(intConstants[4], intConstants[7], Bank.WithdrawMode.ITEM);
            return intConstants[1] != 0;
        }
        if (isZero(isAtLeast(Inventory.getCount(intConstants[2]), intConstants[3]) ? 1 : 0)) {
            Bank.withdraw(intConstants[2], intConstants[8], Bank.WithdrawMode.ITEM);
            return intConstants[1] != 0;
        }
        return intConstants[0] != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    @Override
    public boolean run()
    {
        if (notSame(config.botActivity(), BotActivity.MAKE)) return intConstants[0] != 0;
        if (isNonZero(hasEnoughIngredients() ? 1 : 0))
        {
            useIngredientsOnItems();
            return intConstants[1] != 0;
        }

        return handleBank();
    }

    static {
        initIntConstants();
    }

}
