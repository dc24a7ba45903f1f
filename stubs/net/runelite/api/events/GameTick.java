/* Stand-in for the client's game tick event, posted about every 600 ms. */
package net.runelite.api.events;

public class GameTick {
}
