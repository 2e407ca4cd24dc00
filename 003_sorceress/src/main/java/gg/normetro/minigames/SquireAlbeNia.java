/*
 * Plugin that registers four task classes with its base class and shows an InfoBox overlay while
 * running. Each item added to the inventory raises one counter per listed id, a shared matchCount
 * for any id in the herbIds list, and a separate counter for id 10845. A thieving XP drop makes it
 * interact with object 10355 on a fixed tile. The action text for that interaction is decrypted
 * once, when the class loads, into lookupStrings.
 */
package gg.normetro.minigames;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.minigames.overlay.InfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.XpDropEvent;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.events.InventoryChanged;

import sorceress.garden.task.BankTask;
import sorceress.garden.task.JuiceTurnInTask;
import sorceress.garden.task.JuiceMakingTask;
import sorceress.garden.task.CompleteMinigameTask;

@PluginDescriptor(name = "Squire Sorceress Garden", description = "Easy XP", enabledByDefault = false, hidden = false)
@SquireUtil
public class SquireAlbeNia extends SquirePlugin {

    @Inject
    private InfoBox infoBox;

    @Inject
    private OverlayManager overlayManager;

    @Override
    protected Class<?>[] tasks() {
        // A new array is built on each call, so changing the returned array cannot alter later
        // calls.
        return new Class<?>[]{
                BankTask.class,
                CompleteMinigameTask.class,
                JuiceMakingTask.class,
                JuiceTurnInTask.class
        };
    }

    @Override
    protected void onStart() {
        // The same infoBox instance is removed in onStop, so the add and remove must stay paired.
        overlayManager.add(infoBox);
    }

    @Override
    protected void onStop() {
        overlayManager.remove(infoBox);

        // Only this counter is reset, so matchCount and the per-id counters keep their values
        // across a stop and restart.
        setItemCount10845(0);
    }

    /**
     * Each field defaults to zero and is raised only by the matching case of the switch in
     * onInventoryChanged.
     */
    @Getter @Setter
    int itemCount249, itemCount251, itemCount253, itemCount255, itemCount257, itemCount259, itemCount261, itemCount263, itemCount265, itemCount267, itemCount2481;

    /**
     * matchCount counts additions of any id in herbIds, while itemCount10845 counts additions of
     * id 10845 alone.
     */
    @Getter @Setter
    int matchCount = 0, itemCount10845 = 0;

    @Subscribe
    public void onXpDrop(XpDropEvent event) {
        if (event.getSkill() == Skill.THIEVING) {
            WorldPoint boothTile = new WorldPoint(3268, 3167, 0);
            // If no object with id 10355 is at the tile, findFirst is empty and nothing happens;
            // if decryption failed, the action passed is null.
            TileObjects.getAt(boothTile, 10355).stream().findFirst().ifPresent(booth -> booth.interact(lookupStrings[0]));
        }
    }

    @Subscribe
    public void onInventoryChanged(InventoryChanged event) {
        // Removals and other change types leave every counter unchanged.
        if (event.getChangeType() == InventoryChanged.ChangeType.ITEM_ADDED) {
            int[] herbIds = new int[] {
                    249, 251, 253, 255,
                    259, 261, 257, 263,
                    265, 2481, 267
            };

            int newItemID = event.getItemId();

            // 10845 is not in herbIds, so it raises only its own counter and not matchCount.
            if (newItemID == 10845)
                setItemCount10845(getItemCount10845() + 1);

            // Example: adding id 2481 matches here, raising matchCount by one, and the switch
            // below raises itemCount2481 by one.
            boolean newItemIn = IntStream.of(herbIds).anyMatch(x -> x == newItemID);

            if (newItemIn)
                setMatchCount(getMatchCount() + 1);

            // Ids outside the eleven cases match no case and change no per-id counter.
            switch (event.getItemId()) {
                case 249: setItemCount249(getItemCount249() + 1); break;
                case 251: setItemCount251(getItemCount251() + 1); break;
                case 253: setItemCount253(getItemCount253() + 1); break;
                case 255: setItemCount255(getItemCount255() + 1); break;
                case 257: setItemCount257(getItemCount257() + 1); break;
                case 259: setItemCount259(getItemCount259() + 1); break;
                case 261: setItemCount261(getItemCount261() + 1); break;
                case 263: setItemCount263(getItemCount263() + 1); break;
                case 265: setItemCount265(getItemCount265() + 1); break;
                case 267: setItemCount267(getItemCount267() + 1); break;
                case 2481: setItemCount2481(getItemCount2481() + 1); break;
            }
        }
    }

    @Provides
    SquireAlbeNiaConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireAlbeNiaConfig.class);
    }

    // Blowfish-decrypts a Base64 string with a key derived from the MD5 of the word
    private static String decrypt(String code, String word) {
        try {
            // MD5 gives a 16-byte digest, so the Blowfish key is 128 bits long.
            MessageDigest md = MessageDigest.getInstance("MD5");
            SecretKeySpec key = new SecretKeySpec(md.digest(word.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            // With no mode or padding named, the provider's defaults apply, which are ECB and
            // PKCS5 padding in the standard JDK provider.
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(code.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Bad Base64, a wrong key or bad padding all end here, so callers get null and must
            // allow for it.
            ex.printStackTrace();
            return null;
        }
    }

     private static String[] lookupStrings;

     // Strings are stored encrypted and decrypted once when the class loads
     private static void initLookupStrings() {
        // The array is filled in the static block at class load, before any instance can handle an
        // XP drop.
        lookupStrings = new String[1];
        lookupStrings[0] = decrypt("T40Woz9Pg" + "/c=", "pLuEz");
    }

    static {
        initLookupStrings();
    }
}
