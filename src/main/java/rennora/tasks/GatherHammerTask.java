/*
 * Makes sure a hammer is held. canExecute is true only when context reports no hammer. execute
 * then acts on a surplus hammer in the inventory, takes one from object S, or walks toward the
 * anchor. The walking branch returns false, while every interaction returns true.
 */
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
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Gathering hammer", priority = 100, blocking = true)
public class GatherHammerTask extends BaseTask
{
    /**
     * Index 0 is 1 and index 1 is 0; both serve as true and false results and as array indices.
     * Index 3 sizes strings and doubles as decrypt mode 2, and index 4 is the DES key length.
     */
    private static int[] constants;
    private static String[] strings;

    @Override
    public boolean canExecute() {
        return isZero(context.hasHammer() ? 1 : 0) ? GatherHammerTask.constants[0] != 0 : (GatherHammerTask.constants[1] != 0);
    }

    @Override
    public boolean execute() {
        // A one-element id array holding the hammer id, so the count and the lookup both match
        // hammers only.
        final int[] id = new int[GatherHammerTask.constants[0]];
        id[GatherHammerTask.constants[1]] = GatherHammerTask.constants[2];
        // Acts only when more than one hammer is carried, using strings[0] on the first one found;
        // a single hammer falls through to the object branch.
        if (greaterThan(Inventory.getCount(id), GatherHammerTask.constants[0])) {
            Inventory.getFirst(id).interact(GatherHammerTask.strings[GatherHammerTask.constants[1]]);
            return GatherHammerTask.constants[0] != 0;
        }
        final RennoraSpots spots = context.getSpots();
        final TileObject object = spots.findObjectAtS();
        // A reachable object S gets strings[1]. A missing or unreachable one sends the player
        // toward the anchor rather than toward S itself.
        if (isNotNull(object) && isZero(rennora.isOutOfReach(object) ? 1 : 0)) {
            object.interact(GatherHammerTask.strings[GatherHammerTask.constants[0]]);
            return GatherHammerTask.constants[0] != 0;
        }
        rennora.walkTowards(spots.getAnchor());
        return GatherHammerTask.constants[1] != 0;
    }

    @Inject
    protected GatherHammerTask(final TaskContext context, final SquireRennoraConfig config, final Client client, final SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    static {
        initConstants();
        // Both initialisers run in this order because the strings array size and indices come from
        // constants.
        initStrings();
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static void initStrings() {
        (strings = new String[GatherHammerTask.constants[3]])[GatherHammerTask.constants[1]] = desDecrypt("", "");
        GatherHammerTask.strings[GatherHammerTask.constants[0]] = xorDecode("", "");
    }

    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }

    // Decodes a Base64 string whose characters are XOR-ed with the key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // Key characters cycle by modulo from index 0, so a key shorter than the text repeats from
        // its start.
        int keyIndex = GatherHammerTask.constants[1];
        final char[] chars = encoded.toCharArray();
        char c;
        for (int length = chars.length, i = GatherHammerTask.constants[1]; lessThan(i, length); ++i) {
            c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static void initConstants() {
        (GatherHammerTask.constants = new int[5])[0] = " ".length();
        GatherHammerTask.constants[1] = 0;
        // Hammer item id
        GatherHammerTask.constants[2] = 2347;
        GatherHammerTask.constants[3] = "  ".length();
        GatherHammerTask.constants[4] = 8;
    }

    // Decrypts a Base64 DES ciphertext keyed by a digest of the key
    private static String desDecrypt(final String encrypted, final String key) {
        try {
            // The digest is truncated to the 8 bytes a DES key needs. Any exception is printed and
            // the method returns null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), GatherHammerTask.constants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(GatherHammerTask.constants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
}
