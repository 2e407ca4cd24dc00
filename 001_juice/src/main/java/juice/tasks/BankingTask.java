package juice.tasks;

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
public class BankingTask extends Task
{

    private final SquireAlbeNiaConfig config;
    private static String[] stringConstants;
    private static int[] intConstants;

    private static void initIntConstants() {
        intConstants = new int[3];
        intConstants[0] = (0xBD ^ 0xAD) & ~(0x84 ^ 0x94);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    @Override
    public boolean run()
    {
        if (notSame(config.botActivity(), BotActivity.MINIGAME)) return intConstants[0] != 0;
        if (isZero(isBankingNeeded() ? 1 : 0)) return intConstants[0] != 0;
        
        if (isNonZero(Bank.isOpen() ? 1 : 0)) {
            return manageBankAndInventory();
        }

        return openBank();
    }
    
    private boolean manageBankAndInventory()
    {
        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            Bank.depositInventory();
            return intConstants[1] != 0;
        }

        if (isNonZero(config.useStaminas() ? 1 : 0) )
        {
            return withdrawStamina();
        }

        Bank.close();
        return intConstants[1] != 0;
    }

    private boolean withdrawStamina()
    {
        if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(stringConstants[intConstants[1]])) ? 1 : 0))
        {
            Bank.close();
        }
        else
        {
            Bank.withdraw(item -> item.getName().toLowerCase().contains(stringConstants[intConstants[0]]), config.stamAmount(),
                    Bank.WithdrawMode.ITEM);
        }

        return intConstants[1] != 0;
    }

    private boolean isBankingNeeded() {
        int n;
        if (isZero(Inventory.isFull() ? 1 : 0)) {
            if (!isNonZero(Bank.isOpen() ? 1 : 0)) {
                n = intConstants[0];
            } else {
                n = intConstants[1];
            }
        } else {
            n = intConstants[1];
        }
        return (n & 1) != 0;
    }

    @Inject
    public BankingTask(SquireAlbeNiaConfig config)
    {
        this.config = config;
    }

    private static boolean openBank()
    {
        if (isNonZero( BankLocation.AL_KHARID_BANK.getArea().contains(Players.getLocal()) ? 1 : 0))
        {
            Bank.open();
            return intConstants[1] != 0;
        }

        Movement.walkTo(BankLocation.AL_KHARID_BANK.getArea());
        return intConstants[1] != 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptBlowfish("", "dHums");
        stringConstants[intConstants[1]] = decryptBlowfish("", "");
    }

    // Decodes Base64 text and decrypts it with a Blowfish key derived from the digest of s2.
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(intConstants[2], key);
            return new String(instance
                    .doFinal(Base64.getDecoder()
                            .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (
                Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
