/* Stand-in for the scripting API's interactable things: an id, a name and menu actions. */
package net.unethicalite.api;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import net.unethicalite.client.Static;

public abstract class Interactable {
    private final int id;
    private final String name;
    private final List<String> actions;

    protected Interactable(int id, String name, List<String> actions) {
        this.id = id;
        this.name = name;
        this.actions = actions;
    }

    public int getId() {
        return id;
    }

    public boolean hasId(int... ids) {
        return IntStream.of(ids).anyMatch(other -> other == id);
    }

    public String getName() {
        return name;
    }

    public boolean hasAction(String... names) {
        return actions.stream().anyMatch(Arrays.asList(names)::contains);
    }

    // The log names the target only, not the action
    public void interact(String action) {
        // Only logged; the scripting API sends the action to the game, while here nothing changes
        // until another scene loads.
        Static.getClient().log("interact " + this);
    }

    public void interact(int index) {
        interact(index < actions.size() ? actions.get(index) : null);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + id;
    }
}
