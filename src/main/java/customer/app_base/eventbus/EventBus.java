/*
 * Keeps one subscriber for each annotated method of each registered object, and on post walks that
 * list, calling every method whose parameter type accepts the event. The list is copy-on-write, so
 * register and unregister can run while a post walks its own snapshot. deliver checks membership
 * again, so a queued main-thread call for an object unregistered in the meantime is dropped. An
 * exception from a subscriber reaches the poster, or the main looper, wrapped in a
 * RuntimeException.
 */
package customer.app_base.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the public one-parameter @Event methods of registered objects with each posted event
 * their parameter type accepts. MAIN methods run on the main thread: at once when posted from it,
 * otherwise through the main looper.
 */
public class EventBus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    /**
     * An object without @Event methods is accepted and never called.
     */
    public void register(Object target) {
        // getMethods returns public methods, inherited ones included. Registering the same object
        // twice adds each method twice, so each event then reaches it twice.
        for (Method method : target.getClass().getMethods()) {
            Event event = method.getAnnotation(Event.class);
            if (event != null && method.getParameterTypes().length == 1) {
                subscribers.add(new Subscriber(target, method, event.runOn()));
            }
        }
    }

    public void unregister(Object target) {
        for (Subscriber subscriber : subscribers) {
            // Matches by identity, not equals. Removing inside the loop works because the iterator
            // walks a snapshot of the list.
            if (subscriber.target == target) {
                subscribers.remove(subscriber);
            }
        }
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            // A parameter of type Object receives every event. A primitive parameter never
            // matches, because getClass gives a boxed type. A null event throws
            // NullPointerException here.
            if (subscriber.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                // Posted from the main thread, MAIN subscribers run inline, in registration order,
                // before post returns.
                if (subscriber.threadType == ThreadType.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(new Delivery(this, subscriber, event));
                } else {
                    deliver(subscriber, event);
                }
            }
        }
    }

    /**
     * Skips a subscriber unregistered after the event was posted.
     */
    void deliver(Subscriber subscriber, Object event) {
        // Subscriber does not override equals, so this looks for the very same instance.
        if (!subscribers.contains(subscriber)) return;
        try {
            subscriber.method.invoke(subscriber.target, event);
        } catch (InvocationTargetException e) {
            // Rethrows the subscriber's own exception as the cause, not the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static class Subscriber {
        final Object target;
        final Method method;
        final ThreadType threadType;

        Subscriber(Object target, Method method, ThreadType threadType) {
            this.target = target;
            this.method = method;
            this.threadType = threadType;
        }
    }

    static class Delivery implements Runnable {
        final EventBus bus;
        final Subscriber subscriber;
        final Object event;

        Delivery(EventBus bus, Subscriber subscriber, Object event) {
            this.bus = bus;
            this.subscriber = subscriber;
            this.event = event;
        }

        @Override
        public void run() {
            bus.deliver(subscriber, event);
        }
    }
}
