package sorceress.garden.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning In Juice")
public class JuiceTurnInTask extends Task {
    private final SquireAlbeNiaConfig config;
    private static String[] strings;

    @Inject
    public JuiceTurnInTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    private boolean hasJuiceItems() {
        int[] juiceItemIDs = new int[1];
        juiceItemIDs[0] = 0x2a61;
        return Inventory.contains(juiceItemIDs);
    }

    private boolean matchesJuiceItem(Item item) {
        return item.getName().toLowerCase().contains(strings[2]);
    }

    private boolean withdrawJuice() {
        int[] bankChecks = {
                Bank.isOpen() ? 1 : 0
        };
        if ((bankChecks[0] & 1) == 0) {
            Bank.open();
        } else {
            // On low run energy, take one matching item before the juice
            if (Movement.getRunEnergy() <= 40 && Inventory.contains(this::matchesJuiceItem) != true) {
                Bank.withdraw(this::matchesJuiceItem, 1, Bank.WithdrawMode.ITEM);
            } else {
                Bank.withdrawAll(0x2a61, Bank.WithdrawMode.ITEM);
            }
        }
        return true;
    }

    private boolean useItemOnNearestNpc() {
        NPC nearestNpc = NPCs.getNearest(new String[]{strings[0]});
        if (nearestNpc == null) {
            Movement.walk(new WorldPoint(3287, 3182, 0));
        } else {
            if (Movement.getRunEnergy() <= 40 && Inventory.contains(this::matchesJuiceItem)) {
                Inventory.getFirst(this::matchesJuiceItem).interact(strings[1]);
            }
            Inventory.getFirst(new int[]{0x2a61}).useOn(nearestNpc);
        }
        return true;
    }

    @Override
    public boolean run() {
        int[] activityChecks = {
                config.botActivity() != BotActivity.EXCHANGE ? 1 : 0
        };
        if ((activityChecks[0] & 1) == 0) {
            boolean juiceCheck = hasJuiceItems();
            return juiceCheck ? useItemOnNearestNpc() : withdrawJuice();
        }
        return false;
    }

    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            0x9e ^ 0x96
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        String[] tempArray = new String[3];
        tempArray[0] = desDecrypt("", "");
        tempArray[1] = desDecrypt("", "");
        tempArray[2] = desDecrypt("", "");
        strings = tempArray;
    }

    static {
        initStrings();
    }
}
