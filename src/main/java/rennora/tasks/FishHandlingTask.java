/*
 * Gates every fish-handling task: run returns false when spots or the local player are missing,
 * when canExecute fails, when the context is busy, or when neither load flag is set. Otherwise it
 * walks toward spot V or, once the player is close, returns execute's result.
 */
package rennora.tasks;

import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

public abstract class FishHandlingTask extends BaseTask
{
    /**
     * Filled by the static block. Index 0 holds 0 and index 3 holds 1, so the "!= 0" tests on them
     * give false and true. Index 1 is a distance threshold of 10 and index 2 an intensity limit of
     * 58.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    protected FishHandlingTask(final TaskContext context, final SquireRennoraConfig config, final Client client, final SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean run() {

        final RennoraSpots spots = context.getSpots();
        final Player local = Players.getLocal();

        // Either missing value ends the call with false before spots or the player is read. The
        // load expressions below call getAnchor and distanceTo on them, so they must not run with
        // null.
        if (isNull(spots) || isNull(local)) return constants[0] != 0;
        if (isZero(canExecute() ? 1 : 0)) return constants[0] != 0;

        // Set when cooked fish (or a solo run) are ready to be handled
        final int hasCookedLoad = ((isZero(config.cookFish() ? 1 : 0) && !isNonZero(config.solo() ? 1 : 0)) || !isZero(rennora.getRawFishCount()) || (lessThan(rennora.getCookedFishCount(), config.numberOfFish()) && (!isPositive(rennora.getCookedFishCount()) || atLeast(spots.getAnchor().distanceTo(local), constants[1])) && (!isNonZero(config.solo() ? 1 : 0) || !greaterThan(rennora.getIntensity(), constants[2])))) ? constants[0] : constants[3];
        // Set when raw fish are ready to be handled without cooking
        final int hasRawLoad = (isZero(config.cookFish() ? 1 : 0) && isZero(config.solo() ? 1 : 0) && (!lessThan(rennora.getRawFishCount(), config.numberOfFish()) || (isPositive(rennora.getRawFishCount()) && !atLeast(spots.getAnchor().distanceTo(local), constants[1])) || (isNonZero(config.solo() ? 1 : 0) && greaterThan(rennora.getIntensity(), constants[2])))) ? constants[3] : constants[0];
        // Both flags are computed before this busy check. hasCookedLoad is 0 whenever any
        // alternative of its condition holds, and 1 otherwise. For example, with cookFish on, no
        // raw fish and 10 of 10 cooked fish, every alternative is false, which gives 1.
        if (isNonZero(context.isBusy() ? 1 : 0)) return constants[0] != 0;
        if (isZero(hasCookedLoad) && isZero(hasRawLoad)) return constants[0] != 0;
        // At a distance of 10 or more from spot V the task only walks and reports true, so execute
        // runs only once the player is nearer than that.
        if (atLeast(local.getWorldLocation().distanceTo(spots.getSpotV()), constants[1])) {
            context.walkTo(spots.getSpotV());
            return constants[3] != 0;
        }

        return execute();
    }

    private static void initConstants() {
        (constants = new int[4])[0] = ((0x2C ^ 0x5C) & ~(0xEE ^ 0x9E));
        FishHandlingTask.constants[1] = 10;
        FishHandlingTask.constants[2] = 58;
        FishHandlingTask.constants[3] = " ".length();
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    @Override
    public abstract boolean execute();

    private static boolean atLeast(final int value, final int limit) {
        return value >= limit;
    }

    private static boolean greaterThan(final int value, final int limit) {
        return value > limit;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean lessThan(final int value, final int limit) {
        return value < limit;
    }
}
