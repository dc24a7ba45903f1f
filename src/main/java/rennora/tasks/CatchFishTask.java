package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Fishing", priority = 7, blocking = true)
public class CatchFishTask extends BaseTask
{
    private static String[] strings;

    static
    {
        // Encrypted string literals, decrypted once on class load
        strings = new String[2];
        strings[0] = decryptBlowfish("MNxaol8biswucRNqjijzdwfpU+kqgjElIzqcj41mRuI=", "dtIkn");
        strings[1] = decryptDes("+SBSmYpOdJk=", "kUdnn");
    }

    @Inject
    protected CatchFishTask(TaskContext ctx, SquireRennoraConfig config, Client client, SquireRennora plugin)
    {
        super(ctx, config, client, plugin);
    }

    private static String decryptBlowfish(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            // DES keys are 8 bytes, so the MD5 digest is truncated
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean canExecute()
    {
        return !context.isBusy() && rennora.getFishCount() < config.numberOfFish();
    }

    @Override
    public boolean execute()
    {
        Player me = Players.getLocal();
        if (me == null)
        {
            return false;
        }

        int zoneType = rennora.getZoneType();
        RennoraSpots spots = context.getSpots();

        if (zoneType < 2)
        {
            return false;
        }

        TileObject drop = TileObjects.getNearest(new int[]{41006});
        if (drop instanceof GameObject && ((GameObject) drop)
            .getWorldArea()
            .contains(me.getWorldLocation()))
        {
            System.out.println(strings[0]);
        }

        NPC spot = null;
        if (rennora.getFishCount() < config.numberOfFish() - 4)
        {
            spot = NPCs.getNearest(npc -> npc.getId() == 10569 &&
                npc.getWorldLocation().distanceTo(spots.getSpotY()) <= 20 &&
                rennora.isInArea(rennora.getLocation(npc)));
        }

        if (spot == null)
        {
            spot = NPCs.getNearest(npc -> Set.of(10565, 10568, 10569).contains(npc.getId()) && npc
                .getWorldLocation()
                .distanceTo(spots.getSpotY()) <= 20 && rennora.isInArea(rennora.getLocation(npc)));
        }

        if (spot == null)
        {
            return fishAtSpot(spots);
        }

        if (rennora.isInteractingWith(spot) && rennora.isInArea(me.getWorldLocation()))
        {
            return true;
        }

        if (me.getInteracting() instanceof NPC && rennora.isInArea(me.getWorldLocation()) && (spot
            .getId() != 10569 || me
            .getInteracting()
            .getId() == 10569) && !Dialog.isOpen())
        {
            return true;
        }

        spot.interact(strings[1]);

        return true;
    }

    public boolean fishAtSpot(RennoraSpots spots)
    {
        if (rennora.isNearby(spots.getSpotX()))
        {
            return rennora.onArrival(spots.getSpotX());
        }

        context.walkTo(spots.getSpotX());
        return true;
    }
}
