/*
 * Derives a fixed layout of world tiles from an origin point and a flipped flag, and finds the
 * interactable object standing on several of those tiles. The constructor computes each spot once
 * as an offset from origin, and when flipped it mirrors the offsets of spots R through W and Z.
 * The findObjectAt methods query TileObjects on one spot, filtered by an action name held in
 * STRINGS, and findNearestTarget picks between the W and X results by distance to the local
 * player. CONSTANTS and STRINGS are static and are filled by the static initializer before any
 * instance is built.
 */
package rennora.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

public class RennoraSpots {
    // Lookup tables for the encoded integer and string constants
    private static int[] CONSTANTS;
    private static String[] STRINGS;

    /**
     * The spot fields are all final and set only in the constructor as offsets from origin (Z from
     * W).
     */
    private final WorldPoint spotV;
    private final WorldPoint spotU;
    private final WorldPoint spotX;
    private final WorldPoint spotY;
    private final WorldPoint spotR;
    private final WorldPoint spotT;
    private final WorldPoint spotS;
    private final WorldPoint spotW;
    private final WorldPoint spotZ;
    private final WorldPoint origin;
    /**
     * The origin moved one tile in both x and y.
     */
    private final WorldPoint originDiagonal;
    private final WorldPoint anchor;
    /**
     * Chooses between the two offset layouts in the constructor.
     */
    private final boolean flipped;
    /**
     * The XOR entries evaluate to plain numbers: -(4 ^ 1) is -5 and 0xAB ^ 0xA3 is 8, so entries 8
     * and 22 are 8 and 10.
     */
    private static void initConstants() {
        CONSTANTS = new int[23];
        RennoraSpots.CONSTANTS[0] = 1;
        RennoraSpots.CONSTANTS[1] = -"   ".length();
        RennoraSpots.CONSTANTS[2] = -" ".length();
        RennoraSpots.CONSTANTS[3] = -"  ".length();
        RennoraSpots.CONSTANTS[4] = -(4 ^ 1);
        RennoraSpots.CONSTANTS[5] = -6;
        RennoraSpots.CONSTANTS[6] = -7;
        RennoraSpots.CONSTANTS[7] = 0;
        RennoraSpots.CONSTANTS[8] = 0xAB ^ 0xA3;
        RennoraSpots.CONSTANTS[9] = 15;
        RennoraSpots.CONSTANTS[10] = " ".length()+2;
        RennoraSpots.CONSTANTS[11] = 21;
        RennoraSpots.CONSTANTS[12] = " ".length()+1;
        RennoraSpots.CONSTANTS[13] = 5;
        RennoraSpots.CONSTANTS[14] = 6;
        RennoraSpots.CONSTANTS[15] = 7;
        RennoraSpots.CONSTANTS[16] = -15;
        RennoraSpots.CONSTANTS[17] = -13;
        RennoraSpots.CONSTANTS[18] = -23;
        RennoraSpots.CONSTANTS[19] = -19;
        RennoraSpots.CONSTANTS[20] = 4;
        RennoraSpots.CONSTANTS[21] = 9;
        RennoraSpots.CONSTANTS[22] = 10;
    }

    private static void initStrings() {
        // Ten entries; each index 0 to 9 is read by exactly one finder: 0 by Y, 1 and 2 by X, 3
        // and 4 by W, 5 by V, 6 by U, 7 by T, 8 by S and 9 by R.
        STRINGS = new String[RennoraSpots.CONSTANTS[22]];
        STRINGS[RennoraSpots.CONSTANTS[7]] = decodeXor("", "");
        STRINGS[RennoraSpots.CONSTANTS[0]] = decryptDesNoSalt("", "");
        STRINGS[RennoraSpots.CONSTANTS[12]] = decodeXor("", "");
        STRINGS[RennoraSpots.CONSTANTS[10]] = decryptDes("", "");
        STRINGS[RennoraSpots.CONSTANTS[20]] = decryptDesNoSalt("", "");
        STRINGS[RennoraSpots.CONSTANTS[13]] = decodeXor("", "");
        STRINGS[RennoraSpots.CONSTANTS[14]] = decryptDesNoSalt("", "");
        STRINGS[RennoraSpots.CONSTANTS[15]] = decodeXor("", "");
        STRINGS[RennoraSpots.CONSTANTS[8]] = decryptDes("", "");
        STRINGS[RennoraSpots.CONSTANTS[21]] = decryptDes("", "");
    }

