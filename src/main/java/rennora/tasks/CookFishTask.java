/*
 * Decides when the player should act on the object found at spot Y of the shared RennoraSpots, and
 * then carries out one step of that work per call. canExecute checks config flags, the context's
 * busy state, the inventory count of item 25564 and the plugin's fish count against the configured
 * number. execute then waits, approaches, interacts or walks, depending on the player's animation
 * and position and on whether the object is present and reachable. Its printed labels and action
 * names come from the static STRINGS table, which the static initializer fills after CONSTANTS.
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
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Cooking fish",
        priority = 5,
        blocking = true
)
public class CookFishTask extends BaseTask {
    // Lookup tables for the encoded integer and string constants
    private static int[] CONSTANTS;
    private static String[] STRINGS;
    /**
     * Fills nine constants used as table indices, ids and a key length; entries 0, 4 and 5 come
     * from string lengths, giving 1, 2 and 3.
     */
    private static void initConstants() {
        CONSTANTS = new int[9];
        CookFishTask.CONSTANTS[0] = " ".length();
        CookFishTask.CONSTANTS[1] = 0;
        CookFishTask.CONSTANTS[2] = 41006;
        CookFishTask.CONSTANTS[3] = 896;
        CookFishTask.CONSTANTS[4] = "  ".length();
        CookFishTask.CONSTANTS[5] = "   ".length();
        CookFishTask.CONSTANTS[6] = 25564;
        CookFishTask.CONSTANTS[7] = 4;
        CookFishTask.CONSTANTS[8] = 8;
    }

    private static void initStrings() {
        // The table is sized by CONSTANTS[7] = 4, so initConstants must already have run when this
        // executes.
        STRINGS = new String[CookFishTask.CONSTANTS[7]];
        CookFishTask.STRINGS[CookFishTask.CONSTANTS[1]] = decryptWithDigest("", "");
        CookFishTask.STRINGS[CookFishTask.CONSTANTS[0]] = decryptDesSalted("", "");
        CookFishTask.STRINGS[CookFishTask.CONSTANTS[4]] = decryptDesSalted("", "");
        CookFishTask.STRINGS[CookFishTask.CONSTANTS[5]] = decryptWithDigest("", "");
    }

    @Inject
    protected CookFishTask(final TaskContext ctx, final SquireRennoraConfig config, final Client client, final SquireRennora plugin) {
        super(ctx, config, client, plugin);
    }

    @Override
    public boolean canExecute() {
        // Returns false when neither cookFish nor solo is on, the context is busy, no item 25564
        // is held, or the plugin's fish count is below numberOfFish. Only when all of these checks
        // pass does it return true; for example, 3 fish counted against numberOfFish 5 stays
        // false.
        return (!(this.config.cookFish() || this.config.solo()) || this.context.isBusy() || this.countRawFish() == 0 || this.rennora.getFishCount() < this.config.numberOfFish()) ? (CookFishTask.CONSTANTS[1] != 0) : (CookFishTask.CONSTANTS[0] != 0);
    }

    private int countRawFish() {
        // Id 25564 is the same value as CONSTANTS[6].
        return Inventory.getCount(new int[] { 25564 });
    }

    @Override
    public boolean execute() {
        final RennoraSpots spots = this.context.getSpots();
        // Looked up fresh on each call; it is null when no object with the spot-Y action stands on
        // that tile.
        TileObject cookPot = spots.findObjectAtY();
        final TileObject damagedPort = TileObjects.getNearest(new int[] { 41006 });
        final Player player = Players.getLocal();
        // While animation 896 plays or the player moves, and no dialog is open, the call returns
        // true without acting, so no new click is issued mid-action.
        if ((player.getAnimation() == CookFishTask.CONSTANTS[3] || player.isMoving()) && !Dialog.isOpen()) {
            return CookFishTask.CONSTANTS[0] != 0;
        }
        // Runs only when the player stands inside the world area of the nearest object 41006; a
        // reported obstacle toward the target is approached before interacting with STRINGS[1].
        if (cookPot != null && damagedPort instanceof GameObject && ((GameObject) damagedPort).getWorldArea().contains(player.getWorldLocation())) {
            System.out.println(CookFishTask.STRINGS[CookFishTask.CONSTANTS[1]]);
            if (this.rennora.getObstacle(cookPot) != null) {
                return this.rennora.approach(cookPot);
            }
            cookPot.interact(CookFishTask.STRINGS[CookFishTask.CONSTANTS[0]]);
            return CookFishTask.CONSTANTS[1] != 0;
        }
        else {
            // With no object on spot Y, the task prints STRINGS[2] and walks toward the spot
            // itself so the lookup can succeed on a later call.
            if (cookPot == null) {
                System.out.println(CookFishTask.STRINGS[CookFishTask.CONSTANTS[4]]);
                return this.context.walkTo(spots.getSpotY());
            }
            if (!(this.rennora.isOutOfReach(cookPot))) {
                cookPot.interact(CookFishTask.STRINGS[CookFishTask.CONSTANTS[5]]);
                // Pauses with argument 2 after the click, then reports true.
                this.sleep(CookFishTask.CONSTANTS[4]);
                return CookFishTask.CONSTANTS[0] != 0;
            }
            return this.rennora.approach(cookPot);
        }
    }

    private static String decryptDesSalted(final String encrypted, final String salt) {
        try {
            // The key is the digest of salt cut to its first 8 bytes, the length a DES key needs;
            // mode 2 is Cipher.DECRYPT_MODE, and any exception prints its trace and yields null.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), CookFishTask.CONSTANTS[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CookFishTask.CONSTANTS[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigest(final String encrypted, final String salt) {
        try {
            // Unlike decryptDesSalted, the whole digest becomes the key with no truncation; a
            // failure likewise prints the trace and returns null.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(CookFishTask.CONSTANTS[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // initConstants must run first because initStrings and both decrypt helpers read
        // CONSTANTS.
        initConstants();
        initStrings();
    }
}
