package com.DortaVel.BlackJack.phone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.Arrays;

/**
 * Robolectric runner for tests that use the {@link Phone}: LWJGL stays out of the sandbox class loader (its natives load
 * once per JVM), and AndroidGraphics gets the checkGL20 shadow. Use it as {@code @RunWith(PhoneRunner.class)}.
 */
public class PhoneRunner extends RobolectricTestRunner {

    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.lwjgl.")
                .addInstrumentedClass("com.badlogic.gdx.backends.android.AndroidGraphics")
                .build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 1);
        all[shadows.length] = ShadowAndroidGraphics.class;
        return all;
    }
}
