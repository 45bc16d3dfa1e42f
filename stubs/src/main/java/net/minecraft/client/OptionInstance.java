// Stand-in for the game's class net.minecraft.client.OptionInstance.
package net.minecraft.client;

/** One named option value. */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public void m_231514_(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
