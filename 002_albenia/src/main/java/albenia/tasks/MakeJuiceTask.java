package albenia.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Making Juice")
public class MakeJuiceTask extends Task {
    private final SquireAlbeNiaConfig config;

    public boolean run() {
        if (isNotSame(this.config.botActivity(), BotActivity.MAKE)) {
            return false;
        }
        if (isTrue(hasJuiceIngredients() ? 1 : 0)) {
            useFirstItemOnOthers();
            return true;
        }
        return ensureBankOpen();
    }

    // Deposits finished items first, then restocks the tool and the two ingredients one step per call.
    private boolean withdrawIngredients() {
        if (isTrue(Inventory.contains(10849) ? 1 : 0)) {
            Bank.depositAll(10849);
            return true;
        }

        if (isFalse(Inventory.contains(233) ? 1 : 0)) {
            Bank.withdraw(233, 1, Bank.WithdrawMode.ITEM);
            return true;
        }

        if (isFalse(Inventory.contains(1919) ? 1 : 0)) {
            Bank.withdraw(1919, 9, Bank.WithdrawMode.ITEM);
            return true;
        }

        if (isFalse(isAtLeast(Inventory.getCount(10845), 2) ? 1 : 0)) {
            Bank.withdraw(10845, 20, Bank.WithdrawMode.ITEM);
            return true;
        }

        return false;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static boolean isFalse(int a) {
        return a == 0;
    }

    private boolean hasJuiceIngredients() {
        if (isTrue(Inventory.contains(10845) ? 1 : 0)) {
            if (isAtLeast(Inventory.getCount(10845), 2)) {
                if (isTrue(Inventory.contains(1919) ? 1 : 0) && isTrue(Inventory.contains(233) ? 1 : 0)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean ensureBankOpen() {
        if (isTrue(Bank.isOpen() ? 1 : 0)) {
            return withdrawIngredients();
        }
        Bank.open();
        return true;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isTrue(int a) {
        return a != 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    @Inject
    public MakeJuiceTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    // Uses the tool item on every matching ingredient in the inventory.
    private void useFirstItemOnOthers() {
        Item tool = Inventory.getFirst(233);
        for (int i = 0; isLess(i, Inventory.getAll().size()); i++) {
            Item item = Inventory.getAll().get(i);
            if (isNotNull(item) && isEqual(item.getId(), 10845)) {
                tool.useOn(item);
            }
        }
    }
}
