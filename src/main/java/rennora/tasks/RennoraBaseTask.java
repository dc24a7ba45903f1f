package rennora.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;

public abstract class RennoraBaseTask extends Task
{
	protected final TaskContext context;
	protected final SquireRennoraConfig config;
    protected final Client client;
    protected final SquireRennora plugin;

	protected RennoraBaseTask(TaskContext taskContext, SquireRennoraConfig config, Client client, SquireRennora plugin)
	{
		this.context = taskContext;
		this.config = config;
		this.client = client;
		this.plugin = plugin;
	}

	public boolean run()
	{
		if (isNonZero(client.isInInstancedRegion() ? 1 : 0)) {
			return false;
		}

		context.refreshState();
		context.refreshCache();
		return boardShip();
	}

	public abstract boolean boardShip();

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
