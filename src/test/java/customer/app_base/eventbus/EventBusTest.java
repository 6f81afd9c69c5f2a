/*
 * Checks EventBus delivery. A posted BaseEvent must reach only methods marked @Event on registered
 * objects. A MAIN event method must run on the main looper whichever thread posts. Unregistering
 * must stop delivery.
 */
package customer.app_base.eventbus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import customer.app_base.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EventBusTest {

    public static class Message extends BaseEvent {
        final String text;
        Message(String text) { this.text = text; }
    }

    public static class Page {
        final List<String> got = new ArrayList<>();
        boolean onMain = true;

        @Event(runOn = ThreadType.MAIN)
        public void onEvent(Message event) {
            // The &= keeps the flag false for the rest of the test once any delivery runs off the
            // main looper.
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            got.add(event.text);
        }

        public void notAnEvent(Message event) {
            got.add("wrong");
        }
    }

    private final EventBus bus = new EventBus();

    @Test
    public void postReachesEventMethodsOfRegisteredObjects() throws Exception {
        Page page = new Page();
        bus.register(page);
        bus.register(new Object());
        bus.post(new Message("main"));
        bus.post("not a message");
        Thread worker = new Thread(() -> bus.post(new Message("worker")));
        worker.start();
        worker.join();
        // Only the post made on the main thread has arrived so far; the worker's event is expected
        // to wait on the main looper until idle() runs it.
        assertEquals(1, page.got.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("main", "worker"), page.got);
        assertTrue(page.onMain);
    }

    @Test
    public void unregisterStopsDelivery() {
        Page page = new Page();
        bus.register(page);
        bus.unregister(page);
        bus.post(new Message("gone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.got.isEmpty());
    }
}
