/*
 * Each run acts on the nearest target that spots reports. If rennora finds an obstacle for the
 * target, run returns the result of handleObstacle. Otherwise the target is interacted with and
 * run returns true. It returns false when the context is inactive, when it is busy, or when there
 * is no target.
 */
package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.TileObject;

/**
 * The priority is one below Integer.MAX_VALUE, far above the 100 given to the gathering tasks.
 */
@TaskDesc(name = "Tethering to mast", priority = Integer.MAX_VALUE - 1, blocking = true)
public class TetherToMastTask extends Task
{
    /**
     * Set in the static block: index 0 is 0 and index 1 is 1. They serve as false and true, and as
     * the index and size of strings.
     */
    private static int[] constants;
    private final SquireRennoraConfig config;
    private final TaskContext context;
    private final SquireRennora rennora;
    private static String[] strings;

    static {
        // initStrings reads constants for its array size and index, so initConstants must run
        // first.
        initConstants();
        initStrings();
    }

    @Inject
    public TetherToMastTask(TaskContext context, SquireRennoraConfig config, SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.rennora = rennora;
    }

    @Override
    public boolean run() {
        if (isZero(context.isActive() ? 1 : 0)) return constants[0] != 0;
        if (isNonZero(context.isBusy() ? 1 : 0)) return constants[0] != 0;
        final TileObject object = context.getSpots().findNearestTarget();

        if (isNull(object)) return constants[0] != 0;

        // Obstacles are dealt with first, so the target is interacted with only once getObstacle
        // returns null for it.
        if (isNotNull(rennora.getObstacle(object))) {
            return rennora.handleObstacle(object);
        } else {
            object.interact(strings[constants[0]]);
            return constants[1] != 0;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initConstants() {
        (constants = new int[2])[0] = (0xA1 ^ 0x89 ^ (0x59 ^ 0x76)) & (0xAF ^ 0x85 ^ (0x67 ^ 0x72) ^ -" ".length());
        TetherToMastTask.constants[1] = " ".length();
    }

    // Decodes a Base64 string whose characters are XOR-ed with the key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = TetherToMastTask.constants[0];
        final char[] chars = encoded.toCharArray();
        char c;
        for (int length = chars.length, i = TetherToMastTask.constants[0]; lessThan(i, length); ++i) {
            c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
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

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static void initStrings() {
        (strings = new String[TetherToMastTask.constants[1]])[TetherToMastTask.constants[0]] = xorDecode("", "");
    }
}