    public RennoraSpots(final WorldPoint origin, final WorldPoint anchor, final boolean flipped) {
        this.origin = origin;
        this.originDiagonal = origin.dx(RennoraSpots.CONSTANTS[0]).dy(RennoraSpots.CONSTANTS[0]);
        // The anchor argument's world location is stored rather than the argument itself.
        this.anchor = anchor.getWorldLocation();
        this.flipped = flipped;
        if (flipped) {
            // Flipped offsets for R to W negate the unflipped ones, e.g. R is (-3,-1) here and
            // (3,1) otherwise, and W is (0,-3) versus (0,3).
            this.spotR = origin.dx(RennoraSpots.CONSTANTS[1]).dy(RennoraSpots.CONSTANTS[2]);
            this.spotS = origin.dx(RennoraSpots.CONSTANTS[1]).dy(RennoraSpots.CONSTANTS[3]);
            this.spotT = origin.dx(RennoraSpots.CONSTANTS[1]).dy(RennoraSpots.CONSTANTS[4]);
            this.spotU = origin.dx(RennoraSpots.CONSTANTS[1]).dy(RennoraSpots.CONSTANTS[5]);
            this.spotV = origin.dx(RennoraSpots.CONSTANTS[3]).dy(RennoraSpots.CONSTANTS[6]);
            this.spotW = origin.dx(RennoraSpots.CONSTANTS[7]).dy(RennoraSpots.CONSTANTS[1]);
            // X and Y are not mirrored: flipped they sit at (8,15) and (3,21), unflipped at
            // (-15,-13) and (-23,-19).
            this.spotX = origin.dx(RennoraSpots.CONSTANTS[8]).dy(RennoraSpots.CONSTANTS[9]);
            this.spotY = origin.dx(RennoraSpots.CONSTANTS[10]).dy(RennoraSpots.CONSTANTS[11]);
            // Z is W moved +2 in x, and -2 in the unflipped layout, so it follows the same mirror
            // as W.
            this.spotZ = this.spotW.dx(RennoraSpots.CONSTANTS[12]);
        }
        else {
            this.spotR = origin.dx(RennoraSpots.CONSTANTS[10]).dy(RennoraSpots.CONSTANTS[0]);
            this.spotS = origin.dx(RennoraSpots.CONSTANTS[10]).dy(RennoraSpots.CONSTANTS[12]);
            this.spotT = origin.dx(RennoraSpots.CONSTANTS[10]).dy(RennoraSpots.CONSTANTS[13]);
            this.spotU = origin.dx(RennoraSpots.CONSTANTS[10]).dy(RennoraSpots.CONSTANTS[14]);
            this.spotV = origin.dx(RennoraSpots.CONSTANTS[12]).dy(RennoraSpots.CONSTANTS[15]);
            this.spotW = origin.dx(RennoraSpots.CONSTANTS[7]).dy(RennoraSpots.CONSTANTS[10]);
            this.spotX = origin.dx(RennoraSpots.CONSTANTS[16]).dy(RennoraSpots.CONSTANTS[17]);
            // Worked example: with origin (3000,3000) unflipped, spotY is (2977,2981).
            this.spotY = origin.dx(RennoraSpots.CONSTANTS[18]).dy(RennoraSpots.CONSTANTS[19]);
            this.spotZ = this.spotW.dx(RennoraSpots.CONSTANTS[3]);
        }
    }

