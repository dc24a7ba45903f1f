/* Stand-in for the scripting API's Item: one slot of a scene line "item" or "equip". */
package net.unethicalite.api.items;

import java.util.List;

import net.unethicalite.api.Interactable;

public class Item extends Interactable {
    public Item(int id, String name, List<String> actions) {
        super(id, name, actions);
    }
}
