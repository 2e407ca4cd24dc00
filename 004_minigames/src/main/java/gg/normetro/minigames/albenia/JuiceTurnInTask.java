/*
 * Exchanges item 10849 with a named NPC while the activity is EXCHANGE. Without the item, it opens
 * the bank and withdraws it. With the item, it finds the nearest NPC named by stringConstants[0],
 * walks to a fixed point when none is found, and uses the item on that NPC. When run energy is at
 * or below 40, it also withdraws and uses one item matched by name through isJuiceItem. The static
 * block must set intConstants before stringConstants, since the string setup and both decoders
 * read from it.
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

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Turning In Juice"
)
public class JuiceTurnInTask extends Task {

    private final SquireAlbeNiaConfig config;

    @Inject
    public JuiceTurnInTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    public boolean run() {
        // Returns false, meaning no step is taken, unless the activity is EXCHANGE; every later
        // path returns true after issuing one action.
        if (notSame(config.botActivity(), BotActivity.EXCHANGE))
            return intConstants[0] != 0;

        if (isNonZero(hasJuice() ? 1 : 0)) {
            return turnInJuice();
        }
        return withdrawJuice();
    }

    private boolean hasJuice() {
        return Inventory.contains(intConstants[2]);
    }

    private boolean withdrawJuice() {
        // Opening the bank uses a whole call; withdrawals happen on the following call.
        if (isZero(Bank.isOpen() ? 1 : 0)) {
            Bank.open();
            return intConstants[1] != 0;
        }

        // With energy at or below intConstants[5] = 40 and no name-matched item held, one such
        // item is withdrawn first. The next call then falls through to withdrawAll, because the
        // item is now present. Example: at energy 35 with none held it withdraws one; at energy 41
        // it goes straight to withdrawing all 10849.
        if (isLessOrEqual(Movement.getRunEnergy(), intConstants[5])
                && isZero(Inventory.contains(this::isJuiceItem) ? 1 : 0)) {
            Bank.withdraw(this::isJuiceItem, intConstants[1], Bank.WithdrawMode.ITEM);
        } else {
            Bank.withdrawAll(intConstants[2], Bank.WithdrawMode.ITEM);
        }

        return intConstants[1] != 0;
    }

    private boolean turnInJuice() {
        NPC npc = NPCs.getNearest(stringConstants[intConstants[0]]);
        if (isNull(npc)) {
            // No matching NPC was found, so it walks toward world point (3287, 3182) on plane 0
            // and retries on the next call.
            Movement.walk(new WorldPoint(intConstants[3], intConstants[4], intConstants[0]));
            return intConstants[1] != 0;
        }

        // The name-matched item is used with action stringConstants[1] before handing in, but only
        // when energy is at or below 40 and such an item is held.
        if (isLessOrEqual(Movement.getRunEnergy(), intConstants[5])
                && isNonZero(Inventory.contains(this::isJuiceItem) ? 1 : 0)) {
            Inventory.getFirst(this::isJuiceItem).interact(stringConstants[intConstants[1]]);
        }

        // getFirst finds an item here because run only reaches turnInJuice after hasJuice has seen
        // item 10849.
        Inventory.getFirst(intConstants[2]).useOn(npc);
        return intConstants[1] != 0;
    }

    private boolean isJuiceItem(Item item) {
        // Matches on the lowercased name containing stringConstants[2], so any item whose name
        // includes that text qualifies, whatever its id.
        return item.getName().toLowerCase().contains(stringConstants[intConstants[6]]);
    }

    // <DES + XOR String Encryption>
    private static String[] stringConstants;

    private static int[] intConstants;

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean notSame(Object n, Object n2) {
        return n != n2;
    }

    private static boolean isNull(Object n) {
        return n == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    /**
     * Decrypts a DES-encrypted Base64 string.
     */
    private static String desDecrypt(String data, String key) {
        // The key's digest is cut to intConstants[8] = 8 bytes, and mode intConstants[6] = 2 is
        // Cipher.DECRYPT_MODE; any exception is printed and the method returns null.
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(
                    digest.digest(key.getBytes(StandardCharsets.UTF_8)),
                    intConstants[8]
            );

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[6], keySpec);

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
            // Key chars cycle from index 0, so with a 2-char key the third data char uses
            // keyChars[0]. A non-empty decoded input with an empty key throws ArithmeticException.
            output.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(output);
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 10849;
        intConstants[3] = 3287;
        intConstants[4] = 3182;
        intConstants[5] = 40;
        intConstants[6] = 2;
        intConstants[7] = 3;
        intConstants[8] = 8;
    }

    private static void initStringConstants() {
        // Size intConstants[7] = 3 covers indexes 0, 1 and 2 (intConstants[6]), which are filled
        // below.
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0]] = desDecrypt("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");

    }

    // Static initializer to decrypt and prepare constants when the class is loaded.
    static {
        initIntConstants();
        initStringConstants();
    }
    // </DES + XOR String Encryption>
}
