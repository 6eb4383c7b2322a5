// Stand-in for Forge's event bus implementation.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // Only a Class works here: an instance fails this cast, where Forge registers its
        // non-static listener methods.
        for (Method m : ((Class<?>) target).getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(m.getModifiers())) continue;
            Class<?> type = m.getParameterTypes()[0];
            m.setAccessible(true);
            listeners.add(e -> {
                if (!type.isInstance(e)) return;
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException x) {
                    throw x.getCause() instanceof RuntimeException r ? r : new IllegalStateException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(e -> {
            try {
                ((Consumer<Event>) consumer).accept(e);
            } catch (ClassCastException x) {
                // A listener for another event type fails at its own cast, before its body runs.
                if (!x.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw x;
            }
        });
    }

    @Override
    public boolean post(Event event) {
        // Every listener runs even after one cancels, unlike Forge, which skips listeners not set
        // to receive canceled events.
        for (Consumer<Event> listener : listeners) listener.accept(event);
        return event.isCanceled();
    }
}
