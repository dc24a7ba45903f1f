/* Stand-in for the client's Widget: one scene line "widget", a text in an interface group. */
package net.runelite.api.widgets;

public class Widget {
    private final String text;

    public Widget(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
