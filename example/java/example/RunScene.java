/*
 * The client's part, done by hand: loads a scene into the stand-in client, makes and starts the
 * plug-in as the client does, then posts each tick's chat messages and a game tick.
 * Usage: RunScene SCENE [TICKS] [OVERLAY.png]
 */
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.rennora.SquireRennora;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;

public class RunScene {
    public static void main(String[] args) throws Exception {
        Client client = new Client(Path.of(args[0]));
        Injector injector = start(client);
        EventBus eventBus = injector.getInstance(EventBus.class);
        for (int tick = 1; tick <= (args.length > 1 ? Integer.parseInt(args[1]) : 5); tick++) {
            System.out.println("tick " + tick);
            for (String message : client.chat.getOrDefault(tick, List.of())) {
                eventBus.post(new ChatMessage(message));
            }
            eventBus.post(new GameTick());
            System.out.println("  task: " + injector.getInstance(SquireRennora.class).getManager().getCurrentTask());
        }
        if (args.length > 2) {
            BufferedImage image = new BufferedImage(240, 160, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            injector.getInstance(OverlayManager.class).render(graphics);
            graphics.dispose();
            ImageIO.write(image, "png", new File(args[2]));
        }
    }

    // The client's injector, then the plug-in's child injector with the plug-in as its module; startUp()
    public static Injector start(Client client) throws Exception {
        Injector clientInjector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ConfigManager.class).toInstance(new ConfigManager(client));
            binder.bind(OverlayManager.class).toInstance(new OverlayManager());
            binder.bind(EventBus.class).toInstance(new EventBus());
        });
        SquireRennora plugin = new SquireRennora();
        Injector pluginInjector = clientInjector.createChildInjector(binder -> {
            binder.bind(SquireRennora.class).toInstance(plugin);
            binder.install(plugin);
        });
        plugin.startUp();
        pluginInjector.getInstance(EventBus.class).register(plugin);
        return pluginInjector;
    }
}
