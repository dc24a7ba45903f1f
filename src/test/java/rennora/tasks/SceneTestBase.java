/*
 * Builds the stub Client from scene text, starts the plug-in through RunScene.start and drives it
 * by posting GameTick and ChatMessage events on the injector's EventBus. start must run first,
 * because every other method reads the client and injector fields it sets. tick(scene) reloads the
 * whole world before its tick, tick() returns only the actions logged during that one tick, and
 * task and context read the resulting state.
 */
package rennora.tasks;

import com.google.inject.Injector;

import example.RunScene;

import gg.normetro.rennora.SquireRennora;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;

// Starts the plug-in on a scene as the example does, then runs game ticks
abstract class SceneTestBase {
    // The west ship: its mast (anchor and spot W) at (3050, 2990); spot R (3053, 2988),
    // V (3052, 2994), X (3035, 2974), Y (3027, 2968)
    static final String SHIP = "instance\nobject 41352 3050 2990 0\n";
    /**
     * Three texts of widget group 437, which tests vary with String.replace, as when Essence: 95
     * becomes Essence: 0.
     */
    static final String HUD = "widget 437 | Energy: 80%\nwidget 437 | Essence: 95%\nwidget 437 | Storm Intensity: 10%\n";
    static final String GEAR = "item 1929 4 | Bucket of water\nitem 2347 | Hammer\n";
    static final String FIGHT = SHIP + HUD + GEAR;

    Client client;
    Injector injector;

    void start(String scene) throws Exception {
        client = new Client(scene.lines().toList());
        injector = RunScene.start(client);
    }

    // Replaces the world, then runs a tick
    List<String> tick(String scene) {
        // load clears whatever the new scene does not list, so tick(PLAYER) leaves no ship,
        // widgets or gear.
        client.load(scene.lines().toList());
        return tick();
    }

    // The actions of one tick
    List<String> tick() {
        int from = client.actionLog.size();
        injector.getInstance(EventBus.class).post(new GameTick());
        // The log size taken before the post marks where this tick's actions begin; the slice is
        // copied because subList is only a view of a list that later ticks keep appending to.
        return List.copyOf(client.actionLog.subList(from, client.actionLog.size()));
    }

    void chat(String message) {
        injector.getInstance(EventBus.class).post(new ChatMessage(message));
    }

    String task() {
        return injector.getInstance(SquireRennora.class).getManager().getCurrentTask();
    }

    TaskContext context() {
        return injector.getInstance(TaskContext.class);
    }
}
