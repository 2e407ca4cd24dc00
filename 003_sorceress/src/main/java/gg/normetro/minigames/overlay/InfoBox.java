/*
 * Draws a bottom-left overlay panel showing elapsed session time, the current task, and one of
 * three sets of counter rows chosen by two config toggles, each count followed by its hourly rate.
 * Counts, the start instant and the paint toggle come from the injected SquireAlbeNia on every
 * frame. Row labels come from a static table filled once at class load by decoding Base64 text
 * with one of three decrypt helpers. Both static tables are indexed through the int table, which
 * must be built before the label table.
 */
package gg.normetro.minigames.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.minigames.SquireAlbeNia;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class InfoBox extends OverlayPanel {
    // Numeric constants, also used as indices into the label table
    private static int[] constants;
    // Overlay labels, decrypted once at class load
    private static String[] strings;

    static {
        // initConstants must run first, because initStrings sizes its array from constants[19]
        // (17) and every decrypt helper reads constants; reversing the calls would index a null
        // array.
        initConstants();
        initStrings();
    }

    private final SquireAlbeNia garden;
    private final TaskManager taskManager;
    private final SquireAlbeNiaConfig config;

    @Inject
    private InfoBox(SquireAlbeNia squireAlbeNia, SquireAlbeNiaConfig config) {
        garden = squireAlbeNia;
        // The manager is fetched once here, and render reads only this stored reference.
        taskManager = squireAlbeNia.getManager();
        this.config = config;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    /**
     * These helpers wrap plain comparisons; callers turn booleans into 1 or 0 before testing them.
     */
    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing this frame and adds no rows.
        if (isNonZero(garden.isPaintDisabled() ? 1 : 0)) return null;
        Duration duration = Duration.between(garden.getStarted(), Instant.now());
        // constants[0] is 10, giving a 10-pixel border on every side.
        panelComponent.setBorder(new Rectangle(constants[0], constants[0], constants[0], constants[0]));
        // constants[1] evaluates to 0, so the title is strings[0].
        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(strings[constants[1]])
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[2]])
                .right(Time.format(duration))
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[3]])
                .right(taskManager.getCurrentTask())
                .build());

        // The pickHerbs branch is taken when that toggle is off; breakDownHerbs is consulted only
        // when pickHerbs is on.
        if (isZero(config.pickHerbs() ? 1 : 0)) {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[4]])
                    .right(garden.getItemCount10845() + "" + ratePerHour(garden.getItemCount10845()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[5]])
                    .right(NumberFormat.getIntegerInstance().format(getProfit()))
                    .build());
        } else if (isZero(config.breakDownHerbs() ? 1 : 0)) {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[6]])
                    .right(garden.getMatchCount() + "" + ratePerHour(garden.getMatchCount()) + "")
                    .build());
        } else {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[7]])
                    .right(garden.getItemCount249() + "" + ratePerHour(garden.getItemCount249()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[8]])
                    .right(garden.getItemCount251() + "" + ratePerHour(garden.getItemCount251()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[9]])
                    .right(garden.getItemCount253() + "" + ratePerHour(garden.getItemCount253()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[10]])
                    .right(garden.getItemCount255() + "" + ratePerHour(garden.getItemCount255()) + "")
                    .build());
            // constants[0] is 10 and constants[10] is 9, so these rows still read labels 9, 10, 11
            // in order.
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[0]])
                    .right(garden.getItemCount259() + "" + ratePerHour(garden.getItemCount259()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[11]])
                    .right(garden.getItemCount261() + "" + ratePerHour(garden.getItemCount261()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[12]])
                    .right(garden.getItemCount257() + "" + ratePerHour(garden.getItemCount257()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[13]])
                    .right(garden.getItemCount263() + "" + ratePerHour(garden.getItemCount263()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[14]])
                    .right(garden.getItemCount265() + "" + ratePerHour(garden.getItemCount265()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[15]])
                    .right(garden.getItemCount2481() + "" + ratePerHour(garden.getItemCount2481()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[16]])
                    .right(garden.getItemCount267() + "" + ratePerHour(garden.getItemCount267()) + "")
                    .build());
        }
        // Width is 258 + 20 = 278 pixels; the height argument is constants[1], which is 0.
        panelComponent.setPreferredSize(new Dimension(constants[17] + constants[18], constants[1]));
        // OverlayPanel's render draws the panel and then clears its children, so every row above
        // is rebuilt on each frame.
        return super.render(graphics);
    }

    /**
     * Scales the hourly rate of getItemCount10845 by 1500; a rate of 120 gives 180000.
     */
    public long getProfit() {
        return ratePerHour(garden.getItemCount10845()) * 1500L;
    }

    // Extrapolates a count to a per-hour rate since the session started
    public long ratePerHour(int count) {
        Duration duration = Duration.between(garden.getStarted(), Instant.now());
        // Example: 30 items after 15 minutes gives 30 * 3600000 / 900000 = 120. The double result
        // is truncated to int before widening to long.
        if (isZero(duration.isZero() ? 1 : 0))
            return (int) ((double) count * Duration.ofHours(1L).toMillis() / duration.toMillis());
        // A zero duration returns 0 instead of dividing by zero milliseconds.
        return 0L;
    }

    /**
     * Hashes the key's UTF-8 bytes with MessageDigest, uses the full digest as the secret key,
     * then Base64-decodes the input and decrypts it into a UTF-8 string.
     */
    private static String decryptDigestKeyed(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure prints the trace and returns null, which initStrings stores as that
            // label.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // Arrays.copyOf cuts the digest to constants[9], which is 8 bytes, or pads it with
            // zeros if shorter, because DES keys are 8 bytes long.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // As in the other cipher helper, a failure yields a null label.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key's characters
     * in turn, cycling through the key.
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex and i both start at constants[1], which is 0, and advance together, so the key
        // position always equals the character position.
        int keyIndex = constants[1];
        char[] cs = encoded.toCharArray();
        int length = cs.length;
        int i = constants[1];
        while (isLess(i, length)) {
            char c = cs[i];
            // With a three-character key, character 4 is XORed with keyChars[1], since 4 % 3 = 1.
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    /**
     * Each of the 17 slots, indices 0 through 16, is assigned exactly once; slot 10 comes through
     * constants[0].
     */
    private static void initStrings() {
        strings = new String[constants[19]];
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[4]] = decryptXor("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = decryptDigestKeyed("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptDes("", "");
        strings[constants[0]] = decryptDigestKeyed("", "");
        strings[constants[11]] = decryptXor("", "");
        strings[constants[12]] = decryptXor("", "");
        strings[constants[13]] = decryptXor("", "");
        strings[constants[14]] = decryptDes("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = decryptXor("", "");
    }

    /**
     * The expressions evaluate to: index 0 is 10, index 1 is 0, indices 2 to 16 are 1 to 16 in
     * order except that index 10 is 9 and index 9 is 8, index 17 is 258, index 18 is 20 and index
     * 19 is 17.
     */
    private static void initConstants() {
        constants = new int[20];
        constants[0] = 0x99 ^ 0x93;
        // Both masked halves reduce to 0x43 and ~0x43, so their AND is 0.
        constants[1] = (0xc0 ^ 0x83 ^ (0xf0 ^ 0xa2) & ~(0xe8 ^ 0xba)) & (0x73 ^ 0xd ^ (0xbf ^ 0x82) ^ -" ".length());
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0xf7 ^ 0xa7 ^ (0x56 ^ 2);
        constants[6] = 0x27 ^ 0x34 ^ (0x5a ^ 0x4c);
        constants[7] = 0x81 ^ 0x87;
        constants[8] = 5 ^ 2;
        constants[9] = 0x7f ^ 0x75 ^ "  ".length();
        constants[10] = 0x23 ^ 0x2a;
        constants[11] = 0x7e ^ 0x75;
        constants[12] = 0xa ^ 6;
        // 139 ^ 134 is 0x8B ^ 0x86, which gives 13.
        constants[13] = 35 + 53 - -50 + 1 ^ 98 + 43 - 104 + 97;
        constants[14] = 0x34 ^ 0x7c ^ (0xc5 ^ 0x83);
        constants[15] = 0x19 ^ 0x16;
        constants[16] = 0x1c ^ 0xc;
        // 0x34dd's bits all lie within 0x35df, so the result is 0x0102, which is 258.
        constants[17] = ~0x34dd & 0x35df;
        constants[18] = 0xa ^ 0x1e;
        constants[19] = 0x65 ^ 0x74;
    }
}
