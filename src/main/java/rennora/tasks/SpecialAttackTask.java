package rennora.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.rennora.SquireRennora;
import gg.normetro.rennora.SquireRennoraConfig;

import net.runelite.api.Client;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@TaskDesc(name = "Using special attack", priority = 6)
public class SpecialAttackTask extends BaseTask
{
    @Override
    public boolean canExecute()
    {
        // Dragon harpoon
        return Equipment.contains(21028);
    }

    @Override
    public boolean execute()
    {
        if (!context.shouldUseSpecialAttack())
        {
            return false;
        }

        if (rennora.getProgress() <= 90)
        {
            return false;
        }

        if (Combat.getSpecEnergy() != 100)
        {
            return false;
        }

        Combat.toggleSpec();
        return true;
    }

    @Inject
    protected SpecialAttackTask(TaskContext context, SquireRennoraConfig config, Client client, SquireRennora rennora)
    {
        super(context, config, client, rennora);
    }
}
