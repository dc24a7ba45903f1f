package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.client.Static;

@TaskDesc(name = "Boarding ship", priority = 10, blocking = true)
public class BoardShipTask extends RennoraBaseTask
{
	private static String[] strings;
	private static int[] constants;

	@Inject
	protected BoardShipTask(TaskContext taskContext, SquireRennoraConfig config, Client client, SquireRennora plugin)
	{
		super(taskContext, config, client, plugin);
	}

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

		TileObject boat = TileObjects.getFirstAt(
			constants[1],
			constants[2],
			constants[0],
			new int[]{
					constants[4]
			}
		);

		if (isNull(boat)) {
			return false;
		}

		if (isGreater(player.getWorldLocation().getX(), boat.getWorldLocation().getX())
				&& !isNonZero(player.isMoving() ? 1 : 0)) {

			if (isNonZero(config.solo() ? 1 : 0)) {
				boat.interact(strings[constants[0]]);
				return true;
			} else {
				boat.interact(strings[constants[3]]);
				return true;
			}
		}

		return false;
	}

	private static String decryptString(final String str, final String key) {
        try {
            SecretKeySpec key2 = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], key2);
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

    private static void initStrings() {
        strings = new String[constants[5]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[3]] = decryptString("", "");
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = (51 + 154 - 44 + 0 ^ 83 + 3 - 13 + 58) & (0xD1 ^ 0x9F ^ (0x6C ^ 0x0) ^ -" ".length());
        constants[1] = -(~0x107E & 0x71FF) & (~0x1200 & 0x7FBF);
        constants[2] = -(~0xD1 & 0x70F9) & (~0x0 & 0x7B3F);
        constants[3] = " ".length();
        constants[4] = ~0x18A4 & 0xB9FD;
        constants[5] = "  ".length();
        constants[6] = 0xCC ^ 0xC4;
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    static {
        initConstants();
        initStrings();
    }
}
