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
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Handling fires", priority = 20, blocking = true)
public class FireTask extends BaseTask {

    private static final String[] STRINGS = new String[2];

    static {
        STRINGS[0] = decryptDES("", "");
        STRINGS[1] = decryptDES("", "");
    }

    @Inject
    protected FireTask(
            TaskContext context,
            SquireRennoraConfig config,
            Client client,
            SquireRennora rennora) {
        super(context, config, client, rennora);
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

    @Override
    public boolean execute() {
        NPC fire = NPCs.getNearest(context.getArea().getCenter(),
                npc -> npc.getId() == 8643
                        && npc.hasAction(STRINGS[1]));
        if (fire == null) {
            return false;
        }
        // Fire must be within 3 tiles of the area centre
        if (fire.distanceTo(context.getArea().getCenter()) > 3) {
            context.setEnabled(false);
            return false;
        }
        if (rennora.isBlocked(fire)) {
            System.out.println(STRINGS[0]);
            rennora.approach(fire);
        } else 
            fire.interact(STRINGS[1]);
        return true;
    }

    @Override
    public boolean canExecute() {
        return (context.getFireCount() > 1 && rennora.getEnergy() > 35
                && context.isFightActive());
    }

}
