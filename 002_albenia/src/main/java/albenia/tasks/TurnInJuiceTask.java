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

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Turning In Juice")
public class TurnInJuiceTask extends Task
{
    private static String[] strings;

    private final SquireAlbeNiaConfig config;

    static
    {
        // NPC name, item action and item name fragment, decoded once when the class loads
        strings = new String[3];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptXor("", "");
    }

    @Inject
    public TurnInJuiceTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (config.botActivity() != BotActivity.EXCHANGE)
        {
            return false;
        }

        if (hasJuice())
        {
            return turnInJuice();
        }
        return withdrawJuice();
    }

    private boolean turnInJuice()
    {
        NPC npc = NPCs.getNearest(strings[0]);
        if (npc == null)
        {
            Movement.walk(new WorldPoint(3287, 3182, 0));
            return true;
        }

        if (Movement.getRunEnergy() <= 40 && Inventory.contains(this::matchesJuiceName))
        {
            Inventory.getFirst(this::matchesJuiceName).interact(strings[1]);
        }
        // 10849: the juice item id
        Inventory.getFirst(10849).useOn(npc);
        return true;
    }

    private boolean withdrawJuice()
    {
        if (!Bank.isOpen())
        {
            Bank.open();
            return true;
        }

        if (Movement.getRunEnergy() <= 40 && !Inventory.contains(this::matchesJuiceName))
        {
            Bank.withdraw(this::matchesJuiceName, 1, Bank.WithdrawMode.ITEM);
            return true;
        }

        Bank.withdrawAll(10849, Bank.WithdrawMode.ITEM);
        return true;
    }

    private boolean hasJuice()
    {
        return Inventory.contains(10849);
    }

    private boolean matchesJuiceName(Item item)
    {
        return item.getName().toLowerCase().contains(strings[2]);
    }

    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), DESKeySpec.DES_KEY_LEN), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
