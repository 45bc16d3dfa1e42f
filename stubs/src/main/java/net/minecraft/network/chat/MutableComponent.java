// Stand-in for the game's class net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * Bare text, unlike the game's toString.
     */
    @Override
    public String toString() {
        return text;
    }
}
