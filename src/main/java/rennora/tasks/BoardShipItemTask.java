package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Boarding ship", priority = 10, blocking = true)
public class BoardShipItemTask extends RennoraBaseTask
{
	private static int[] constants;
	private static String[] strings;

	@Inject
	protected BoardShipItemTask(TaskContext taskContext, SquireRennoraConfig config, Client client, SquireRennora plugin)
	{
		super(taskContext, config, client, plugin);
	}

	private int stage = BoardShipItemTask.constants[0];

	@Override
	public boolean boardShip()
	{
		Player player = Players.getLocal();
		if (isNull(player)) {
			return false;
		}

		if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0)) {
			return false;
		}

		if (isZero(Inventory.contains(new String[]{strings[constants[0]]}) ? 1 : 0)) {
			this.stage = 0;
			return false;
		}

		TileObject box = TileObjects.getNearest(e -> isNonZero(e.getName().contains(strings[constants[7]]) ? 1 : 0)
				&& isNonZero(e.hasAction(new String[]{strings[constants[8]]}) ? 1 : 0));

		if (isNull(box)) {
			return false;
		}

		TileObject boat = TileObjects.getFirstAt(
			constants[2],
			constants[3],
			constants[0],
			new int[]{
					constants[4]
			}
		);

		if (isNull(boat)) {
			return false;
		}

		if (isLessOrEqual(player.getWorldLocation().getX(), boat.getWorldLocation().getX()) &&
			!isNonZero(player.isMoving() ? 1 : 0)) {

			box.interact(strings[constants[1]]);

			// keep waiting while the player moves or a matching inventory item is present
			sleepWhile(constants[5], () -> !(isZero(player.isMoving() ? 1 : 0)
					&& !isNonZero(Inventory.contains(e -> isNonZero(e.getName().contains(strings[constants[6]]) ? 1 : 0)
					&& isZero(e.hasAction(new String[]{strings[constants[5]]}) ? 1 : 0))
				? 1 : 0)));

			return true;
		}

		return false;
	}

	private static String decryptXor(final String str, final String s) {
        final String value = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int keyIndex = BoardShipItemTask.constants[0];
        for (final char c : value.toCharArray()) {
            sb.append((char)(c ^ charArray[keyIndex % charArray.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static String decryptAes(final String str, final String key) {
        try {
            SecretKeySpec key2 = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static void initStrings() {
        strings = new String[constants[9]];
        strings[constants[0]] = decryptXor("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[6]] = decryptAes("", "");
        strings[constants[5]] = decryptXor("", "");
        strings[constants[7]] = decryptAes("", "");
        strings[constants[8]] = decryptAes("", "");
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = (0xD1 ^ 0x8D) & ~(0xF3 ^ 0xAF);
        constants[1] = " ".length();
        constants[2] = -(~0x6304 & 0x73C5) & (~0x2000 & 0x3CFF);
        constants[3] = -(~0x33A8 & 0x73EE) & (~0x2422 & 0x6F7F);
        constants[4] = ~0x5600 & 0xF759;
        constants[5] = "   ".length();
        constants[6] = "  ".length();
        constants[7] = 0 + 24 - -64 + 76 ^ 41 + 85 - 72 + 106;
        constants[8] = 36 + 6 - 20 + 110 ^ 94 + 60 - 43 + 18;
        constants[9] = 0x62 ^ 0x72 ^ (0x73 ^ 0x65);
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    static {
        initConstants();
        initStrings();
    }
}
