package albenia.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Banking")
public class BankingTask extends Task
{
    private static String[] strings;

    private final SquireAlbeNiaConfig config;

    static
    {
        // Item name fragments, decoded once when the class loads
        strings = new String[2];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
    }

    @Inject
    public BankingTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (config.botActivity() != BotActivity.MINIGAME)
        {
            return false;
        }

        if (!isBankingNeeded())
        {
            return false;
        }

        if (Bank.isOpen())
        {
            return bankItems();
        }
        return walkToBank();
    }

    private boolean isBankingNeeded()
    {
        return Inventory.isFull() || Bank.isOpen();
    }

    private boolean bankItems()
    {
        if (Inventory.isFull())
        {
            Bank.depositInventory();
            return true;
        }

        if (config.useStaminas())
        {
            return withdrawStamina();
        }

        Bank.close();
        return true;
    }

    private boolean withdrawStamina()
    {
        if (Inventory.contains((Item i) -> i.getName().toLowerCase().contains(strings[1])))
        {
            Bank.close();
            return true;
        }

        Bank.withdraw(
                i -> i.getName().toLowerCase().contains(strings[0]),
                config.stamAmount(),
                Bank.WithdrawMode.ITEM);
        return true;
    }

    private boolean walkToBank()
    {
        if (BankLocation.AL_KHARID_BANK.getArea().contains(Players.getLocal()))
        {
            Bank.open();
            return true;
        }

        Movement.walkTo(BankLocation.AL_KHARID_BANK.getArea());
        return true;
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
