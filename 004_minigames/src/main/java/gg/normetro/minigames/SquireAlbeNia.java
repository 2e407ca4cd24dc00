package gg.normetro.minigames;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.minigames.overlay.InfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import gg.normetro.minigames.albenia.BankingTask;
import gg.normetro.minigames.albenia.JuiceTurnInTask;
import gg.normetro.minigames.albenia.JuiceMakingTask;
import gg.normetro.minigames.albenia.AlbeNiaTask;

import lombok.Getter;
import lombok.Setter;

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

@PluginDescriptor(
        name = "Vantage Sorceress Garden",
        description = "Easy XP",
        enabledByDefault = false,
        hidden = false
)
@SquireUtil
public class SquireAlbeNia extends SquirePlugin
{
	/**
	 * Lookup table for every numeric literal in this class. It must be filled before anything else
	 * reads it, because even array sizes and indices come from it.
	 */
	private static int[] intConstants;
	private static String[] actions;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private InfoBox infoBox;
	@Getter
	@Setter
	int item10845Count;
	@Getter
	@Setter
	int matchedItemCount;
	@Getter
	@Setter
	int item249Count;
	@Getter
	@Setter
	int item251Count;
	@Getter
	@Setter
	int item253Count;
	@Getter
	@Setter
	int item255Count;
	@Getter
	@Setter
	int item257Count;
	@Getter
	@Setter
	int item259Count;
	@Getter
	@Setter
	int item261Count;
	@Getter
	@Setter
	int item263Count;
	@Getter
	@Setter
	int item265Count;
	@Getter
	@Setter
	int item267Count;
	@Getter
	@Setter
	int item2481Count;

	static
	{
		// Order matters: the string setup and decryptString read intConstants for the array size,
		// the key length and the cipher mode.
		SquireAlbeNia.initIntConstants();
		SquireAlbeNia.initStringConstants();
	}

	@Override
	protected void onStart()
	{
		this.overlayManager.add(this.infoBox);
	}

