/*
 * Drives IntentJumperHandler through a java.lang.reflect.Proxy over Routes, where @Route names the
 * target Activity and @Extra names the key each argument goes under. A method returning
 * IntentJumper is checked to start the routed activity with its extras. A method returning Intent
 * is checked to map each argument type to the matching extra kind and to leave null arguments out.
 */
package customer.app_base.jumper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import customer.app_base.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IntentJumperHandlerTest {

    public static class Target extends Activity {
    }

    static class Item implements Serializable {
        String id = "7";
    }

    interface Routes {
        @Route(Target.class)
        IntentJumper open(@Extra("url") String url);

        @Route(Activity.class)
        Intent extras(@Extra("s") String s, @Extra("n") int n, @Extra("strings") ArrayList<String> strings,
                      @Extra("ints") ArrayList<Integer> ints, @Extra("bundle") Bundle bundle, @Extra("uri") Uri uri,
                      @Extra("item") Item item, @Extra("none") String none);

        @Route(Activity.class)
        Intent collections(@Extra("names") List<String> names, @Extra("uris") Uri[] uris);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every Routes call lands in the handler's invoke; the handler is built with the test
     * application.
     */
    private final Routes routes = (Routes) Proxy.newProxyInstance(Routes.class.getClassLoader(),
            new Class[]{Routes.class}, new IntentJumperHandler(app));

    @Test
    public void routeStartsTheAnnotatedActivity() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // from is a fully set-up Activity, so its shadow records the started intent for the lines
        // below.
        routes.open("http://page").start(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        assertEquals("http://page", started.getStringExtra("url"));
    }

    @Test
    public void eachArgumentKindBecomesAnExtra() {
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        Intent intent = routes.extras("text", 5, new ArrayList<>(Arrays.asList("a", "b")),
                new ArrayList<>(Arrays.asList(1, 2)), bundle, Uri.parse("mars://station"), new Item(), null);
        // An Intent returned directly is expected to carry no component, unlike the intent started
        // through IntentJumper above.
        assertNull(intent.getComponent());
        assertEquals("text", intent.getStringExtra("s"));
        assertEquals(5, intent.getIntExtra("n", 0));
        assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("strings"));
        assertEquals(Arrays.asList(1, 2), intent.getIntegerArrayListExtra("ints"));
        assertEquals("v", intent.getBundleExtra("bundle").getString("k"));
        assertEquals(Uri.parse("mars://station"), intent.getParcelableExtra("uri"));
        assertEquals("7", ((Item) intent.getSerializableExtra("item")).id);
        // A null argument must add no extra at all, not an extra holding null.
        assertFalse(intent.hasExtra("none"));
    }

    /** Any List, not only an ArrayList, and an array of a Parcelable type keep their extra kinds. */
    @Test
    public void otherListsAndParcelableArraysBecomeTheirExtras() {
        Uri[] uris = {Uri.parse("mars://a"), Uri.parse("mars://b")};
        Intent intent = routes.collections(new LinkedList<>(Arrays.asList("a", "b")), uris);
        assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("names"));
        // The extra comes back typed as Parcelable[], so assertArrayEquals compares it with the
        // Uri[] element by element.
        assertArrayEquals(uris, intent.getParcelableArrayExtra("uris"));
    }
}
