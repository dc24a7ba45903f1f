package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 1000, blocking = true)
public class FishingTask extends Task
{
    // Decoded once when the class is loaded
    private static final String[] DECODED_STRINGS = {
            decrypt_aes_base64("HW2U0Ys9GMg=", "yaiTF"),
            decrypt_aes_base64_blowfish("cyGB/HVn3rg=", "ayiak"),
            decrypt_aes_base64("1MgcqZLR6E8=", "PFZJU")
    };

    private final TaskContext context;
    private final SquireRennoraConfig config;
    private final Client client;
    private final SquireRennora rennora;

    @Override
    public boolean run()
    {
        if (!client.isInInstancedRegion())
        {
            return false;
        }

        if (!context.shouldFish())
        {
            return false;
        }

        if (Dialog.isOpen())
        {
            return false;
        }

        if (!Movement.shouldWalk())
        {
            return false;
        }

        NPC nearest = NPCs.getNearest(npc -> npc.getName().toLowerCase().contains(DECODED_STRINGS[1])
                && npc.hasAction(new String[]{DECODED_STRINGS[2]}));

        if (Players.getLocal() != null && nearest != null)
        {
            nearest.interact(DECODED_STRINGS[0]);
            return true;
        }
        return false;
    }

    @Inject
    protected FishingTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
    {
        this.context = context;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }

    private static String decrypt_aes_base64(String data, String key)
    {
        try
        {
            byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));

            byte[] hash = Arrays.copyOf(
                    secret,
                    8
            );
            SecretKeySpec keyFinal = new SecretKeySpec(hash, "DES");
            Cipher cipherFinal = Cipher.getInstance("DES");
            cipherFinal.init(Cipher.DECRYPT_MODE, keyFinal);

            byte[] decodedBytes = Base64.getDecoder().decode(
                    data.getBytes(StandardCharsets.UTF_8)
            );

            byte[] decryptedBytes = cipherFinal.doFinal(decodedBytes);

            return new String(
                    decryptedBytes,
                    StandardCharsets.UTF_8
            );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decrypt_aes_base64_blowfish(String data, String key)
    {
        try
        {
            // Generate key using MD5
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(digestOfKey, "Blowfish");

            // Get Cipher instance for Blowfish
            Cipher cipher = Cipher.getInstance("Blowfish");

            // Initialize Cipher for DECRYPT_MODE
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Decode the Base64 encoded data
            byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));

            // Decrypt the data
            byte[] decryptedBytes = cipher.doFinal(decodedData);

            // Convert the decrypted bytes to a string
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
