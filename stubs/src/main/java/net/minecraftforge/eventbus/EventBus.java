// Stand-in for Forge's event bus (stubs/): calls each registered @SubscribeEvent method whose parameter type
// the posted event is, and each listener added with addListener.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    public void register(Object target) {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        Object receiver = target instanceof Class<?> ? null : target;
        for (Method method : type.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != (receiver == null)) continue;
            Class<?> eventType = method.getParameterTypes()[0];
            listeners.add(event -> {
                if (!eventType.isInstance(event)) return;
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    /** The listener's event type can't be read from a lambda here: it gets every event posted on this bus. */
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        listeners.add(event -> listener.accept((T) event));
    }

    public void post(Object event) {
        for (Consumer<Object> listener : listeners) listener.accept(event);
    }
}
