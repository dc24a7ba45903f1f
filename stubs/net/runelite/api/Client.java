/*
 * Stand-in for the game client and the game behind it, not the real client. The world is loaded
 * from a scene text file (its format is in the README); the queries of net.unethicalite.api read
 * it, and every interaction, walk and toggle is printed and kept in the action log.
 */
package net.runelite.api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.items.Item;
import net.unethicalite.client.Static;

/**
 * Unlike RuneLite's Client, which is an interface the game implements, this stub is a class whose
 * public fields hold the world state, and constructing one registers it with Static.
 */
public class Client {
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<Item> inventory = new ArrayList<>();
    public final List<Item> equipment = new ArrayList<>();
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Integer, List<Widget>> widgets = new HashMap<>();
    public final Map<Integer, List<String>> chat = new HashMap<>();
    public final Map<String, String> config = new HashMap<>();
    public final List<String> actionLog = new ArrayList<>();
    public Player player;
    public boolean instanced, runEnabled, specEnabled, dialogOpen;
    public int runEnergy, specEnergy;

    public Client(Path scene) throws IOException {
        this(Files.readAllLines(scene));
    }

    public Client(List<String> scene) {
        load(scene);
        Static.setClient(this);
    }

    public boolean isInInstancedRegion() {
        return instanced;
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public void log(String action) {
        actionLog.add(action);
        System.out.println("  " + action);
    }

    // Replaces the whole world with the scene's; the action log is kept
    public void load(List<String> scene) {
        List.of(npcs, objects, inventory, equipment).forEach(List::clear);
        List.of(varbits, widgets, chat, config).forEach(Map::clear);
        player = null;
        instanced = runEnabled = specEnabled = dialogOpen = false;
        runEnergy = specEnergy = 0;
        for (String line : scene) {
            String[] parts = line.split("\\|");
            String[] f = parts[0].trim().split("\\s+");
            String name = parts.length > 1 ? parts[1].trim() : "";
            List<String> actions = parts.length > 2 ? Arrays.asList(parts[2].trim().split("\\s*,\\s*")) : List.of();
            switch (f[0]) {
                case "" -> { }
                case "instance" -> instanced = true;
                case "player" -> player = new Player(point(f), List.of(f).contains("moving"),
                        option(f, "animation", -1), option(f, "interacting", -1));
                case "run" -> { runEnabled = f[1].equals("on"); runEnergy = Integer.parseInt(f[2]); }
                case "spec" -> { specEnergy = Integer.parseInt(f[1]); specEnabled = f.length > 2 && f[2].equals("on"); }
                case "varbit" -> varbits.put(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                case "widget" -> widgets.computeIfAbsent(Integer.parseInt(f[1]), g -> new ArrayList<>()).add(new Widget(name));
                case "npc" -> npcs.add(new NPC(Integer.parseInt(f[1]), name, actions, point(f)));
                case "object" -> objects.add(new GameObject(Integer.parseInt(f[1]), name, actions, point(f),
                        f.length > 5 ? Integer.parseInt(f[5]) : 1));
                case "item", "equip" -> {
                    for (int i = f.length > 2 ? Integer.parseInt(f[2]) : 1; i > 0; i--) {
                        (f[0].equals("item") ? inventory : equipment).add(new Item(Integer.parseInt(f[1]), name, actions));
                    }
                }
                case "dialog" -> dialogOpen = true;
                case "chat" -> chat.computeIfAbsent(Integer.parseInt(f[1]), t -> new ArrayList<>()).add(name);
                case "config" -> config.put(f[1], f[2]);
                default -> {
                    if (!f[0].startsWith("#")) {
                        throw new IllegalArgumentException("scene line: " + line);
                    }
                }
            }
        }
    }

    private static WorldPoint point(String[] f) {
        int at = f[0].equals("player") ? 1 : 2;
        return new WorldPoint(Integer.parseInt(f[at]), Integer.parseInt(f[at + 1]), Integer.parseInt(f[at + 2]));
    }

    private static int option(String[] f, String key, int otherwise) {
        int at = List.of(f).indexOf(key);
        return at < 0 ? otherwise : Integer.parseInt(f[at + 1]);
    }
}
