/*
 * Shared gate for the task classes. run() checks, in order, that the player is in an instanced
 * region, that the subclass's canExecute() passes, that the context has spots, and that the
 * context is not busy; only then does it call the subclass's execute(). When solo is off, a found
 * NPC near the spot also marks the context active along the way. Subclasses receive the context,
 * config, client and plugin handles through the constructor and read them directly.
 */
package rennora.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.unethicalite.api.entities.NPCs;

public abstract class BaseTask extends Task
{
    protected final TaskContext context;
    protected final SquireRennoraConfig config;
    protected final SquireRennora rennora;
    protected final Client client;
    /**
     * Filled once by the static initializer. Index 0 evaluates to 0 and index 1 to 1, used as
     * false and true. Index 2 is the id argument passed to NPCs.getNearest in run().
     */
    private static int[] constants;

    protected BaseTask(final TaskContext context, final SquireRennoraConfig config, final Client client, final SquireRennora rennora) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.rennora = rennora;
    }
    
    public boolean run() {
        // Returns false outside an instanced region, since constants[0] is 0, so every later check
        // runs only inside an instance.
        if (BaseTask.constants[0] == (this.client.isInInstancedRegion() ? 1 : 0)) {
            return BaseTask.constants[0] != 0;
        }
        if (BaseTask.constants[0] == (this.canExecute() ? 1 : 0)) {
            return BaseTask.constants[0] != 0;
        }
        if (isNull(this.context.getSpots())) {
            return BaseTask.constants[0] != 0;
        }
        // With solo off, an NPC found near the spot sets the context active. This runs before the
        // busy check, so it still happens while the context is busy.
        if (BaseTask.constants[0] == (this.config.solo() ? 1 : 0) && isNotNull(NPCs.getNearest(this.context.getSpots().getSpotX(), BaseTask.constants[2]))) {
            this.context.setActive(BaseTask.constants[1] != 0);
        }
        if (isNonZero(this.context.isBusy() ? 1 : 0)) {
            return BaseTask.constants[0] != 0;
        }
        return this.execute();
    }
    
    public abstract boolean canExecute();
    
    public abstract boolean execute();
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    static {
        initConstants();
    }

    // Table of constants used in place of literals
    private static void initConstants() {
        (BaseTask.constants = new int[3])[0] = ((0x44 ^ 0x66 ^ (0x4 ^ 0x18)) & (26 + 8 - 1 + 142 ^ 92 + 0 - -38 + 15 ^ -" ".length()));
        BaseTask.constants[1] = " ".length();
        BaseTask.constants[2] = (~0x10b0 & 0x39fb);
    }
}
