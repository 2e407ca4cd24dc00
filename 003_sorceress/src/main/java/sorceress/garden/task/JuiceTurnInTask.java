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
        return Inventory.contains(0x2a61);
    }

    private boolean matchesJuiceItem(Item item) {
        return item.getName().toLowerCase().contains(strings[2]);
    }

    private boolean withdrawJuice() {
        if (!Bank.isOpen()) {
            Bank.open();
        } else {
            // On low run energy, take one matching item before the juice
            if (Movement.getRunEnergy() <= 40 && !Inventory.contains(this::matchesJuiceItem)) {
                Bank.withdraw(this::matchesJuiceItem, 1, Bank.WithdrawMode.ITEM);
            } else {
                Bank.withdrawAll(0x2a61, Bank.WithdrawMode.ITEM);
            }
        }
        return true;
    }

    private boolean useItemOnNearestNpc() {
        NPC nearestNpc = NPCs.getNearest(strings[0]);
        if (nearestNpc == null) {
            Movement.walk(new WorldPoint(3287, 3182, 0));
        } else {
            if (Movement.getRunEnergy() <= 40 && Inventory.contains(this::matchesJuiceItem)) {
                Inventory.getFirst(this::matchesJuiceItem).interact(strings[1]);
            }
            Inventory.getFirst(0x2a61).useOn(nearestNpc);
        }
        return true;
    }

    @Override
    public boolean run() {
        if (config.botActivity() == BotActivity.EXCHANGE) {
            return hasJuiceItems() ? useItemOnNearestNpc() : withdrawJuice();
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
        strings = new String[3];
        strings[0] = desDecrypt("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = desDecrypt("", "");
    }

    static {
        initStrings();
    }
}
