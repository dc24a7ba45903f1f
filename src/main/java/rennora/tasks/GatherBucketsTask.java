/*
 * Brings the number of buckets held to the configured count. canExecute is true whenever the count
 * differs. execute then either acts on the first matching inventory item when there are too many,
 * or uses object R near spot R to get more. Every path through execute returns true.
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

@TaskDesc(name = "Gathering buckets", priority = 100, blocking = true)
public class GatherBucketsTask extends BaseTask
{
    /**
     * Index 0 is the action used on the inventory item, index 1 the action used on object R, and
     * index 2 the text matched against item names.
     */
    private static String[] strings;
    private static int[] constants;

    @Inject
    protected GatherBucketsTask(final TaskContext context, final SquireRennoraConfig config, final Client client, final SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean canExecute() {
        return notEqual(context.getBucketCount(), config.numberOfBuckets());
    }

    @Override
    public boolean execute() {
        // Only one matching item is acted on per call, so a surplus of three buckets takes three
        // calls before canExecute turns false.
        if (greaterThan(context.getBucketCount(), config.numberOfBuckets())) {
            Inventory.getFirst(item -> item.getName().contains(GatherBucketsTask.strings[GatherBucketsTask.constants[2]])).interact(GatherBucketsTask.strings[GatherBucketsTask.constants[1]]);
            return GatherBucketsTask.constants[0] != 0;
        }
        final RennoraSpots spots = context.getSpots();
        final TileObject object = spots.findObjectAtR();
        // When object R is missing or rennora reports it out of reach, the task moves toward spot
        // R instead and tries the object again on a later call.
        if (isNotNull(object) && isZero(rennora.isOutOfReach(object) ? 1 : 0)) {
            object.interact(GatherBucketsTask.strings[GatherBucketsTask.constants[0]]);
        }
        else {
            rennora.walkTowards(spots.getSpotR());
        }
        return GatherBucketsTask.constants[0] != 0;
    }

    private static void initStrings() {
        GatherBucketsTask.strings = new String[GatherBucketsTask.constants[3]];
        GatherBucketsTask.strings[GatherBucketsTask.constants[1]] = xorDecode("", "");
        GatherBucketsTask.strings[GatherBucketsTask.constants[0]] = desDecrypt("", "");
        GatherBucketsTask.strings[GatherBucketsTask.constants[2]] = xorDecode("", "");
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Decrypts a Base64 DES ciphertext keyed by a digest of the key
    private static String desDecrypt(final String encrypted, final String key) {
        // The digest is cut to its first 8 bytes because a DES key is 8 bytes. constants[2] is 2,
        // the value of Cipher.DECRYPT_MODE. Any exception is printed and the method yields null.
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), GatherBucketsTask.constants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(GatherBucketsTask.constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string whose characters are XOR-ed with the key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // The key position advances with each character and wraps by modulo. A 3-character key is
        // therefore applied at positions 0, 1, 2, 0, 1 and so on over the decoded text.
        int keyIndex = GatherBucketsTask.constants[1];
        final char[] chars = encoded.toCharArray();
        char c;
        for (int length = chars.length, i = GatherBucketsTask.constants[1]; lessThan(i, length); ++i) {
            c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    static {
        initConstants();
        // initStrings sizes and indexes its array from constants, so initConstants has to run
        // first.
        initStrings();
    }

    private static void initConstants() {
        (constants = new int[5])[0] = " ".length();
        GatherBucketsTask.constants[1] = 0;
        GatherBucketsTask.constants[2] = "  ".length();
        GatherBucketsTask.constants[3] = "   ".length();
        GatherBucketsTask.constants[4] = 8;
    }
}
