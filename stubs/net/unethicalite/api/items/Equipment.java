/* Stand-in for the scripting API's equipment queries over the stand-in client's scene. */
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Equipment {
    public static boolean contains(int... ids) {
        return Static.getClient().equipment.stream().anyMatch(item -> item.hasId(ids));
    }
}
