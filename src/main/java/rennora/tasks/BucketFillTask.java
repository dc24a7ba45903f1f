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
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling empty buckets", priority = 10, blocking = true)
public class BucketFillTask extends BaseTask {

    private static final String[] STRINGS = new String[9];

    static {
        STRINGS[0] = decryptHashed("", "");
        STRINGS[1] = xorDecode("", "");
        STRINGS[2] = decryptDES("", "");
        STRINGS[3] = xorDecode("", "");
        STRINGS[4] = decryptDES("", "");
        STRINGS[5] = decryptDES("", "");
        STRINGS[6] = decryptDES("", "");
        STRINGS[7] = decryptDES("", "");
        STRINGS[8] = xorDecode("", "");
    }

    // Ticks left to wait after starting to fill the buckets
    private int waitTicks = 0;

    @Inject
    protected BucketFillTask(
            TaskContext context,
            SquireRennoraConfig config,
            Client client,
            SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    private static String decryptHashed(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDES(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    @Override
    public boolean canExecute() {
        return (context.isActive()
                && !context.isPaused()
                && Inventory.contains(item -> item.getName().contains(STRINGS[7])
                        && !item.hasAction(STRINGS[8]))
                && !Inventory.contains(25565, 25564));
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (waitTicks > 0) {
            if ((player != null) && (player.isMoving())) {
                return true;
            }
            waitTicks--;
            if (!Inventory.contains(item -> item.getName().contains(STRINGS[5])
                    && !item.hasAction(STRINGS[6]))) {
                waitTicks = 0;
                return false;
            }
            return true;
        }
        TileObject fillSpot = TileObjects.getNearest(obj -> obj.getName().contains(STRINGS[3])
                && obj.hasAction(STRINGS[4])
                && (obj.getWorldLocation().distanceTo(context.getArea().getCenter())) < 12
        );
        if (fillSpot != null)  {
            if (rennora.isBlocked(fillSpot))  {
                return rennora.approach(fillSpot);
            }
            fillSpot.interact(STRINGS[0]);
            waitTicks = Inventory.getAll(item -> item.getName().contains(STRINGS[1])
                    && !item.hasAction(STRINGS[2])
            ).size() * 2;
            return true;
        }
        return true;
    }

}