	@Subscribe
	public void onInventoryChanged(final InventoryChanged e)
	{
		if (SquireAlbeNia.isSameObject(e.getChangeType(),
				InventoryChanged.ChangeType.ITEM_ADDED))
		{
			// Builds an 11-slot array of exactly the IDs the switch below counts. The slot order
			// does not match the switch order (slot 4 holds 259, slot 6 holds 257), but only
			// membership is tested.
			final int[] herbIds = new int[SquireAlbeNia.intConstants[8]];
			herbIds[SquireAlbeNia.intConstants[1]] = SquireAlbeNia
					.intConstants[9];
			herbIds[SquireAlbeNia.intConstants[2]] = SquireAlbeNia
					.intConstants[10];
			herbIds[SquireAlbeNia.intConstants[3]] = SquireAlbeNia
					.intConstants[11];
			herbIds[SquireAlbeNia.intConstants[4]] = SquireAlbeNia
					.intConstants[12];
			herbIds[SquireAlbeNia.intConstants[0]] = SquireAlbeNia
					.intConstants[13];
			herbIds[SquireAlbeNia.intConstants[14]] = SquireAlbeNia
					.intConstants[15];
			herbIds[SquireAlbeNia.intConstants[16]] = SquireAlbeNia
					.intConstants[17];
			herbIds[SquireAlbeNia.intConstants[18]] = SquireAlbeNia
					.intConstants[19];
			herbIds[SquireAlbeNia.intConstants[20]] = SquireAlbeNia
					.intConstants[21];
			herbIds[SquireAlbeNia.intConstants[22]] = SquireAlbeNia
					.intConstants[23];
			herbIds[SquireAlbeNia.intConstants[24]] = SquireAlbeNia
					.intConstants[25];
			final int addedItem = e.getItemId();
			// intConstants[26] is 10845, which is not in herbIds, so it only bumps
			// item10845Count.
			if (SquireAlbeNia.intsEqual(addedItem,
					SquireAlbeNia.intConstants[26]))
			{
				this.setItem10845Count(this.getItem10845Count()
						+ SquireAlbeNia.intConstants[2]);
			}
			// True only when addedItem equals one of herbIds. The ternary-and-mask form reduces
			// to a plain equality test, and isNonZero turns the boolean back into a condition.
			// Because the array matches the switch cases, matchedItemCount rises exactly when one
			// per-ID counter does.
			if (SquireAlbeNia
					.isNonZero(IntStream.of(herbIds)
							.anyMatch(herbId -> ((SquireAlbeNia
							.intsEqual(herbId, addedItem)
							? SquireAlbeNia.intConstants[2]
							: SquireAlbeNia.intConstants[1])
							& SquireAlbeNia.intConstants[2]) != 0)
							? SquireAlbeNia.intConstants[2] : 0))
			{
				this.setMatchedItemCount(this.getMatchedItemCount()
						+ SquireAlbeNia.intConstants[2]);
			}
			// Literal case labels must stay in step with intConstants[9..25]. An ID added to only
			// one place makes matchedItemCount and the per-ID counters disagree.
			switch (e.getItemId())
			{
				case 249:
					this.setItem249Count(this.getItem249Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 251:
					this.setItem251Count(this.getItem251Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 253:
					this.setItem253Count(this.getItem253Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 255:
					this.setItem255Count(this.getItem255Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 257:
					this.setItem257Count(this.getItem257Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 259:
					this.setItem259Count(this.getItem259Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 261:
					this.setItem261Count(this.getItem261Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 263:
					this.setItem263Count(this.getItem263Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 265:
					this.setItem265Count(this.getItem265Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 267:
					this.setItem267Count(this.getItem267Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
				case 2481:
					this.setItem2481Count(this.getItem2481Count()
							+ SquireAlbeNia.intConstants[2]);
					break;
			}
		}
	}

	@Subscribe
	public void onXpDrop(final XpDropEvent e)
	{
		// Reference comparison is enough because Skill is an enum.
		if (SquireAlbeNia.isSameObject(e.getSkill(),
				Skill.THIEVING))
		{
			// Tile (3268, 3167) on plane 0. Only object ID 10355 there is looked up.
			final WorldPoint boothTile = new WorldPoint(
					SquireAlbeNia.intConstants[5],
					SquireAlbeNia.intConstants[6],
					SquireAlbeNia.intConstants[1]);
			final int[] ids = new int[SquireAlbeNia.intConstants[2]];
			ids[SquireAlbeNia.intConstants[1]] = SquireAlbeNia.intConstants[7];
			final List<TileObject> booths = TileObjects.getAt(boothTile, ids);
			// Acts on the first match only, when there is one, using the single decrypted action string.
			if (!booths.isEmpty())
			{
				booths.get(SquireAlbeNia.intConstants[1])
						.interact(actions[SquireAlbeNia.intConstants[1]]);
			}
		}
	}

	@Override
	protected void onStop()
	{
		this.overlayManager.remove(this.infoBox);
		// Only item10845Count is reset. matchedItemCount and the per-ID counters keep their
		// values across a stop and start.
		this.setItem10845Count(SquireAlbeNia.intConstants[1]);
	}

	@Override
	protected Class<?>[] tasks()
	{
		return new Class<?>[] { BankingTask.class, AlbeNiaTask.class,
				JuiceMakingTask.class, JuiceTurnInTask.class };
	}

	@Provides
	SquireAlbeNiaConfig provideConfig(final ConfigManager configManager)
	{
		return configManager.getConfig(SquireAlbeNiaConfig.class);
	}

	private static void initIntConstants()
	{
		SquireAlbeNia.intConstants = new int[27];
		// 0x53 ^ 0x57 is 4, used as index 4 of herbIds.
		SquireAlbeNia.intConstants[0] = 0x53 ^ 0x57;
		SquireAlbeNia.intConstants[1] = 0;
		// The string lengths give 1, 2 and 3. Index 2 is used as the increment of every counter.
		SquireAlbeNia.intConstants[2] = " ".length();
		SquireAlbeNia.intConstants[3] = "  ".length();
		SquireAlbeNia.intConstants[4] = "   ".length();
		SquireAlbeNia.intConstants[5] = 3268;
		SquireAlbeNia.intConstants[6] = 3167;
		SquireAlbeNia.intConstants[7] = 10355;
		SquireAlbeNia.intConstants[8] = 11;
		SquireAlbeNia.intConstants[9] = 249;
		SquireAlbeNia.intConstants[10] = 251;
		SquireAlbeNia.intConstants[11] = 253;
		SquireAlbeNia.intConstants[12] = 255;
		SquireAlbeNia.intConstants[13] = 259;
		SquireAlbeNia.intConstants[14] = 5;
		SquireAlbeNia.intConstants[15] = 261;
		SquireAlbeNia.intConstants[16] = 6;
		SquireAlbeNia.intConstants[17] = 257;
		SquireAlbeNia.intConstants[18] = 7;
		SquireAlbeNia.intConstants[19] = 263;
		SquireAlbeNia.intConstants[20] = 8;
		SquireAlbeNia.intConstants[21] = 265;
		SquireAlbeNia.intConstants[22] = 9;
		SquireAlbeNia.intConstants[23] = 2481;
		SquireAlbeNia.intConstants[24] = 10;
		SquireAlbeNia.intConstants[25] = 267;
		SquireAlbeNia.intConstants[26] = 10845;
	}

	private static boolean isSameObject(final Object o1, final Object o2)
	{
		return o1 == o2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean intsEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static void initStringConstants()
	{
		// One slot, filled at class load. If decryption fails, decryptString returns null and that
		// slot holds null.
		SquireAlbeNia.actions = new String[SquireAlbeNia.intConstants[2]];
		SquireAlbeNia.actions[SquireAlbeNia.intConstants[1]] = decryptString("pFGdJqjbWig=",
				"QAtbN");
	}

	// Base64-decodes the input and decrypts it with DES, keyed by the first 8 bytes of the key's MD5 digest
	private static String decryptString(final String encryptedString, final String secretKeyString)
	{
		try
		{
			final byte[] keyData = MessageDigest.getInstance("MD5")
					.digest(secretKeyString.getBytes(StandardCharsets.UTF_8));
			// intConstants[20] is 8. DES takes an 8-byte key, so only the first 8 of the 16 MD5
			// bytes are kept.
			final byte[] legacyKeyData = Arrays.copyOf(keyData,
					SquireAlbeNia.intConstants[20]);
			final SecretKeySpec key = new SecretKeySpec(legacyKeyData, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(SquireAlbeNia.intConstants[3], key);
			final byte[] encryptedBytes = Base64.getDecoder()
					.decode(encryptedString.getBytes(StandardCharsets.UTF_8));
			final byte[] value = cipher.doFinal(encryptedBytes);
			return new String(value, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
