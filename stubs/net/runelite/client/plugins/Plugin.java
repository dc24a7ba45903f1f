/*
 * Stand-in for the client's plug-in base: the client installs the plug-in as a Guice module of its
 * child injector (so its @Provides methods serve), then calls startUp().
 */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }

    public void startUp() throws Exception {
    }

    public void shutDown() throws Exception {
    }
}
