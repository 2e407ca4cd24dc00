package albenia.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Completing Minigame")
public class CompleteMinigameTask extends Task {
    private static String[] strings;
    private static final int TARGET_OBJECT_ID;
    private static final WorldPoint DESTINATION;
    private final SquireAlbeNiaConfig config;

    private static String decrypt(String input, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String input, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)),
                            DESKeySpec.DES_KEY_LEN
                    ),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static boolean isTrue(int a) {
        return a != 0;
    }

    private static boolean isFalse(int a) {
        return a == 0;
    }

    private boolean canInteractWith(TileObject to) {
        return Reachable.isInteractable(to);
    }

    private static String xorDecode(String input, String secret) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = secret.toCharArray();
        for (int keyIndex = 0, i = 0, length = input.toCharArray().length; isLess(i, length); i++) {
            char c = input.toCharArray()[i];
            sb.append((char)(c ^ k[keyIndex % k.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private void interactWithNearest() {
        if (isTrue(config.pickHerbs() ? 1 : 0)) {
            TileObject herb = TileObjects.getNearest(hb -> {
                if (isTrue(hb.getName().equals(strings[2]) ? 1 : 0)) {
                    if (isTrue(hb.hasAction(strings[3]) ? 1 : 0)) {
                        return true;
                    }
                }
                return false;
            });
            if (isNull(herb)) {
                return;
            }
            herb.interact(strings[0]);
            return;
        }

        TileObject target = findTargetObject();
        if (isNull(target)) {
            return;
        }
        target.interact(strings[1]);
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private boolean shouldWait() {
        if (!(isTrue(Inventory.isFull() ? 1 : 0) || isTrue(Bank.isOpen() ? 1 : 0) || isFalse(Movement.shouldWalk() ? 1 : 0))) {
            return isNotSame(this.config.botActivity(), BotActivity.MINIGAME);
        }
        return true;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private void enableRunIfEnergyHigh() {
        if (isFalse(Movement.isRunEnabled() ? 1 : 0)) {
            if (!isLess(Movement.getRunEnergy(), 25)) {
                Movement.toggleRun();
            }
        }
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private void walkToDestination() {
        Movement.walkTo(DESTINATION);
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(TARGET_OBJECT_ID);
    }

    private static void initStrings() {
        strings = new String[4];
        strings[0] = decrypt("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decrypt("", "");
    }

    @Inject
    public CompleteMinigameTask(SquireAlbeNiaConfig config) {
        this.config = config;
    }

    public boolean run() {
        if (isTrue(shouldWait() ? 1 : 0)) {
            return false;
        }
        enableRunIfEnergyHigh();
        TileObject to = findTargetObject();
        if (isFalse(Movement.shouldWalk() ? 1 : 0)) {
            return false;
        }
        if (!isNotNull(to) || isFalse(canInteractWith(to) ? 1 : 0)) {
            return Movement.walkTo(DESTINATION);
        }
        interactWithNearest();
        return true;
    }

    static {
        initStrings();
        TARGET_OBJECT_ID = ~16480 & 0x32ef;
        DESTINATION = new WorldPoint(2916, 5489, 0);
    }
}
