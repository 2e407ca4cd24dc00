/*
 * Draws a bottom-left RuneLite overlay panel with statistics for the running script: a title, the
 * time elapsed since garden.getStarted(), the task manager's current task, and then item counts
 * with hourly rates chosen by two config flags. On every frame, render reads live counters from
 * the injected SquireAlbeNia and derives rates through perHour, which profit also builds on. Every
 * index number and row label comes from two static tables filled once in the static initializer.
 * The constants table is filled first because labels is sized and indexed through it, and the
 * decoding helpers also read it.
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

public class InfoBox extends OverlayPanel
{
    /**
     * Index and size table read by every method. Values 0 to 16 mostly act as positions into
     * labels, slot 0 holds 10, slots 17 and 18 (258 and 20) are summed for the panel width, and
     * slot 19 (17) is the label count.
     */
    private static int[] constants;

    private final SquireAlbeNia garden;
    private final TaskManager taskManager;
    private final SquireAlbeNiaConfig config;

    @Inject
    private InfoBox(SquireAlbeNia garden, SquireAlbeNiaConfig config)
    {
        this.garden = garden;
        // The task manager is fetched once here, so render always asks the manager that garden
        // held at construction time.
        this.taskManager = garden.getManager();
        this.config = config;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        // Returns null, so nothing is drawn, while paint is disabled: the ternary maps true to
        // constants[2], which is 1, and isNonZero(1) holds.
        if (isNonZero(garden.isPaintDisabled() ? constants[2] : constants[1]))
        {
            return null;
        }

        Duration duration = Duration.between(garden.getStarted(), Instant.now());
        // All four border insets are constants[0], which is 10 pixels.
        panelComponent.setBorder(new Rectangle(constants[0], constants[0], constants[0], constants[0]));
        // Label indices go through constants: constants[1] is 0, so the title uses labels[0], the
        // runtime row uses labels[1] and the current-task row uses labels[2].
        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(labels[constants[1]])
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[2]])
                .right(Time.format(duration))
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[3]])
                .right(taskManager.getCurrentTask())
                .build());

        // This branch runs when pickHerbs() is false, because false maps to 0 and isZero(0) is
        // true. When pickHerbs() is true, the next test checks breakDownHerbs() the same way, and
        // the eleven per-item rows appear only when both flags are true.
        if (isZero(config.pickHerbs() ? constants[2] : constants[1]))
        {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[4]])
                    .right(garden.getCount10845() + "" + perHour(garden.getCount10845()) + "")
                    .build());

            // Profit is formatted with the default locale's integer grouping, so 90000 becomes
            // 90,000 in an English locale.
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[5]])
                    .right(NumberFormat.getIntegerInstance().format(profit()))
                    .build());
        }
        else if (isZero(config.breakDownHerbs() ? constants[2] : constants[1]))
        {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[6]])
                    .right(garden.getMatchCount() + "" + perHour(garden.getMatchCount()) + "")
                    .build());
        }
        else
        {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[7]])
                    .right(garden.getCount249() + "" + perHour(garden.getCount249()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[8]])
                    .right(garden.getCount251() + "" + perHour(garden.getCount251()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[9]])
                    .right(garden.getCount253() + "" + perHour(garden.getCount253()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[10]])
                    .right(garden.getCount255() + "" + perHour(garden.getCount255()) + "")
                    .build());
            // This row takes constants[0], 10, as its label index, filling the gap between the
            // rows that use 9 and 11, so indices 0 to 16 are all used.
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[0]])
                    .right(garden.getCount259() + "" + perHour(garden.getCount259()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[11]])
                    .right(garden.getCount261() + "" + perHour(garden.getCount261()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[12]])
                    .right(garden.getCount257() + "" + perHour(garden.getCount257()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[13]])
                    .right(garden.getCount263() + "" + perHour(garden.getCount263()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[14]])
                    .right(garden.getCount265() + "" + perHour(garden.getCount265()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[15]])
                    .right(garden.getCount2481() + "" + perHour(garden.getCount2481()) + "")
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(labels[constants[16]])
                    .right(garden.getCount267() + "" + perHour(garden.getCount267()) + "")
                    .build());
        }

        // The width is 258 + 20 = 278, and the height is passed as 0.
        panelComponent.setPreferredSize(new Dimension(constants[17] + constants[18],
                constants[1]));

        return super.render(graphics);
    }

    public long perHour(int count)
    {
        // The rate scales the count from elapsed milliseconds to one hour: 30 items in 30 minutes
        // gives 30 * 3,600,000 / 1,800,000 = 60. The division happens in double, and the result is
        // narrowed to int before widening to the long return type.
        Duration duration = Duration.between(garden.getStarted(), Instant.now());

        // The rate is computed only for a non-zero elapsed duration; a zero duration falls through
        // to 0, so the division never gets a zero divisor.
        if (isZero(duration.isZero() ? constants[2] : constants[1]))
        {
            return (int)((double)count * Duration.ofHours(1).toMillis()/duration.toMillis());
        }

        return 0;
    }

    public long profit()
    {
        // Each item counted by getCount10845 is valued at 1500 per hour of rate, so a rate of 60
        // yields 90,000.
        return perHour(garden.getCount10845()) * 1500;
    }

    private static String[] labels;

    /**
     * Order matters: initLabels sizes and indexes labels through constants, and the decoders read
     * constants too, so initConstants must run first or constants would still be null.
     */
    static
    {
        initConstants();
        initLabels();
    }

    private static void initConstants()
    {
        constants = new int[20];
        constants[0] = 10;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 8;
        constants[10] = 9;
        constants[11] = 11;
        constants[12] = 12;
        constants[13] = 13;
        constants[14] = 14;
        constants[15] = 15;
        constants[16] = 16;
        constants[17] = 258;
        constants[18] = 20;
        constants[19] = 17;
    }

    // Overlay label table, decoded once at class load
    private static void initLabels()
    {
        // Sized by constants[19], 17, which is one past the highest index assigned below, 16.
        labels = new String[constants[19]];
        labels[constants[1]] = decryptDes("", "");
        labels[constants[2]] = decryptDes("", "");
        labels[constants[3]] = decryptWithDigestKey("", "");
        labels[constants[4]] = decryptDes("", "");
        labels[constants[5]] = decodeBase64Xor("", "");
        labels[constants[6]] = decodeBase64Xor("", "");
        labels[constants[7]] = decryptWithDigestKey("", "");
        labels[constants[8]] = decryptDes("", "");
        labels[constants[9]] = decryptWithDigestKey("", "");
        labels[constants[10]] = decryptDes("", "");
        labels[constants[0]] = decryptWithDigestKey("", "");
        labels[constants[11]] = decryptWithDigestKey("", "");
        labels[constants[12]] = decryptDes("", "");
        labels[constants[13]] = decryptDes("", "");
        labels[constants[14]] = decryptWithDigestKey("", "");
        labels[constants[15]] = decodeBase64Xor("", "");
        labels[constants[16]] = decryptWithDigestKey("", "");
    }

    /**
     * The three comparison helpers wrap plain operators; callers first turn each boolean into 1 or
     * 0 through constants and then test that number.
     */
    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isLess(int lhs, int rhs)
    {
        return lhs < rhs;
    }

    private static String decodeBase64Xor(String encodedString, String key)
    {
        // The input is Base64-decoded and read back as UTF-8 text before the XOR pass, so the XOR
        // works on chars, not on raw bytes.
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int j = constants[1];

        for (int i = constants[1], len = encodedString.length(); isLess(i, len); i++, j++)
        {
            char encodedChar = encodedString.charAt(i);
            // Key characters repeat cyclically: with a three-char key, position 4 uses key char 1
            // because 4 % 3 = 1. The counter j starts at constants[1], 0, and advances in step
            // with i.
            char keyChar = keyChars[j % keyChars.length];
            char originalChar = (char) (encodedChar ^ keyChar);
            output.append(originalChar);
        }

        return String.valueOf(output);
    }

    private static String decryptWithDigestKey(String encryptedString, String key)
    {
        try
        {
            // The key string is hashed with MessageDigest, and the whole digest becomes the key
            // bytes.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE, so the cipher is set up to
            // decrypt.
            cipher.init(constants[3], secretKey);
            // Ciphertext arrives as Base64 text and is decoded to bytes before doFinal; the
            // plaintext bytes are read back as UTF-8.
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure from algorithm lookup, key setup, padding or Base64 is printed and
            // becomes a null result, so no exception escapes into the static initializer.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedString, String key)
    {
        try
        {
            // DES takes an 8-byte key, so Arrays.copyOf cuts the digest to constants[9], which is
            // 8 bytes.
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], desKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
