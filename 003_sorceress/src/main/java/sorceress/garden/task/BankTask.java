package sorceress.garden.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Banking")
public class BankTask extends Task {

    private final SquireAlbeNiaConfig config;
    private static String[] itemNames;

    @Inject
    public BankTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    // Banking is needed while the inventory is full or the bank is already open
    private boolean isBankingNeeded() {
        return Inventory.isFull() || Bank.isOpen();
    }

    private boolean openOrWalkToBank() {
        if (!BankLocation.AL_KHARID_BANK.getArea().contains(Players.getLocal())) {
            Movement.walkTo(BankLocation.AL_KHARID_BANK.getArea());
        } else {
            Bank.open();
        }
        return true;
    }

    private boolean handleOpenBank() {
        if (Inventory.isFull()) {
            Bank.depositInventory();
        } else if (config.useStaminas()) {
            return withdrawStamina();
        } else {
            Bank.close();
        }
        return true;
    }

    private boolean withdrawStamina() {
        if (Inventory.contains(
                item -> item.getName().toLowerCase().contains(itemNames[1])
        )) {
            Bank.close();
        } else {
            Bank.withdraw(
                    item -> item.getName().toLowerCase().contains(itemNames[0]),
                    config.stamAmount(),
                    Bank.WithdrawMode.ITEM
            );
        }
        return true;
    }

    @Override
    public boolean run() {
        if (config.botActivity() != BotActivity.MINIGAME) {
            return false;
        }
        if (!isBankingNeeded()) {
            return false;
        }
        if (Bank.isOpen()) {
            return handleOpenBank();
        }
        return openOrWalkToBank();
    }

    private static String xorDecode(String encoded, String key) {
        byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        String base64Decoded = new String(decodedBytes, StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        for (int i = 0, j = 0; i < base64Decoded.length(); i++, j++) {
            result.append((char) (base64Decoded.charAt(i) ^ keyChars[j % keyChars.length]));
        }
        return result.toString();
    }

    private static String aesDecrypt(String encrypted, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initItemNames() {
        itemNames = new String[2];
        itemNames[0] = aesDecrypt("",
                "");
        itemNames[1] = xorDecode("", "");
    }

    static {
        initItemNames();
    }
}
