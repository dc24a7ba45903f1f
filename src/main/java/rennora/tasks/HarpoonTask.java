/*
 * Harpooning step. canExecute() admits it only when the context is unpaused, prepared and allows
 * harpooning, and in solo mode only when neither of two inventory items is held. execute() first
 * manages run energy. It then walks back to the spot when neither the harpoon nor the store NPC is
 * found, and in solo mode ends the cycle when progress is below the threshold for the current
 * mode. Otherwise it walks to and interacts with the harpoon NPC. The retreating flag carries
 * state between calls: it is raised while the player interacts with the harpoon but plays another
 * animation, and it later triggers a context reset once only the store remains.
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
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Harpooning pools",
        priority = 600,
        blocking = true
)
public class HarpoonTask extends BaseTask
{
    private boolean retreating = false;
    /**
     * Run energy above which run is switched back on. It is drawn as a random 0 to 9 plus 20, so
     * it lies between 20 and 29, and is redrawn after each toggle.
     */
    private int runThreshold;
    private int pendingCount;
    public static final int ANIM_HARPOON_ALT;
    public static final int ANIM_HARPOON;
    /**
     * ints[0] is 0 and ints[3] is 1, used as false and true. ints[1] and ints[2] give the
     * run-threshold range, ints[8] and ints[12] are distances of 5 and 4, ints[9] is 2, and
     * ints[14] is 8.
     */
    private static int[] ints;
    /**
     * Action texts decoded once in the static initializer. strings[0] is used for the harpoon
     * interaction and strings[1] as the action filter in the solo check.
     */
    private static String[] strings;
    private final Random random;

    @Inject
    protected HarpoonTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
    {
        super(context, config, client, rennora);
        this.random = new Random();
        this.retreating = (ints[0] != 0);
        this.runThreshold = this.random.nextInt(ints[1]) + ints[2];
    }

    @Override
    public boolean execute() {
        final NPC harpoon = NPCs.getNearest(context.getSpots().getSpotX(), ints[6]),
                  store = NPCs.getNearest(context.getSpots().getSpotX(), ints[7]);
        final Player local = Players.getLocal();
        if (isNull(local)) {
            return (ints[0] != 0);
        }
        // Turn run back on once energy has recovered past a randomised threshold
        if (ints[0] == (Movement.isRunEnabled() ? 1 : 0) && (ints[0] != (local.isMoving() ? 1 : 0) || ints[3] == (local.isAnimating() ? 1 : 0)) && greaterThan(Movement.getRunEnergy(), this.runThreshold)) {
            // Reached only while run is off and the player is moving or animating. For example,
            // with a threshold of 24, energy 24 does not toggle but energy 25 turns run on and
            // draws a new threshold.
            Movement.toggleRun();
            this.runThreshold = this.random.nextInt(ints[1]) + ints[2];
        }
        // With neither NPC found and the player more than 5 tiles from the spot, the task walks
        // there. Within 5 tiles it falls through, and target later turns out null, so the call
        // returns false.
        if (isNull(harpoon) && isNull(store)) {
            final RennoraSpots spots = context.getSpots();
            if (greaterThan(local.distanceTo(spots.getSpotX()), ints[8])) {
                return this.context.walkTo(spots.getSpotX());
            }
        }
        if (ints[3] == (config.solo()? 1 : 0)) {
            // In solo mode, looks for the NPC with id ints[13] that offers the strings[1] action.
            // Only when that NPC is absent is progress compared with the threshold for the current
            // mode.
            final NPC knife = NPCs.getNearest(candidate -> equalInts(candidate.getId(), ints[13]) && (ints[3] == (candidate.hasAction(new String[] { strings[ints[3]] })? 1 : 0)));
            final int essence = this.rennora.getProgress();
            if (isNull(knife)) {
                final int poolCount = this.context.getMode();
                // Mode 1 uses the first threshold and mode 2 the second. For example, in mode 2
                // with progress 40 and a second threshold of 50, the context is deactivated and
                // reset and the task returns false. Any other mode skips both checks.
                if (equalInts(poolCount, ints[3]) && lessThan(essence, this.context.getFirstThreshold())) {
                    this.context.setActive(ints[0] != 0);
                    this.context.reset();
                    this.retreating = (ints[0] != 0);
                    return ints[0] != 0;
                }
                if (equalInts(poolCount, ints[9]) && lessThan(essence, this.context.getSecondThreshold())) {
                    this.context.setActive(ints[0] != 0);
                    this.context.reset();
                    this.retreating = (ints[0] != 0);
                    return ints[0] != 0;
                }
            }
        }
        // While the player is already interacting with the harpoon, nothing is clicked again. An
        // animation that matches neither harpoon animation raises retreating, which the later
        // reset relies on.
        if (isNotNull(harpoon) && ints[3] == (harpoon.equals(local.getInteracting()) ? 1 : 0)) {
            final int animation = local.getAnimation();
            if (ints[3] == (local.isAnimating()? 1 : 0) && notEqual(animation, ANIM_HARPOON) && notEqual(animation, ANIM_HARPOON_ALT)) {
                this.retreating = (ints[3] != 0);
            }
            return ints[0] != 0;
        }
        // The harpoon is preferred; the store serves only as a walk target when no harpoon is
        // found.
        final NPC target = isNotNull(harpoon) ? harpoon : store;
        if (isNull(target)) {
            return ints[0] != 0;
        }
        // Beyond 4 tiles the task walks toward the target when Movement.shouldWalk() allows it,
        // and otherwise returns true without moving.
        if (greaterThan(local.distanceTo(target), ints[12])) {
            if (ints[3] == (Movement.shouldWalk()? 1 : 0)) {
                return this.context.walkToNpc(target);
            }
            return ints[3] != 0;
        }
        else {
            // This branch is reached within reach of the store with no harpoon present. A raised
            // retreating flag here deactivates and resets the context and then clears itself.
            if (isNull(harpoon)) {
                if (ints[3] == (this.retreating? 1 : 0)) {
                    this.context.setActive(ints[0] != 0);
                    this.context.reset();
                    this.retreating = (ints[0] != 0);
                }
                return ints[0] != 0;
            }
            return this.context.interact(harpoon, strings[ints[0]]);
        }
    }
    
    @Override
    public boolean canExecute() {
        // Returns false when the context is paused, not prepared, or does not allow harpooning.
        if (ints[0] == (this.context.isPaused() ? 1 : 0) && ints[3] == (this.context.isPrepared() ? 1 : 0) && ints[3] == (this.context.canHarpoon() ? 1 : 0)) {
            if (ints[3] == (this.config.solo() ? 1 : 0)) {
                // In solo mode, holding item ints[4] or item ints[5] keeps the task from running,
                // because a found item returns false.
                if (ints[0] != ((Inventory.contains(new int[] { ints[4] })) ? 1 : 0)) {
                    return (ints[0] != 0);
                }
                if (ints[0] != ((Inventory.contains(new int[] { ints[5] })) ? 1 : 0)) {
                    return (ints[0] != 0);
                }
            }
            return ints[3] != 0;
        }
        return ints[0] != 0;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean equalInts(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

static {
        // initInts must run before initStrings and the animation constants, since both read their
        // indexes from ints.
        initInts();
        initStrings();
        ANIM_HARPOON = HarpoonTask.ints[10];
        ANIM_HARPOON_ALT = HarpoonTask.ints[11];
    }

    // Table of constants used in place of literals
    private static void initInts() {
        (HarpoonTask.ints = new int[15])[0] = ((0x84 ^ 0x8e) & ~(0x40 ^ 0x4a));
        HarpoonTask.ints[1] = (0x20 ^ 0x2a);
        HarpoonTask.ints[2] = (9 ^ 0x1d);
        HarpoonTask.ints[3] = " ".length();
        HarpoonTask.ints[4] = ~0xc00 & 0x6fdd;
        HarpoonTask.ints[5] = (-(~0x880 & 0x1c81) & (~0x20 & 0x77fc));
        HarpoonTask.ints[6] = (-(~0x394c & 0x3fed) & (~0x5000 & 0x7feb));
        HarpoonTask.ints[7] = (~0x4635 & 0x6f7f);
        HarpoonTask.ints[8] = (0x6b ^ 0x6e);
        HarpoonTask.ints[9] = "  ".length();
        HarpoonTask.ints[10] = (~0x8b0 & 0xbf0);
        HarpoonTask.ints[11] = (-(~0x31a & 0x733b) & (~0x104 & 0x7bf7));
        HarpoonTask.ints[12] = (0x21 ^ 0x25);
        HarpoonTask.ints[13] = (~0x5034 & 0x71f7);
        HarpoonTask.ints[14] = (0xAB ^ 0xA3);
    }

    /**
     * Allocates two entries, because ints[9] is 2, and fills them by DES and XOR decoding. A
     * failed DES decode leaves strings[0] null.
     */
    private static void initStrings() {
        (HarpoonTask.strings = new String[HarpoonTask.ints[9]])[HarpoonTask.ints[0]] = decryptDes("", "");
        HarpoonTask.strings[HarpoonTask.ints[3]] = decodeXor("", "");
    }

    // Decodes a Base64 DES string keyed by the first 8 bytes of the key's digest
    private static String decryptDes(String data, final String key) {
        try {
            // The digest is cut to 8 bytes (ints[14]) because DES takes an 8-byte key.
            // Arrays.copyOf truncates a longer digest and zero-pads a shorter one.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), HarpoonTask.ints[14]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // Mode 2 (ints[9]) is Cipher.DECRYPT_MODE.
            instance.init(HarpoonTask.ints[9], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure, such as a bad algorithm name, a bad key or bad Base64 input, is printed
            // and the method returns null.
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 string XOR-ed with the repeating key
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = HarpoonTask.ints[0];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = HarpoonTask.ints[0]; lessThan(i, length); ++i, "".length()) {
            // Key characters repeat by index modulo the key length. For example, with a
            // 3-character key the fourth data character is XORed with the first key character.
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
            "".length();
            if (-"  ".length() > 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
}
