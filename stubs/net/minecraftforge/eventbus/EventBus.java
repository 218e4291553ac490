// Stand-in of Forge's EventBus (Forge 47): a class's static @SubscribeEvent methods, called for the events of
// their parameter's type; post answers whether the event was cancelled.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Class<?> type) {
        for (Method m : type.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                listeners.add(m);
            }
        }
    }

    public boolean post(Event event) {
        for (Method m : listeners) {
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        return event.isCanceled();
    }
}
