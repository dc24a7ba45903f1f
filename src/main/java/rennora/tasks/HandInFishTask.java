package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.runelite.api.TileObject;

@TaskDesc(name = "Handing in fish", priority = 8, blocking = true)
public class HandInFishTask extends FishHandlingTask
{
    @Inject
    protected HandInFishTask(final TaskContext context, final SquireRennoraConfig config, final Client client, final SquireRennora rennora) {
        super(context, config, client, rennora);
    }

    @Override
    public boolean canExecute() {
        return context.isFightActive();
    }

    // Hands the load in at the ammunition crate by spot V
    @Override
    public boolean execute() {
        final TileObject crate = context.getSpots().findObjectAtV();
        return crate != null && rennora.approach(crate);
    }
}
