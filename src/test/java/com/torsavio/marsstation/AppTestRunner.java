package com.torsavio.marsstation;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.MarsBackend;

/**
 * Starts the backend stand-in once, before any application is created, and points the app at it
 * through {@code marsstation.baseUrl}. The stand-in and this runner stay outside Robolectric's
 * sandbox so that tests see the same server object.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final MarsBackend BACKEND = MarsBackend.start();

    static {
        System.setProperty("marsstation.baseUrl", BACKEND.url());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class)
                .doNotAcquirePackage("backend")
                .build();
    }
}