    public TileObject findObjectAtR() {
        // getFirstAt looks only at the exact tile and returns null when no object there passes the
        // filter.
        return TileObjects.getFirstAt(this.spotR, rObject -> rObject.hasAction(RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[21]]));
    }

    public TileObject findObjectAtS() {
        return TileObjects.getFirstAt(this.spotS, sObject -> sObject.hasAction(RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[8]]));
    }

    public TileObject findObjectAtT() {
        return TileObjects.getFirstAt(this.spotT, tObject -> tObject.hasAction(RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[15]]));
    }

    public TileObject findObjectAtV() {
        return TileObjects.getFirstAt(this.spotV, vObject -> vObject.hasAction(RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[13]]));
    }

    public TileObject findObjectAtW() {
        // W and X are the only spots matched against two action strings.
        return TileObjects.getFirstAt(this.spotW, wObject -> wObject.hasAction(new String[] { RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[10]], RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[20]] }));
    }

    public TileObject findObjectAtU() {
        return TileObjects.getFirstAt(this.spotU, uObject -> uObject.hasAction(RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[14]]));
    }

    public TileObject findObjectAtX() {
        return TileObjects.getFirstAt(this.spotX, xObject -> xObject.hasAction(new String[] { RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[0]], RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[12]] }));
    }

    public TileObject findObjectAtY() {
        return TileObjects.getFirstAt(this.spotY, yObject -> yObject.hasAction(new String[] { RennoraSpots.STRINGS[RennoraSpots.CONSTANTS[7]] }));
    }

    public TileObject findNearestTarget() {
        final TileObject objectW = this.findObjectAtW();
        final TileObject objectX = this.findObjectAtX();
        if (objectW != null && objectX != null) {
            // The comparison is strict, so equal distances return X.
            if (objectW.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) < objectX.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())) {
                return objectW;
            }
            return objectX;
        }
        if (objectW != null) {
            return objectW;
        }
        // Reached with W null, so the result is X or null when neither spot has a matching object.
        return objectX;
    }

    private static String decodeXor(final String str, final String key) {
        // Base64-decodes the text, then XORs each character with the key's characters in turn.
        String dec = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int ix = RennoraSpots.CONSTANTS[7];
        for (final char c : dec.toCharArray()) {
            // The index wraps with the key length, so a 3-character key is reused for the 4th
            // character onward.
            sb.append((char)(c ^ keyChars[ix++ % keyChars.length]));
        }
        dec = String.valueOf(sb);
        return dec;
    }

    private static String decryptDesNoSalt(final String strToDecrypt, final String secret) {
        try {
            // The full digest of secret is the key; mode 2 is Cipher.DECRYPT_MODE, and any
            // exception prints its trace and returns null.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(RennoraSpots.CONSTANTS[12], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String strToDecrypt, final String secret) {
        try {
            // Same as decryptDesNoSalt except that the digest is cut to 8 bytes for a DES key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), RennoraSpots.CONSTANTS[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RennoraSpots.CONSTANTS[12], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public WorldPoint getOrigin() {
        return this.origin;
    }

    public WorldPoint getOriginDiagonal() {
        return this.originDiagonal;
    }

    public WorldPoint getAnchor() {
        return this.anchor;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public WorldPoint getSpotR() {
        return this.spotR;
    }

    public WorldPoint getSpotS() {
        return this.spotS;
    }

    public WorldPoint getSpotT() {
        return this.spotT;
    }

    public WorldPoint getSpotU() {
        return this.spotU;
    }

    public WorldPoint getSpotV() {
        return this.spotV;
    }

    public WorldPoint getSpotW() {
        return this.spotW;
    }

    public WorldPoint getSpotX() {
        return this.spotX;
    }

    public WorldPoint getSpotY() {
        return this.spotY;
    }

    public WorldPoint getSpotZ() {
        // No finder method queries Z; it is exposed only through this getter.
        return this.spotZ;
    }

    static {
        // initConstants must run before initStrings, which sizes STRINGS from CONSTANTS[22] and
        // whose helpers read CONSTANTS.
        initConstants();
        initStrings();
    }
}
