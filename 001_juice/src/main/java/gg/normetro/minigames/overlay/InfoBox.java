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
	private static int[] constants;

	static
	{
		initConstants();
		initLabels();
	}

	private static String[] labels;

	private final SquireAlbeNiaConfig config;
	private final TaskManager taskManager;
	private final SquireAlbeNia garden;

	@Inject
	private InfoBox(SquireAlbeNia garden, SquireAlbeNiaConfig config) {
		super();
		this.garden = garden;
		this.taskManager = garden.getManager();
		this.config = config;
		setPosition(OverlayPosition.BOTTOM_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics) {
		if (garden.isPaintDisabled()) return null;
		var duration = Duration.between(garden.getStarted(), Instant.now());
	
		panelComponent.setBorder(new Rectangle(constants[0], constants[0], constants[0], constants[0]));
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

		if (!config.pickHerbs()) {
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[4]])
					.right((garden.getProfitCount()) + "" + ratePerHour(garden.getProfitCount()) + "")
					.build());

			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[5]])
					.right(NumberFormat.getIntegerInstance().format(profit()))
					.build());
		} else if (!config.breakDownHerbs()) {
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[6]])
					.right((garden.getAlternateCount()) + "" + ratePerHour(garden.getAlternateCount()) + "")
					.build());
		} else {
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[7]])
					.right((garden.getFirstListCount()) + "" + ratePerHour(garden.getFirstListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[8]])
					.right((garden.getSecondListCount()) + "" + ratePerHour(garden.getSecondListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[9]])
					.right((garden.getThirdListCount()) + "" + ratePerHour(garden.getThirdListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[10]])
					.right((garden.getFourthListCount()) + "" + ratePerHour(garden.getFourthListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[0]])
					.right((garden.getFifthListCount()) + "" + ratePerHour(garden.getFifthListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[11]])
					.right((garden.getSixthListCount()) + "" + ratePerHour(garden.getSixthListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[12]])
					.right((garden.getSeventhListCount()) + "" + ratePerHour(garden.getSeventhListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[13]])
					.right((garden.getEighthListCount()) + "" + ratePerHour(garden.getEighthListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[14]])
					.right((garden.getNinthListCount()) + "" + ratePerHour(garden.getNinthListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[15]])
					.right((garden.getTenthListCount()) + "" + ratePerHour(garden.getTenthListCount()) + "")
					.build());
			panelComponent.getChildren().add(LineComponent.builder()
					.left(labels[constants[16]])
					.right((garden.getEleventhListCount()) + "" + ratePerHour(garden.getEleventhListCount()) + "")
					.build());
		}

		panelComponent.setPreferredSize(new Dimension(constants[17] + constants[18], constants[1]));
		return super.render(graphics);
	}

	// Extrapolates the amount gathered since start to an hourly rate
	public long ratePerHour(int amount) {
		final var duration = Duration.between(garden.getStarted(), Instant.now());
		return duration.isZero() ? constants[1] : (int) ((double) amount * Duration.ofHours(constants[2]).toMillis() / duration.toMillis());
	}

	public long profit() {
		return ratePerHour(garden.getProfitCount()) * 1500L;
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

	private static void initLabels()
	{
		labels = new String[constants[19]];
		labels[constants[1]] = decodeXorBase64("", "");
		labels[constants[2]] = decryptCipher("", "");
		labels[constants[3]] = decodeXorBase64("", "");
		labels[constants[4]] = decodeXorBase64("", "");
		labels[constants[5]] = decodeXorBase64("", "");
		labels[constants[6]] = decryptDes("", "");
		labels[constants[7]] = decryptDes("", "");
		labels[constants[8]] = decryptDes("", "");
		labels[constants[9]] = decryptCipher("", "");
		labels[constants[10]] = decryptDes("", "");
		labels[constants[0]] = decryptDes("", "");
		labels[constants[11]] = decryptCipher("", "");
		labels[constants[12]] = decryptCipher("", "");
		labels[constants[13]] = decodeXorBase64("", "");
		labels[constants[14]] = decryptDes("", "");
		labels[constants[15]] = decryptDes("", "");
		labels[constants[16]] = decryptDes("", "");
		
	}
	
	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeXorBase64(String encoded, String xorKey)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		
		for(int j = constants[1], k = constants[1]; InfoBox.isLess(j, encoded.toCharArray().length); j++) {
			sb.append((char)(encoded.toCharArray()[j] ^ xorKey.toCharArray()[k % xorKey.length()])); 
			k++;
		}
		
		return String.valueOf(sb);
	}
		
	private static String decryptCipher(String encoded, String key) 
	{         
		try 
		{
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKeySpec = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		return null;
    }
 
	// The key is the digest of the given key, truncated to the 8 bytes DES needs
	private static String decryptDes(String encoded, String key) 
	{
		try 
		{
			MessageDigest sha = MessageDigest.getInstance("");
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(sha.digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		return null;
	}
	
	private static boolean isLess(int a, int b)
	{
		return a < b;
	}
}
