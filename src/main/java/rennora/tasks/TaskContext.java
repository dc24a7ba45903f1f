package rennora.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.RunTimer;
import gg.normetro.rennora.SquireRennora;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

// The round's state, read from the game once a tick and shared by the tasks
@Singleton
public class TaskContext {
    private static final int FIRE = 8643;
    private static final int SPIRIT_POOL = 10571;
    private static final int TETHER_VARBIT = 11895;
    private static final int MAST = 41352;
    private static final int EAST_MAST = 41353;
    private static final int DAMAGED_MAST = 40996;
    private static final int DAMAGED_EAST_MAST = 40997;
    private static final int BUCKET = 1925;
    private static final int BUCKET_OF_WATER = 1929;
    private static final int HAMMER = 2347;
    private static final int RAW_FISH = 25564;
    // Essence below which solo harpooning stops in the first and the second pool
    private static final int FIRST_THRESHOLD = 66;
    private static final int SECOND_THRESHOLD = 33;

    private final Client client;
    private final SquireRennora rennora;
    private final RunTimer runTimer = new RunTimer();

    private RennoraSpots spots;
    private TileObject mast;
    private boolean fightActive;
    private boolean active;
    private boolean enabled = true;
    private boolean busy;
    private boolean paused;
    private boolean prepared;
    private boolean canHarpoon;
    private boolean won;
    private boolean hammer;
    private int mode;
    private int fireCount;
    private int bucketCount;
    private int rawFish;
    private int primaryCount;
    private int secondaryCount;

    @Inject
    public TaskContext(Client client, SquireRennora rennora) {
        this.client = client;
        this.rennora = rennora;
    }

    // Re-reads the game; a second call in the same tick changes nothing
    public void refreshState() {
        boolean fight = rennora.getZoneType() == 2;
        if (fight && !fightActive) {
            active = true;
        }
        fightActive = fight;
        busy = client.getVarbitValue(TETHER_VARBIT) != 0;
        if (busy) {
            paused = false;
        }
        boolean pool = NPCs.getNearest(npc -> npc.getId() == SPIRIT_POOL) != null;
        if (pool && !prepared) {
            mode++;
            canHarpoon = true;
        }
        if (!pool) {
            canHarpoon = false;
        }
        prepared = pool;
        bucketCount = Inventory.getCount(BUCKET, BUCKET_OF_WATER);
        hammer = Inventory.contains(HAMMER);
        int raw = Inventory.getCount(RAW_FISH);
        if (raw > rawFish) {
            primaryCount += raw - rawFish;
        }
        rawFish = raw;
        if (fight && !won && rennora.getProgress() == 0) {
            won = true;
            secondaryCount++;
        }
        mast = TileObjects.getNearest(MAST, EAST_MAST, DAMAGED_MAST, DAMAGED_EAST_MAST);
        WorldArea area = mast == null ? null : areaAround(mast.getWorldLocation());
        fireCount = area == null ? 0 : NPCs.getAll(npc -> npc.getId() == FIRE && area.contains(npc.getWorldLocation())).size();
    }

    // Maps the player's ship once its mast is seen; outside the instance the round is over
    public void refreshCache() {
        if (!client.isInInstancedRegion()) {
            spots = null;
            active = false;
            paused = false;
            canHarpoon = false;
            won = false;
            mode = 0;
            return;
        }
        if (spots == null && mast != null) {
            WorldPoint anchor = mast.getWorldLocation();
            boolean flipped = mast.getId() == EAST_MAST || mast.getId() == DAMAGED_EAST_MAST;
            spots = new RennoraSpots(anchor.dy(flipped ? 3 : -3), anchor, flipped);
        }
    }

    public RennoraSpots getSpots() {
        return spots;
    }

    public WorldArea getArea() {
        return spots == null ? null : areaAround(spots.getAnchor());
    }

    private static WorldArea areaAround(WorldPoint anchor) {
        return new WorldArea(anchor.getX() - 10, anchor.getY() - 10, 21, 21, anchor.getPlane());
    }

    public boolean isFightActive() {
        return fightActive;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Tethered to the mast
    public boolean isBusy() {
        return busy;
    }

    // A wave is coming and the player is not tethered yet
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean mustRepair() {
        return paused && isMastDamaged();
    }

    public TileObject getMast() {
        return mast;
    }

    public boolean isMastDamaged() {
        return mast != null && (mast.getId() == DAMAGED_MAST || mast.getId() == DAMAGED_EAST_MAST);
    }

    // A spirit pool is up
    public boolean isPrepared() {
        return prepared;
    }

    public boolean canHarpoon() {
        return canHarpoon;
    }

    // How many pools have appeared this round
    public int getMode() {
        return mode;
    }

    // Gives up the current pool
    public void reset() {
        canHarpoon = false;
    }

    public int getFirstThreshold() {
        return FIRST_THRESHOLD;
    }

    public int getSecondThreshold() {
        return SECOND_THRESHOLD;
    }

    public int getFireCount() {
        return fireCount;
    }

    public int getBucketCount() {
        return bucketCount;
    }

    public boolean hasHammer() {
        return hammer;
    }

    // The round was won: essence seen at 0
    public boolean shouldFish() {
        return won;
    }

    public boolean shouldUseSpecialAttack() {
        return !Combat.isSpecEnabled();
    }

    public boolean walkTo(WorldPoint destination) {
        Movement.walk(destination);
        return true;
    }

    public boolean walkToNpc(NPC npc) {
        Movement.walk(npc);
        return true;
    }

    public boolean interact(NPC npc, String action) {
        npc.interact(action);
        return true;
    }

    // Fish caught
    public int getPrimaryCount() {
        return primaryCount;
    }

    // Rounds won
    public int getSecondaryCount() {
        return secondaryCount;
    }

    public int getDisplayValue() {
        return rennora.getIntensity();
    }

    public RunTimer getRunTimer() {
        return runTimer;
    }
}
