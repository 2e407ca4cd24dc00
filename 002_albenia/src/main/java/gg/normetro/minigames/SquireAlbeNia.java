package gg.normetro.minigames;

import com.google.inject.Inject;
import com.google.inject.Provides;

import albenia.tasks.BankingTask;
import albenia.tasks.TurnInJuiceTask;
import albenia.tasks.MakeJuiceTask;
import albenia.tasks.CompleteMinigameTask;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.minigames.overlay.InfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.XpDropEvent;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.events.InventoryChanged;

@SquireUtil
@PluginDescriptor(
    name = "Squire Sorceress Garden",
    description = "Easy XP",
    enabledByDefault = false,
    hidden = false
)
public class SquireAlbeNia extends SquirePlugin {
    @Inject private OverlayManager overlayManager;
    @Inject private InfoBox infoBox;

    public int getCount10845() {
        return count10845;
    }
    public int getMatchCount() {
        return matchCount;
    }
    int count267;
    int count265;
    int count263;
    int count261;
    int count259;
    int count257;
    int count255;
    int count253;
    int count251;
    int count249;
    int count2481;
    int count10845;
    int matchCount;
    public int getCount2481() { return count2481; }
    public int getCount259() { return count259; }
    public int getCount263() { return count263; }
    public int getCount255() { return count255; }
    public int getCount249() { return count249; }
    public int getCount257() { return count257; }
    public void setCount10845(int x) { this.count10845 = x; }
    public void setCount2481(int x) { this.count2481 = x; }
    public void setCount259(int x) { this.count259 = x; }
    public void setCount263(int x) { this.count263 = x; }
    public void setCount257(int x) { this.count257 = x; }
    public void setCount255(int x) { this.count255 = x; }
    public void setCount265(int x) { this.count265 = x; }
    public int getCount265() { return count265; }
    public void setCount249(int x) { this.count249 = x; }
    public void setCount253(int x) { this.count253 = x; }
    public int getCount253() { return count253; }
    public void setCount251(int x) { this.count251 = x; }
    public int getCount251() { return count251; }
    public void setCount261(int x) { this.count261 = x; }
    public int getCount261() { return count261; }
    public void setMatchCount(int x) { this.matchCount = x; }
    public void setCount267(int x) { this.count267 = x; }
    public int getCount267() { return count267; }

    @Override
    protected Class<?>[] tasks() {
        return new Class[]{
            BankingTask.class,
            CompleteMinigameTask.class,
            MakeJuiceTask.class,
            TurnInJuiceTask.class
        };
    }

    private static String[] strings;

    static {
        loadStrings();
    }

    @Subscribe
    public void onInventoryChanged(InventoryChanged event) {
        if (referenceEquals(event.getChangeType(), InventoryChanged.ChangeType.ITEM_ADDED)) {
            int[] itemIds = new int[]{249, 251, 253, 255, 259, 261, 257, 263, 265, 2481, 267};
            final int itemId = event.getItemId();
            if (intEquals(itemId, 10845)) {
                this.setCount10845(this.getCount10845() + 1);
            }
            if (isTrue(IntStream.of(itemIds).anyMatch(id -> intEquals(id, itemId)))) {
                this.setMatchCount(this.getMatchCount() + 1);
            }
            switch (event.getItemId()) {
                case 249:
                    this.setCount249(this.getCount249() + 1);
                    break;
                case 251:
                    this.setCount251(this.getCount251() + 1);
                    break;
                case 253:
                    this.setCount253(this.getCount253() + 1);
                    break;
                case 255:
                    this.setCount255(this.getCount255() + 1);
                    break;
                case 257:
                    this.setCount257(this.getCount257() + 1);
                    break;
                case 259:
                    this.setCount259(this.getCount259() + 1);
                    break;
                case 261:
                    this.setCount261(this.getCount261() + 1);
                    break;
                case 263:
                    this.setCount263(this.getCount263() + 1);
                    break;
                case 265:
                    this.setCount265(this.getCount265() + 1);
                    break;
                case 267:
                    this.setCount267(this.getCount267() + 1);
                    break;
                case 2481:
                    this.setCount2481(this.getCount2481() + 1);
                    break;
                default:
                    break;
            }
        }
    }
    @Subscribe
    public void onXpDrop(XpDropEvent event) {
        // After a Thieving XP drop, interact with the object at a fixed tile when it is there
        if (referenceEquals(event.getSkill(), Skill.THIEVING)) {
            final WorldPoint worldPoint = new WorldPoint(3268, 3167, 0);
            final TileObject tileObject = TileObjects.getAt(worldPoint, 10355).stream().findFirst().orElse(null);
            if (tileObject != null) {
                tileObject.interact(strings[0]);
            }
        }
    }
    @Override
    protected void onStart() {
        this.overlayManager.add(this.infoBox);
    }
    @Override
    protected void onStop() {
        this.overlayManager.remove(this.infoBox);
        this.setCount10845(0);
    }
    @Provides
    SquireAlbeNiaConfig provideConfig(final ConfigManager configManager) {
        return configManager.getConfig(SquireAlbeNiaConfig.class);
    }

    private static void loadStrings() {
        strings = new String[1];
        strings[0] = decryptDes("jefr/Ma4eaA=", "Fiiml");
    }

    private static boolean intEquals(int in1, int in2) {
        return in1 == in2;
    }
    private static boolean isTrue(boolean value) {
        return value;
    }
    private static boolean referenceEquals(Object o1, Object o2) {
        return o1 == o2;
    }

    // Decodes a Base64 string encrypted with DES, keyed by the first 8 bytes of the key's MD5 digest
    private static String decryptDes(final String str, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), DESKeySpec.DES_KEY_LEN), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
