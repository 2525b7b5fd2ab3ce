// Stand-in for Forge's event bus interface, which no registry serves.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /**
     * Adds every public {@link SubscribeEvent} method of the object as a listener of its parameter's event type.
     */
    void register(Object target);

    /**
     * Adds a listener of the event type that the consumer takes.
     */
    <T extends Event> void addListener(Consumer<T> listener);

    /**
     * Hands the event to every listener of its type or a supertype, in priority order.
     */
    void post(Event event);
}
