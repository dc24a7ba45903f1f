/* Stand-in for the scripting API's inventory queries over the stand-in client's scene. */
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.unethicalite.client.Static;

public class Inventory {
    public static boolean contains(String... names) {
        return contains(item -> Arrays.asList(names).contains(item.getName()));
    }

    public static boolean contains(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().anyMatch(filter);
    }

    public static boolean contains(int... ids) {
        return contains(item -> item.hasId(ids));
    }

    /**
     * This counts matching slots, because this stub's Item has no quantity, unlike the API's Item,
     * so a stack of several units counts once.
     */
    public static int getCount(int... ids) {
        return getAll(item -> item.hasId(ids)).size();
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).toList();
    }

    public static Item getFirst(Predicate<Item> filter) {
        return Static.getClient().inventory.stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(item -> item.hasId(ids));
    }
}
