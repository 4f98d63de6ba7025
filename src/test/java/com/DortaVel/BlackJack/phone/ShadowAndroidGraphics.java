package com.DortaVel.BlackJack.phone;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The JVM has no EGL: the phone stand-in says OpenGL ES 2.0 is there (it brings its own GL, see {@link Phone}). */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
