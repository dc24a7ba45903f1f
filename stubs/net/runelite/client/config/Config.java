/* Stand-in for the client's marker of a plug-in's config interface. */
package net.runelite.client.config;

public interface Config {
}
