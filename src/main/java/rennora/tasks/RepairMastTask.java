/*
 * Mast repair step with the highest declared priority. canExecute() claims it either when the
 * context reports that repair is required, or when the player is not prepared and is within 5
 * tiles of a damaged mast. execute() then looks up its own target: the nearest object within 15
 * tiles that offers the strings[1] action. It approaches that object through the plugin when it is
 * out of reach, and otherwise interacts with it using strings[0].
 */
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

@TaskDesc(
        name = "Repairing mast",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class RepairMastTask extends BaseTask
{
    /**
     * constants[0] is 5 and constants[3] is 15, both distances. constants[1] and constants[2] are
     * 1 and 0, used as true and false. constants[4] is 2, serving both as the cipher mode and as
     * the strings array size.
     */
    private static int[] constants;
    private static String[] strings;
    
    @Inject
    protected RepairMastTask(final TaskContext context, final SquireRennoraConfig config, final Client client, final SquireRennora rennora) {
        super(context, config, client, rennora);
    }
    
    @Override
    public boolean canExecute() {
        final TileObject mast = this.context.getMast();
        // The mustRepair() check alone is enough to run the task. The distance test is inclusive,
        // so a mast exactly 5 tiles away still qualifies.
        return (isZero(this.context.isPrepared() ? 1 : 0) && isNotNull(mast) && isNonZero(this.context.isMastDamaged() ? 1 : 0) && !greaterThan(mast.distanceTo(Players.getLocal()), RepairMastTask.constants[0])) || isNonZero(this.context.mustRepair()? 1 : 0);
    }

    @Override
    public boolean execute() {
        final Player local = Players.getLocal();
        // The object is chosen by action text and a distance under 15, not by the context's mast
        // reference, so it can differ from the object checked in canExecute().
        final TileObject mast = TileObjects.getNearest(object -> (RepairMastTask.constants[1] == (object.hasAction(new String[]{ RepairMastTask.strings[RepairMastTask.constants[1]] })? 1 : 0) && lessThan(object.distanceTo(local), RepairMastTask.constants[3])) ? (RepairMastTask.constants[1] != 0) : (RepairMastTask.constants[2] != 0));
        if (isNull(mast)) {
            return RepairMastTask.constants[2] != 0;
        }
        // When out of reach, the task returns the plugin's approach result without interacting;
        // the repair click comes on a later call once the object is in reach.
        if (RepairMastTask.constants[1] == (this.rennora.isOutOfReach(mast)? 1 : 0)) {
            return this.rennora.approach(mast);
        }
        mast.interact(RepairMastTask.strings[RepairMastTask.constants[2]]);
        // Returns true once the interaction has been issued.
        return RepairMastTask.constants[1] != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }

    // Decodes a Base64 Blowfish string keyed by the digest of the key text
    private static String decryptBlowfish(String s, final String text) {
        try {
            // The full digest is used as the Blowfish key. Mode 2 below is Cipher.DECRYPT_MODE,
            // and any failure prints the stack trace and returns null.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(text.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(RepairMastTask.constants[4], secretKeySpec);
            s = new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }

    static {
        // initConstants must run first, since initStrings reads the array size and indexes from
        // constants.
        initConstants();
        initStrings();
    }
    
    // Table of constants used in place of literals
    private static void initConstants() {
        (RepairMastTask.constants = new int[5])[0] = (0x56 ^ 0x53);
        RepairMastTask.constants[1] = " ".length();
        RepairMastTask.constants[2] = ((180 + 12 - 159 + 194 ^ 106 + 146 - 222 + 138) & ((0x3C ^ 0x3) & ~(0xA8 ^ 0x97) ^ (0xD7 ^ 0x9C) ^ -" ".length()));
        RepairMastTask.constants[3] = (0xA8 ^ 0xA7);
        RepairMastTask.constants[4] = "  ".length();
    }
    
    private static void initStrings() {
        (RepairMastTask.strings = new String[RepairMastTask.constants[4]])[RepairMastTask.constants[2]] = decryptBlowfish("", "UNizd");
        RepairMastTask.strings[RepairMastTask.constants[1]] = decryptBlowfish("", "");
    }
}
