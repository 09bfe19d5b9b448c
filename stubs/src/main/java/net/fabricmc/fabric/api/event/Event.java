// Stand-in for Fabric API's Event, which these machines cannot get: listeners and an invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.util.Arrays;
import java.util.function.Function;

public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] handlers;
    private volatile T invoker;

    Event(T[] empty, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.handlers = empty;
        this.invoker = invokerFactory.apply(empty);
    }

    public T invoker() {
        return invoker;
    }

    public synchronized void register(T listener) {
        if (listener == null) throw new NullPointerException("listener");
        handlers = Arrays.copyOf(handlers, handlers.length + 1);
        handlers[handlers.length - 1] = listener;
        invoker = invokerFactory.apply(handlers);
    }
}
