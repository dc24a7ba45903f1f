package gg.normetro.rennora;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.rennora.overlay.RennoraInfoBox;

import java.time.Instant;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.SceneEntity;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

import rennora.tasks.BoardShipItemTask;
import rennora.tasks.BoardShipTask;
import rennora.tasks.BucketFillTask;
import rennora.tasks.CatchFishTask;
import rennora.tasks.CookFishTask;
import rennora.tasks.FireTask;
import rennora.tasks.FishingTask;
import rennora.tasks.GatherBucketsTask;
import rennora.tasks.GatherHammerTask;
import rennora.tasks.HandInFishTask;
import rennora.tasks.HarpoonTask;
import rennora.tasks.RennoraSpots;
import rennora.tasks.RepairMastTask;
import rennora.tasks.SpecialAttackTask;
import rennora.tasks.TaskContext;
import rennora.tasks.TetherToMastTask;

@PluginDescriptor(name = "Squire Rennora", description = "Plays the storm-fishing minigame by itself")
public class SquireRennora extends Plugin {
    private static final int HUD_GROUP = 437;
    private static final int FIRE = 8643;
    private static final int RAW_FISH = 25564;
    private static final int COOKED_FISH = 25565;
    private static final String WAVE_WARNING = "colossal wave";

    @Inject
    private Injector injector;
    @Inject
    private Client client;
    @Inject
    private TaskContext context;
    @Inject
    private SquireRennoraConfig config;
    @Inject
    private OverlayManager overlayManager;

    private TaskManager manager;
    private Instant started;
    private RennoraInfoBox infoBox;

    @Provides
    SquireRennoraConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireRennoraConfig.class);
    }

    @Override
    public void startUp() {
        started = Instant.now();
        context.getRunTimer().start();
        manager = new TaskManager();
        for (Class<? extends Task> type : List.of(BoardShipItemTask.class, BoardShipTask.class, BucketFillTask.class,
                CatchFishTask.class, CookFishTask.class, FireTask.class, FishingTask.class, GatherBucketsTask.class,
                GatherHammerTask.class, HarpoonTask.class, RepairMastTask.class, SpecialAttackTask.class,
                TetherToMastTask.class, HandInFishTask.class)) {
            manager.addTask(injector.getInstance(type));
        }
        infoBox = injector.getInstance(RennoraInfoBox.class);
        overlayManager.add(infoBox);
    }

    @Override
    public void shutDown() {
        overlayManager.remove(infoBox);
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        context.refreshState();
        context.refreshCache();
        manager.runTasks();
    }

    @Subscribe
    public void onChatMessage(ChatMessage message) {
        if (message.getMessage().contains(WAVE_WARNING)) {
            context.setPaused(true);
        }
    }

    public TaskManager getManager() {
        return manager;
    }

    public Instant getStarted() {
        return started;
    }

    public boolean isPaintDisabled() {
        return config.disablePaint();
    }

    public int getEnergy() {
        return readHud("Energy: ");
    }

    public int getProgress() {
        return readHud("Essence: ");
    }

    public int getIntensity() {
        return readHud("Storm Intensity: ");
    }

    // The percentage after the label on the minigame's HUD, 0 when it is not shown
    private int readHud(String label) {
        for (Widget widget : Widgets.get(HUD_GROUP)) {
            if (widget.getText().startsWith(label)) {
                return Integer.parseInt(widget.getText().replaceAll("\\D", ""));
            }
        }
        return 0;
    }

    public int getRawFishCount() {
        return Inventory.getCount(RAW_FISH);
    }

    public int getCookedFishCount() {
        return Inventory.getCount(COOKED_FISH);
    }

    public int getFishCount() {
        return getRawFishCount() + getCookedFishCount();
    }

    // 0 outside the instance, 1 in it before the fight, 2 in the fight
    public int getZoneType() {
        if (!client.isInInstancedRegion()) {
            return 0;
        }
        return Widgets.get(HUD_GROUP).isEmpty() ? 1 : 2;
    }

    public boolean isOutOfReach(Locatable target) {
        WorldPoint location = Players.getLocal().getWorldLocation();
        return location.getPlane() != target.getWorldLocation().getPlane() || location.distanceTo(target) > 15;
    }

    // A fire next to the target, other than the target itself
    public NPC getObstacle(Locatable target) {
        return NPCs.getNearest(target, npc -> npc.getId() == FIRE && !npc.equals(target) && npc.distanceTo(target) <= 1);
    }

    public boolean isBlocked(Locatable target) {
        return getObstacle(target) != null;
    }

    public boolean handleObstacle(SceneEntity target) {
        return approach(getObstacle(target));
    }

    // Walks next to the target, or uses its first action once there
    public boolean approach(SceneEntity target) {
        if (Players.getLocal().distanceTo(target) > 1) {
            Movement.walk(target);
        } else {
            target.interact(0);
        }
        return true;
    }

    public void walkTowards(WorldPoint destination) {
        Movement.walk(destination);
    }

    // Within reach of the fishing ground
    public boolean isInArea(WorldPoint point) {
        RennoraSpots spots = context.getSpots();
        return spots != null && point.distanceTo(spots.getSpotY()) <= 20;
    }

    public WorldPoint getLocation(NPC npc) {
        return npc.getWorldLocation();
    }

    public boolean isInteractingWith(Locatable target) {
        return target.equals(Players.getLocal().getInteracting());
    }

    public boolean isNearby(WorldPoint point) {
        return Players.getLocal().distanceTo(point) <= 3;
    }

    // True while the player is still on the way
    public boolean onArrival(WorldPoint destination) {
        return Players.getLocal().isMoving();
    }
}
