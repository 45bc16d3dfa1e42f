// Stand-in for Forge's interface net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /**
     * Registers the @SubscribeEvent methods of a target: the static ones when it is a Class,
     * otherwise the instance ones of the object's class.
     */
    void register(Object target);

    /** Calls every listener whose event type is the event's class or a supertype, by priority. */
    boolean post(Event event);
}
