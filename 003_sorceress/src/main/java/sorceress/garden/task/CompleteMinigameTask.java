package sorceress.garden.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireAlbeNiaConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Completing Minigame")
public class CompleteMinigameTask extends Task
{
	private static final int INT = 0;
	private static final int RUN_THRESHOLD = 25;
	private static final WorldPoint DESTINATION = new WorldPoint(2916, 5489, INT);
	private static final int OBJECT_ID = 12943;
	private static final String[] STRINGS = new String[4];
	private final SquireAlbeNiaConfig config;

	static
	{
		STRINGS[0] = xorDecode("", "");
		STRINGS[1] = xorDecode("", "");
		STRINGS[2] = decrypt("", "");
		STRINGS[3] = xorDecode("", "");
	}

	private void interactNearestObject()
	{
		if (config.pickHerbs())
		{
			final TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(STRINGS[2]) && object.hasAction(STRINGS[3]));
			if (isNull(nearest))
			{
				return;
			}
			nearest.interact(STRINGS[0]);
			return;
		}
		final TileObject object = findNearestObject();
		if (isNull(object))
		{
			return;
		}
		object.interact(STRINGS[1]);
	}
	private boolean isInteractable(final TileObject object)
	{
		return Reachable.isInteractable(object);
	}
	@Override
	public boolean run()
	{
		if ((shouldAbortRun() ? 1 : 0) != 0)
		{
			return false;
		}
		ensureRunEnabled();
		final TileObject object = findNearestObject();
		if (isZero(Movement.shouldWalk() ? 1 : 0))
		{
			return false;
		}
		if (isNotNull(object) && !isZero(isInteractable(object) ? 1 : 0))
		{
			interactNearestObject();
			return true;
		}
		return Movement.walkTo(DESTINATION);
	}
	private void walkToDestination()
	{
		Movement.walkTo(DESTINATION);
	}
	private static boolean isZero(final int n)
	{
		return n == 0;
	}
	// Base64-decodes the text, then XORs it with the repeating key
	private static String xorDecode(String string1, String string2)
	{
		string1 = new String(Base64.getDecoder().decode(string1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder stringBuilder = new StringBuilder();
		final char[] charArray = string2.toCharArray();
		int n = INT;
		final char[] charArray2 = string1.toCharArray();
		final int length = charArray2.length;
		int i = INT;
		while (isLessThan(i, length))
		{
			final char c = charArray2[i];
			stringBuilder.append((char) (c ^ charArray[n % charArray.length]));
			n++;
			i+=0x90 ^ 0x91;
		}
		return String.valueOf(stringBuilder);
	}
	// Decrypts Base64 cipher text with a key derived from the digest of the given key string
	private static String decrypt(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	private void ensureRunEnabled()
	{
		if (!Movement.isRunEnabled() && !isLessThan(Movement.getRunEnergy(), RUN_THRESHOLD))
		{
			Movement.toggleRun();
		}
	}
	private static boolean isLessThan(final int n, final int n2)
	{
		return n < n2;
	}
	private boolean shouldAbortRun()
	{
		if (isZero(Inventory.isFull() ? 1 : 0) && isZero(Bank.isOpen() ? 1 : 0) && isNonZero(Movement.shouldWalk() ? 1 : 0) && !isNotSame(config.botActivity(), BotActivity.MINIGAME))
		{
			return false;
		}
		return true;
	}
	@Inject
	public CompleteMinigameTask(final SquireAlbeNiaConfig config)
	{
		this.config = config;
	}
	private TileObject findNearestObject()
	{
		return TileObjects.getNearest(OBJECT_ID);
	}
	private static boolean isNotSame(final Object o, final Object o2)
	{
		return o != o2;
	}
	private static boolean isNull(final Object o)
	{
		return o == null;
	}
	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}
	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}
}
