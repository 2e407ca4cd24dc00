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
    private final SquireAlbeNiaConfig config;
    private final TaskManager taskManager;
    private final SquireAlbeNia garden;

    @Inject
    private InfoBox(final SquireAlbeNia garden, final SquireAlbeNiaConfig config) {
        this.garden = garden;
        this.taskManager = this.garden.getManager();
        this.config = config;
        this.setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    static {
        initConstants();
    }

    private static void initConstants() {
        ints = new int[20];
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
        ints[5] = 4;
        ints[6] = 5;
        ints[7] = 6;
        ints[8] = 7;
        ints[9] = 8;
        ints[10] = 9;
        ints[0] = 10;
        ints[11] = 11;
        ints[12] = 12;
        ints[13] = 13;
        ints[14] = 14;
        ints[15] = 15;
        ints[16] = 16;
        ints[17] = 258;
        ints[18] = 20;
        ints[19] = 17;
        initStrings();
    }

    // Decodes a Base64 string encrypted with DES, keyed by the first 8 bytes of the key's digest.
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[9]),
                    "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string encrypted with a cipher keyed by the key's full digest.
    private static String decryptDigestKeyed(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Override
    public Dimension render(final Graphics2D graphics2D) {
        if (isNonZero(garden.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        final Duration duration = Duration.between(garden.getStarted(), Instant.now());
        panelComponent.setBorder(new Rectangle(ints[0], ints[0], ints[0], ints[0]));
        panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE)
                .text(InfoBox.strings[ints[1]]).build());
        panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[2]]).right(Time.format(duration))
                .build());
        panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[3]])
                .right(taskManager.getCurrentTask()).build());
        if (isZero(this.config.pickHerbs() ? 1 : 0)) {
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[4]]).right(garden.getItem10845Count() + "" + this.ratePerHour(garden.getItem10845Count()) + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[5]]).right(NumberFormat.getIntegerInstance().format(this.estimatedValue())).build());
        } else if (isZero(this.config.breakDownHerbs() ? 1 : 0)) {
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[6]]).right(garden.getMatchedItemCount() + "" + this.ratePerHour(garden.getMatchedItemCount())
                    + "").build());
        } else {
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[7]]).right(garden.getItem249Count() + "" + this.ratePerHour(garden.getItem249Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[8]]).right(garden.getItem251Count() + "" + this.ratePerHour(garden.getItem251Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[9]]).right(garden.getItem253Count() + "" + this.ratePerHour(garden.getItem253Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[10]]).right(garden.getItem255Count() + "" + this.ratePerHour(garden.getItem255Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[0]]).right(garden.getItem259Count() + "" + this.ratePerHour(garden.getItem259Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[11]]).right(garden.getItem261Count() + "" + this.ratePerHour(garden.getItem261Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[12]]).right(garden.getItem257Count() + "" + this.ratePerHour(garden.getItem257Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[13]]).right(garden.getItem263Count() + "" + this.ratePerHour(garden.getItem263Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[14]]).right(garden.getItem265Count() + "" + this.ratePerHour(garden.getItem265Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[15]]).right(garden.getItem2481Count() + "" + this.ratePerHour(garden.getItem2481Count())
                    + "").build());
            panelComponent.getChildren().add(LineComponent.builder().left(InfoBox.strings[ints[16]]).right(garden.getItem267Count() + "" + this.ratePerHour(garden.getItem267Count())
                    + "").build());
        }
        this.panelComponent.setPreferredSize(new Dimension(ints[17] + ints[18], ints[1]));
        return super.render(graphics2D);
    }

    private static int[] ints;

    private static boolean isNonZero(final int n) {
        return n != ints[1];
    }

    private static String[] strings;

    private static boolean isZero(final int n) {
        return n == ints[1];
    }

    private static void initStrings() {
        strings = new String[ints[19]];
        strings[ints[1]] = decryptXor("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[4]] = decryptDes("", "");
        strings[ints[5]] = decryptXor("", "");
        strings[ints[6]] = decryptXor("", "");
        strings[ints[7]] = decryptDigestKeyed("", "");
        strings[ints[8]] = decryptDigestKeyed("", "");
        strings[ints[9]] = decryptDigestKeyed("", "");
        strings[ints[10]] = decryptXor("", "");
        strings[ints[0]] = decryptDes("", "");
        strings[ints[11]] = decryptXor("", "");
        strings[ints[12]] = decryptXor("", "");
        strings[ints[13]] = decryptXor("", "");
        strings[ints[14]] = decryptDes("", "");
        strings[ints[15]] = decryptDes("", "");
        strings[ints[16]] = decryptXor("", "");
    }

    // Decodes a Base64 string and XORs each character with the repeating key.
    private static String decryptXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int i = ints[1];
        final char[] charArray2 = encoded.toCharArray();
        for (int length = charArray2.length, j = ints[1]; isLess(j, length); ++j) {
            sb.append((char)(charArray2[j] ^ charArray[i % charArray.length]));
            i++;
        }
        return String.valueOf(sb);
    }

    public long ratePerHour(final int n) {
        final Duration duration = Duration.between(garden.getStarted(), Instant.now());
        if (isNonZero(duration.isZero() ? 1 : 0)) {
            return 0L;
        }
        return (int)((double) n * Duration.ofHours(1L).toMillis() / duration.toMillis());
    }

    public long estimatedValue() {
        return this.ratePerHour(garden.getItem10845Count()) * 1500L;
    }
}
