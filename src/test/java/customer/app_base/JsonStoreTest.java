/*
 * Checks that JsonStore reads a saved value back as a new object once its static cache is emptied.
 * Also checks that a key holding nothing gives a default instance, and that the same instance
 * comes back on later loads.
 */
package customer.app_base;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class JsonStoreTest {

    public static class Info {
        public String name = "none";
        public int level;
    }

    @Test
    public void savedValueIsReadBackFromPreferences() {
        Info info = new Info();
        info.name = "mars";
        info.level = 3;
        new JsonStore<>(Info.class, "info").set(info);
        // Emptying the cache makes the next load rebuild the value, so assertNotSame shows it was
        // not simply handed back from memory.
        JsonStore.cache.clear();
        Info loaded = JsonStore.load("info", Info.class);
        assertNotSame(info, loaded);
        assertEquals("mars", loaded.name);
        assertEquals(3, loaded.level);
        JsonStore.remove("info");
        assertEquals("none", JsonStore.load("info", Info.class).name);
    }

    @Test
    public void missingKeyGivesNewInstance() {
        Info info = JsonStore.load("missing", Info.class);
        assertEquals("none", info.name);
        // Loading the missing key a second time must return the identical object, so the default
        // is cached once it is made.
        assertSame(info, JsonStore.load("missing", Info.class));
        assertEquals("", JsonStore.load("missing-string", String.class));
    }
}
