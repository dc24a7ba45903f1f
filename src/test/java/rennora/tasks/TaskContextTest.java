/*
 * Walks TaskContext through the stages of a round by loading a scene before each tick and checking
 * its getters after it. Every scene must be complete, because tick(scene) clears all it does not
 * list, while tick() without a scene reruns the last world unchanged.
 */
package rennora.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The transitions of the round that the tasks rest on, tick by tick
class TaskContextTest extends SceneTestBase {
    /**
     * By tiles along the longer axis, spot X (3035, 2974) is 5 away from here, Y (3027, 2968) is
     * 4, and the npc tile (3036, 2976) is 6.
     */
    static final String PLAYER = "player 3030 2972 0\n";

    @Test
    void fightStartPoolsAndCatches() throws Exception {
        start(SHIP + GEAR + PLAYER);
        tick();
        assertFalse(context().isActive());
        tick(FIGHT + PLAYER + "item 25564 2 | Raw fish");
        assertTrue(context().isActive());
        tick(FIGHT + PLAYER + "item 25564 3 | Raw fish\nnpc 10571 3036 2976 0");
        assertEquals(1, context().getMode());
        assertTrue(context().canHarpoon());
        context().reset();
        // The world still holds the npc because tick() reloads nothing, yet after reset the test
        // expects no harpoon.
        tick();
        assertFalse(context().canHarpoon());
        tick(FIGHT + PLAYER);
        tick(FIGHT + PLAYER + "npc 10571 3036 2976 0");
        assertEquals(2, context().getMode());
        assertTrue(context().canHarpoon());
        // 3 is the raw fish count of the last scene that held fish; the current scene holds none.
        assertEquals(3, context().getPrimaryCount());
    }

    @Test
    void waveWarningLastsUntilTetheredAndAWonRoundEndsOnLeaving() throws Exception {
        // Tethering and leaving after a won round stop at hidden texts: these are the states they rest on
        start(FIGHT + PLAYER);
        chat("A colossal wave closes in");
        tick();
        assertTrue(context().isPaused());
        tick(FIGHT + PLAYER + "varbit 11895 1");
        assertTrue(context().isBusy());
        assertFalse(context().isPaused());
        tick(FIGHT.replace("Essence: 95", "Essence: 0") + PLAYER);
        assertTrue(context().shouldFish());
        assertEquals(1, context().getSecondaryCount());
        // PLAYER alone drops the instance line, the ship, the widgets and the gear at once.
        tick(PLAYER);
        assertFalse(context().shouldFish());
        assertFalse(context().isActive());
        assertNull(context().getSpots());
    }
}
