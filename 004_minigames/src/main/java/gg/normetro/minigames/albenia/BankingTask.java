/*
 * Runs one banking step per call while the configured activity is MINIGAME. Once the inventory
 * fills, it walks to the Al Kharid bank area and opens the bank. It then deposits everything, can
 * withdraw a configured number of name-matched items, and closes the bank. run chooses between
 * walking and handling the open bank, and each helper issues at most one client action before
 * returning true. The static block fills intConstants before stringConstants, because the string
 * setup and both decoding helpers index into intConstants.
 */
package gg.normetro.minigames.albenia;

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

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(
        name = "Banking"
)
public class BankingTask extends Task {

    private final SquireAlbeNiaConfig config;

    @Inject
    public BankingTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    public boolean run() {
        // intConstants[0] is 0 and intConstants[1] is 1, so every "return intConstants[0] != 0"
        // yields false and every "intConstants[1] != 0" yields true; false here means the task
        // takes no step this call.
        if (notSame(config.botActivity(), BotActivity.MINIGAME))
            return intConstants[0] != 0;


        // An open bank also counts as needing banking, so the task keeps control after depositing
        // until handleOpenBank closes the bank.
        if (isZero(shouldBank() ? 1 : 0))
            return intConstants[0] != 0;

        if (isNonZero(Bank.isOpen() ? 1 : 0))
            return handleOpenBank();

        return walkToBank();
    }

    private boolean shouldBank() {
        return Inventory.isFull() || Bank.isOpen();
    }

    private boolean walkToBank() {
        // Bank.open is only issued from inside the bank area; from anywhere else each call
        // requests another walk toward that area.
        if (isNonZero(BankLocation.AL_KHARID_BANK.getArea().contains(Players.getLocal()) ? 1 : 0)) {
            Bank.open();
            return intConstants[1] != 0;
        }

        Movement.walkTo(BankLocation.AL_KHARID_BANK.getArea());
        return intConstants[1] != 0;
    }

    private boolean handleOpenBank() {
        // Depositing comes first, so with a full inventory the stamina branch waits until the next
        // call, after the deposit has freed space.
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            Bank.depositInventory();
            return intConstants[1] != 0;
        }

        if (isNonZero(config.useStaminas() ? 1 : 0)) {
            return withdrawStamina();
        }

        Bank.close();
        return intConstants[1] != 0;
    }

    private boolean withdrawStamina() {
        // Both checks compare against the item name lowercased; the presence test uses
        // stringConstants[1] and the withdrawal uses stringConstants[0]. Closing the bank once a
        // match is held ends banking, because shouldBank is false again once the bank is closed
        // and the inventory is not full.
        if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(stringConstants[intConstants[1]])) ? 1 : 0)) {
            Bank.close();
            return intConstants[1] != 0;
        }

        // Withdraws config.stamAmount() of the first bank item whose lowercased name matches, in
        // ITEM mode.
        Bank.withdraw(item -> item.getName().toLowerCase().contains(stringConstants[intConstants[0]]), config.stamAmount(), Bank.WithdrawMode.ITEM);
        return intConstants[1] != 0;
    }

    // <DES + XOR String Encryption>
    private static String[] stringConstants;

    private static int[] intConstants;

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean notSame(Object n, Object n2) {
        return n != n2;
    }

    /**
     * Decrypts a DES-encrypted Base64 string.
     */
    private static String desDecrypt(String data, String key) {
        // The key's digest is cut to intConstants[3] = 8 bytes to fit a DES key; any exception is
        // printed and the method returns null instead of throwing.
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(
                    digest.digest(key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[3]
            );

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] = 2 is the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);

            byte[] encrypted = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a Base64-encoded string and then applies an XOR cipher with a given key.
     */
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];

        for (char ch : data.toCharArray()) {
            // The key repeats cyclically from index 0: with a 3-char key the 4th data char is
            // XORed with keyChars[0]. A non-empty decoded input with an empty key throws
            // ArithmeticException from % 0.
            output.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(output);
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 8;
    }

    private static void initStringConstants() {
        // The array length comes from intConstants[2] = 2, so initIntConstants must already have
        // run; the static block keeps that order.
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = desDecrypt("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
    }

    // Static initializer to decrypt and prepare constants when the class is loaded.
    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
    // </DES + XOR String Encryption>
}
