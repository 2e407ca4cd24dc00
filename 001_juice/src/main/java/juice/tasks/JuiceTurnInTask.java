package juice.tasks;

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
public class JuiceTurnInTask extends Task
{
    private static int[] intConstants;
    private static String[] stringConstants;
    private final SquireAlbeNiaConfig config;

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private boolean useItemOnNpc()
    {
        NPC npc = NPCs.getNearest(stringConstants[intConstants[0]]);
        if (isNull(npc)) {
            Movement.walk(new WorldPoint(intConstants[3], intConstants[4], intConstants[0]));
            return intConstants[1] != 0;
        }
        if (isAtMost(Movement.getRunEnergy(), intConstants[5]) && isNonZero(Inventory.contains(this::matchesJuiceName) ? 1 : 0)) {
            Inventory.getFirst(this::matchesJuiceName).interact(stringConstants[intConstants[1]]);
        }
        Inventory.getFirst(intConstants[2]).useOn(npc);
        return intConstants[1] != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private boolean matchesJuiceName(final Item item) {
        return item.getName().toLowerCase().contains(stringConstants[intConstants[6]]);
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    private boolean hasJuice()
    {
        return Inventory.contains(intConstants[2]);
    }

    @Override
    public boolean run()
    {
        if (notSame(config.botActivity(), BotActivity.EXCHANGE)) return intConstants[0] != 0;
        if (isNonZero(hasJuice() ? 1 : 0))
        {
            return useItemOnNpc();
        }

        return bankForJuice();
    }

    private boolean bankForJuice()
    {
            if (isZero( Bank.isOpen() ? 1 : 0))
            {
                Bank.open();
                return intConstants[1] != 0;
            }
            else
            {
                if (isAtMost(Movement.getRunEnergy(), intConstants[5]) && isZero(Inventory.contains(this::matchesJuiceName) ? 1 : 0))
                {
                    Bank.withdraw(this::matchesJuiceName, intConstants[1], Bank.WithdrawMode.ITEM);
                    return intConstants[1] != 0;
                }

                Bank.withdrawAll(intConstants[2], Bank.WithdrawMode.ITEM);
            }

        return intConstants[1] != 0;
    }

    @Inject
    public JuiceTurnInTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    // Decodes Base64 text and XORs each character with the repeating key s2.
    private static String decryptXor(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder()
                .decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        char[] charArray;
        for (int length = (charArray = s3.toCharArray()).length, i = intConstants[0], j = intConstants[0]; isLessThan(i, length); ++i, ++j) {
            sb.append((char) (charArray[i] ^ s2.toCharArray()[j % s2.toCharArray().length]));
        }
        return String.valueOf(sb);
    }

    // Decodes Base64 text and decrypts it with a key derived from the digest of s2.
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[6], key);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[7]];
        stringConstants[intConstants[0]] = decryptXor("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptCipher("", "");
    }

    private static void initIntConstants() {
        intConstants = new int[9];
        intConstants[0] = (0x1D ^ 0x70 ^ (0x1C ^ 0x5E)) & (0x9A ^ 0x92 ^ (0xA3 ^ 0x84) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = ~0x4180 & 0x6BE1;
        intConstants[3] = -(~0x1614 & 0x561D) & (~0x2320 & 0x6FFF);
        intConstants[4] = -(~0x80D & 0x7B8F) & (~0x10 & 0x7FFF);
        intConstants[5] = 0x4F ^ 0x67;
        intConstants[6] = "  ".length();
        intConstants[7] = "   ".length();
        intConstants[8] = 0x40 ^ 0x48;
    }

    // Decodes Base64 text and decrypts it with a DES key taken from the digest of s2.
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[6], key);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

}
