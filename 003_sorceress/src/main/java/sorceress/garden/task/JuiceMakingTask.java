package sorceress.garden.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Making Juice")
public class JuiceMakingTask extends Task {
    private final SquireAlbeNiaConfig config;

    @Inject
    public JuiceMakingTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    // Needs at least two of item 10845, one of item 1919 and the tool 233
    private boolean readyToMakeJuice() {
        return Inventory.contains(0x2a5d)
                && Inventory.getCount(0x2a5d) >= 0x2
                && Inventory.contains(0x077f)
                && Inventory.contains(233);
    }

    private void useIngredientOnInventory() {
        Item tool = Inventory.getFirst(233);

        for (int i = 0; i < Inventory.getAll().size(); i++) {
            Item item = Inventory.getAll().get(i);
            if (item != null && item.getId() == 0x2a5d) {
                tool.useOn(item);
            }
        }
    }

    private boolean handleBankItems() {
        if (Inventory.contains(0x2a61)) {
            Bank.depositAll(0x2a61);
        } else if (!Inventory.contains(233)) {
            Bank.withdraw(233, 1, Bank.WithdrawMode.ITEM);
        } else if (!Inventory.contains(0x077f)) {
            Bank.withdraw(0x077f, 9, Bank.WithdrawMode.ITEM);
        } else if (Inventory.getCount(0x2a5d) < 0x2) {
            Bank.withdraw(0x2a5d, 20, Bank.WithdrawMode.ITEM);
        } else {
            return false;
        }

        return true;
    }

    private boolean openBankIfClosed() {
        if (Bank.isOpen()) {
            return handleBankItems();
        } else {
            Bank.open();
            return true;
        }
    }

    @Override
    public boolean run() {
        if (config.botActivity() != BotActivity.MAKE) {
            return false;
        }
        if (readyToMakeJuice()) {
            useIngredientOnInventory();
            return true;
        }
        return openBankIfClosed();
    }
}
