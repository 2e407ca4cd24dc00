package gg.normetro.minigames.albenia;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Completing Minigame")
public class AlbeNiaTask extends Task
{
    private static final int objectId;
    private static int[] constants;
    private final SquireAlbeNiaConfig config;
    private static String[] strings;
    private static final WorldPoint walkTarget;

    static
    {
        initConstants();
        initStrings();
        objectId = constants[3];
        walkTarget = new WorldPoint(constants[6], constants[7], constants[0]);
    }

    @Inject
    public AlbeNiaTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    private static boolean isNotNull(Object value)
    {
        return value != null;
    }

    private static boolean isNull(Object value)
    {
        return value == null;
    }

    private static void initConstants()
    {
        constants = new int[9];
        constants[0] = (0x7A ^ 0x47 ^ (0xC ^ 0x1F)) & (143 + 54 - 61 + 12 ^ 152 + 185 - 263 + 112 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = 0x78 ^ 0x51 ^ (7 ^ 0x37);
        constants[3] = ~0x930 & 0x3BBF;
        constants[4] = "  ".length();
        constants[5] = "   ".length();
        constants[6] = -(~0x821 & 0x2CB5) & (~0 & 0x2FF7);
        constants[7] = -(~0x1044 & 0x12CD) & (~0x800 & 0x1FF9);
        constants[8] = 0x72 ^ 0x76;
    }

    private boolean canInteract(TileObject object)
    {
        return Reachable.isInteractable(object);
    }

    private static void initStrings()
    {
        strings = new String[constants[8]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[1]] = decrypt("", "");
        strings[constants[4]] = decodeXor("", "");
        strings[constants[5]] = decrypt("", "");
    }

    public boolean run()
    {
        if (isTrue(shouldSkip() ? 1 : 0)) return constants[0] != 0;

        ensureRunEnabled();

        TileObject object = findNearestObject();

        if (isFalse(Movement.shouldWalk() ? 1 : 0)) return constants[0] != 0;

        if (isNotNull(object) && !isFalse(canInteract(object) ? 1 : 0))
        {
            interactWithObject();
            return constants[1] != 0;
        }

        return Movement.walkTo(walkTarget);
    }

    private void ensureRunEnabled()
    {
        if (!isFalse(Movement.isRunEnabled() ? 1 : 0) || isLessThan(Movement.getRunEnergy(), constants[2]))
            return;
        Movement.toggleRun();
    }

    private static boolean isFalse(int i)
    {
        return i == 0;
    }

    private static String decrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    private TileObject findNearestObject()
    {
        return TileObjects.getNearest(constants[3]);
    }

    private static boolean isTrue(int i)
    {
        return i != 0;
    }

    // True when the task should be skipped (any precondition for the minigame is not met)
    private boolean shouldSkip()
    {
        return !(isFalse(Inventory.isFull() ? 1 : 0) && isFalse(Bank.isOpen() ? 1 : 0) && isTrue(Movement.shouldWalk() ? 1 : 0) && !isNotSame(config.botActivity(), BotActivity.MINIGAME));
    }

    private static boolean isLessThan(int i, int i1)
    {
        return i < i1;
    }

    private static boolean isNotSame(Object a, Object b)
    {
        return a != b;
    }

    private void walkToSpot()
    {
        Movement.walkTo(walkTarget);
    }

    private void interactWithObject()
    {
        if (isTrue(config.pickHerbs() ? 1 : 0)) {

            TileObject nearest = TileObjects.getNearest(obj ->
                    isTrue(obj.getName().equals(strings[constants[4]]) ? 1 : 0) &&
                    isTrue(obj.hasAction(strings[constants[5]]) ? 1 : 0));

            if (isNull(nearest)) return;
            nearest.interact(strings[constants[0]]);
            return;
        }

        TileObject object = findNearestObject();
        if (isNull(object)) return;
        object.interact(strings[constants[1]]);
    }

    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char c : encoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
