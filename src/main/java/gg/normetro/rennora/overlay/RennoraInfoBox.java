/*
 * Renders a bottom-left RuneLite overlay panel showing run time, the current task, two gathered
 * counts with hourly rates, and a display value, all read from the injected plugin, task context
 * and task manager. Its label strings are not literals; a static initializer first fills an int
 * table, then decodes the labels through XOR or cipher helpers. Every label index and layout size
 * in render comes from that table, so the table must be built before the labels are decoded.
 */
package gg.normetro.rennora.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.rennora.SquireRennora;

import rennora.tasks.TaskContext;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

public class RennoraInfoBox extends OverlayPanel {
    /**
     * The task manager is taken from the plugin once at construction, so render always queries
     * that same instance.
     */
    private final SquireRennora plugin;
    private final TaskContext stats;
    private final TaskManager taskManager;

    @Inject
    public RennoraInfoBox(SquireRennora plugin, TaskContext stats) {
        this.plugin = plugin;
        this.stats = stats;
        this.taskManager = plugin.getManager();
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    /**
     * Shared int table filled by initConstants and read as array indices, sizes and a cipher mode
     * throughout the class.
     */
    private static int[] constants;

    /**
     * Scales a count to one hour by the elapsed time since the plugin's start instant. For
     * example, 50 items over 30 minutes gives 50 × 3,600,000 / 1,800,000 = 100.0.
     */
    public double getHourlyRate(int gathered) {
        Instant started = plugin.getStarted();
        Instant now = Instant.now();

        Duration timeElapsed = Duration.between(started, now);

        // A zero elapsed time would divide by zero, so it returns 0 instead.
        if (!timeElapsed.isZero()) {
            return (double) gathered * Duration.ofHours(1).toMillis() / timeElapsed.toMillis();
        }
        return 0;
    }

    /**
     * Eight decoded label strings, sized and indexed through the constants table.
     */
    private static String[] labels;

    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null here draws nothing while painting is disabled.
        if (plugin.isPaintDisabled()) return null;

        // constants[0] is 10, so the border is a 10-pixel rectangle on each side.
        panelComponent.setBorder(new Rectangle(constants[0], constants[0], constants[0], constants[0]));
        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(labels[constants[1]])
                .build());
        // The width is 193 + 20 = 213, and the height is constants[1], which is 0.
        panelComponent.setPreferredSize(new Dimension(constants[2] + constants[3], constants[1]));

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[4]])
                .right(stats.getRunTimer().toElapsedString())
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[5]])
                .right(taskManager.getCurrentTask())
                .build());

        // labels[7] and labels[9] serve as format strings, taking a count followed by its hourly
        // rate as a double.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[6]])
                .right(String.format(labels[constants[7]], stats.getPrimaryCount(), getHourlyRate(stats.getPrimaryCount())))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[8]])
                .right(String.format(labels[constants[9]], stats.getSecondaryCount(), getHourlyRate(stats.getSecondaryCount())))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[10]])
                .right(String.valueOf(stats.getDisplayValue()))
                .build());

        return super.render(graphics);
    }

    /**
     * Must run after initConstants, because both the array size (8) and each slot index are read
     * from the table.
     */
    private static void initLabels() {
        labels = new String[constants[11]];

        labels[constants[1]] = decryptDes("", "");
        labels[constants[4]] = decryptDes("", "");
        labels[constants[5]] = decryptWithKey("", "");
        labels[constants[6]] = xorDecode("", "");
        labels[constants[7]] = xorDecode("", "");
        labels[constants[8]] = decryptWithKey("", "");
        labels[constants[9]] = decryptWithKey("", "");
        labels[constants[10]] = xorDecode("", "");
    }

    /**
     * Base64-decodes the input to a UTF-8 string, then XORs each char with the key's chars in a
     * repeating cycle. With key "ab", the third char uses index 2 % 2 = 0, so 'a'.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Both keyIndex and the loop start at constants[1], which is 0.
        int keyIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int charCount = chars.length;
        for (int i = constants[1]; isLessThan(i, charCount); ++i) {
            char c = chars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(result);
    }

    /**
     * Hashes the key, truncates the digest to 8 bytes to form a DES key, then decrypts the Base64
     * text. Any exception is printed and null is returned.
     */
    private static String decryptDes(String text, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            // constants[5] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Like decryptDes, but the whole digest becomes the key, and the cipher name comes from the
     * caller-side string. It returns null on any exception.
     */
    private static String decryptWithKey(String text, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = 46 ^ 0x24;
        // 178 ^ 0xBB and 79 ^ 0x46 are both 9, and 9 & ~9 is 0.
        constants[1] = (178 ^ 0xBB) & ~(79 ^ 0x46);
        constants[2] = 193;
        constants[3] = 20;
        constants[4] = " ".length();
        constants[5] = "  ".length();
        constants[6] = "   ".length();
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 6;
        constants[10] = 7;
        constants[11] = 8;
    }

    static {
        // The order matters: the labels are decoded using indices from the constants table.
        initConstants();
        initLabels();
    }

    /**
     * A plain strict less-than comparison, used as the bound check in xorDecode's loop.
     */
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
}
