package rennora.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.rennora.overlay.RennoraInfoBox;

import java.awt.image.BufferedImage;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.runelite.client.ui.overlay.OverlayManager;

import org.junit.jupiter.api.Test;

// One test a job, through the plug-in on a scene; hidden action texts are never asserted
class JobsTest extends SceneTestBase {
    static final String DOCK = "object 41305 3135 2840 0\n";
    static final String POOL = "npc 10571 3036 2976 0\n";

    @Test
    void startRegistersTheInfoBoxAndAnEmptyDockIdles() throws Exception {
        start("player 3120 2840 0");
        assertTrue(injector.getInstance(OverlayManager.class).anyMatch(overlay -> overlay instanceof RennoraInfoBox));
        assertEquals(List.of(), tick());
        assertEquals("Idle", task());
    }

    @Test
    void infoBoxDrawsNothingWhenPaintIsDisabledAndRatesPerHour() throws Exception {
        Instant before = Instant.now();
        start("player 3120 2840 0\nconfig disablePaint true");
        RennoraInfoBox box = injector.getInstance(RennoraInfoBox.class);
        assertNull(box.render(new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics()));
        Thread.sleep(20);
        double rate = box.getHourlyRate(10);
        double hour = Duration.ofHours(1).toMillis();
        assertTrue(rate >= 10 * hour / Duration.between(before, Instant.now()).toMillis() && rate <= 10 * hour / 20);
    }

    @Test
    void boardsByTheLadderFromEastOfItOnly() throws Exception {
        start(DOCK + "player 3137 2840 0");
        assertEquals(List.of("interact GameObject 41305 (3135, 2840, 0)"), tick());
        assertEquals("Boarding ship", task());
        // Filling buckets before boarding stops at its hidden item name before anything visible
        assertEquals(List.of(), tick(DOCK + "player 3130 2840 0\nitem 1925 4 | Bucket"));
    }

    @Test
    void gathersBucketsAtSpotRWhenTooFewAndDropsOneWhenTooMany() throws Exception {
        start(SHIP + "player 3050 2991 0\nitem 2347 | Hammer\nitem 1925 2 | Bucket");
        assertEquals(List.of("walk (3053, 2988, 0)"), tick());
        assertEquals("Gathering buckets", task());
        assertEquals(List.of("interact Item 1925"), tick(SHIP + "player 3050 2991 0\nitem 1925 6 | Bucket"));
    }

    @Test
    void walksToTheMastForAHammer() throws Exception {
        start(SHIP + "player 3030 2972 0\nitem 1925 4 | Bucket");
        assertEquals(List.of("walk (3050, 2990, 0)"), tick());
    }

    @Test
    void fightsFiresOnlyWhenTwoBurnAndEnergyAllows() throws Exception {
        // The fire's hidden action stops the dousing itself: these are its gates
        String fires = "player 3050 2991 0\nnpc 8643 3049 2989 0\nnpc 8643 3051 2989 0\n";
        start(FIGHT + fires);
        tick();
        assertTrue(injector.getInstance(FireTask.class).canExecute());
        tick(FIGHT.replace("Energy: 80", "Energy: 30") + fires);
        assertFalse(injector.getInstance(FireTask.class).canExecute());
    }

    @Test
    void fishesTheDoubleSpotElseWalksToTheFishingGround() throws Exception {
        start(FIGHT + "player 3030 2972 0\nnpc 10565 3029 2971 0\nnpc 10569 3025 2966 0");
        assertEquals(List.of("interact NPC 10569 (3025, 2966, 0)"), tick());
        assertEquals("Fishing", task());
        assertEquals(List.of("walk (3035, 2974, 0)"), tick(FIGHT + "player 3030 2972 0"));
    }

    @Test
    void handsInAFullCookedLoadAtSpotVAndLeavesRawFishToTheCook() throws Exception {
        // Filling buckets throws on its hidden item name first: the pass goes on to these tasks
        String fight = FIGHT + "config numberOfFish 2\nplayer 3030 2972 0\n";
        start(fight + "item 25565 2 | Cooked fish");
        assertEquals(List.of("walk (3052, 2994, 0)"), tick());
        assertEquals("Handing in fish", task());
        assertEquals(List.of("walk (3027, 2968, 0)"), tick(fight + "item 25564 2 | Raw fish"));
        assertEquals("Cooking fish", task());
        // Standing in the damaged port with no cook pot found, the cook still walks to spot Y
        assertEquals(List.of("walk (3027, 2968, 0)"), tick(fight + "item 25564 2 | Raw fish\nobject 41006 3029 2971 0 3"));
        assertEquals("Cooking fish", task());
    }

    @Test
    void harpoonsThePoolTogglesRunAndStopsSoloBelowTheThreshold() throws Exception {
        start(FIGHT + POOL + "player 3050 2991 0");
        assertEquals(List.of("walk (3036, 2976, 0)"), tick());
        assertEquals("Harpooning pools", task());
        assertEquals(List.of("toggle run on"), tick(FIGHT + POOL + "player 3050 2991 0 moving\nrun off 60"));
        assertEquals(List.of("interact NPC 10571 (3036, 2976, 0)"), tick(FIGHT + POOL + "player 3035 2975 0"));
        assertEquals(List.of(), tick(FIGHT.replace("Essence: 95", "Essence: 50") + POOL + "player 3035 2975 0\nconfig solo true"));
        assertFalse(context().isActive());
        assertFalse(context().canHarpoon());
        // By spot X with no pool left, the harpooner does nothing instead of failing
        tick(FIGHT + "player 3035 2975 0");
        assertFalse(injector.getInstance(HarpoonTask.class).execute());
    }

    @Test
    void usesTheSpecialAttackAtFullEnergyEarlyInTheFight() throws Exception {
        start(FIGHT + "player 3052 2993 0\nconfig numberOfFish 0\nequip 21028\nspec 100");
        assertEquals(List.of("toggle spec on"), tick());
        assertEquals("Using special attack", task());
    }

    @Test
    void repairsADamagedMastNearbyOrBeforeAWave() throws Exception {
        // The mast's hidden action stops the repair itself: these are its gates
        String damaged = FIGHT.replace("41352", "40996");
        start(damaged + "player 3051 2991 0");
        tick();
        assertTrue(injector.getInstance(RepairMastTask.class).canExecute());
        tick(damaged + "player 3030 2972 0");
        assertFalse(injector.getInstance(RepairMastTask.class).canExecute());
        chat("A colossal wave closes in");
        tick();
        assertTrue(injector.getInstance(RepairMastTask.class).canExecute());
    }
}
