package gg.normetro.client.plugins.fw;

import java.util.function.BooleanSupplier;

public abstract class Task {
    private int sleepTicks;
    private BooleanSupplier sleepCondition;

    public abstract boolean run();

    // Waits the given number of game ticks without holding the client thread
    protected void sleep(int ticks) {
        sleepWhile(ticks, () -> true);
    }

    // Waits while the condition holds, at most the given number of game ticks
    protected void sleepWhile(int ticks, BooleanSupplier condition) {
        sleepTicks = ticks;
        sleepCondition = condition;
    }

    // Asked by the task manager once a tick: true while the task still waits
    boolean isSleeping() {
        if (sleepTicks > 0 && sleepCondition.getAsBoolean()) {
            sleepTicks--;
            return true;
        }
        sleepTicks = 0;
        return false;
    }
}
