package com.DortaVel.BlackJack.phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.DortaVel.BlackJack.BlackJack;
import com.DortaVel.BlackJack.MainActivity;
import com.DortaVel.BlackJack.screens.HomeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * The phone stand-in (test scope): a 720x1280 screen with a touch panel and BACK / DEL keys, for tests run with
 * {@link PhoneRunner} under {@code xvfb-run}. Robolectric starts {@link MainActivity}; the screen is a hidden GLFW window
 * (LWJGL, Mesa) whose GL libGDX's AndroidGraphics draws with; this class plays the GL thread (one onDrawFrame per
 * 1/60 s frame) and the touch panel (MotionEvents dispatched to the game's view). Nothing here changes the game.
 */
public final class Phone {
    public static final int WIDTH = 720, HEIGHT = 1280;
    private static long window; // one hidden GLFW window per sandbox, reused by every start()

    private final ActivityController<MainActivity> controller;
    private final AndroidGraphics graphics;
    private final GL10 gl10;
    private long downTime, frame;

    private Phone(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.graphics = (AndroidGraphics) controller.get().getGraphics();
        this.gl10 = gl10();
    }

    /** Starts the app from MainActivity and plays the surface's creation: create() and resize(720, 1280), then a frame. */
    public static Phone start() {
        try {
            ShadowLog.stream = System.out; // the game's Gdx.app.log lines on the console
            // A track longer than any test: Robolectric's media player doubles its pending events at each loop of a
            // looping track, which would flood the main looper.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
            RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi"); // 720x1280 px
            Phone phone = new Phone(Robolectric.buildActivity(MainActivity.class).setup());
            makeGlCurrent();
            Class<?> lwjglGl20 = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20");
            Constructor<?> newGl = lwjglGl20.getDeclaredConstructor();
            newGl.setAccessible(true);
            phone.graphics.setGL20((GL20) newGl.newInstance());
            Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setupGL.setAccessible(true);
            setupGL.invoke(phone.graphics, phone.gl10); // sets the GL version from the GL's strings; keeps the GL20 given
            phone.graphics.onSurfaceChanged(phone.gl10, WIDTH, HEIGHT);
            return phone.frames(1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void makeGlCurrent() {
        if (window == 0) {
            GLFWErrorCallback.createPrint(System.err).set();
            if (!GLFW.glfwInit()) throw new IllegalStateException("glfwInit failed: run under xvfb-run -a");
            GLFW.glfwDefaultWindowHints(); // an OpenGL compatibility-profile context
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "phone", 0, 0);
            if (window == 0) throw new IllegalStateException("no GLFW window");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }

    /** The GL10 that the GL thread passes to the renderer: only glViewport and glGetString are used. */
    private static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, m, a) -> {
            switch (m.getName()) {
                case "glViewport": Gdx.gl.glViewport((int) a[0], (int) a[1], (int) a[2], (int) a[3]); return null;
                case "glGetString": return Gdx.gl.glGetString((int) a[0]);
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == a[0];
                case "toString": return "GL10 of the phone stand-in";
                default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /**
     * Plays n frames at 60 Hz: the Android clock (which libGDX's delta time reads) moves on by 16 or 17 ms and the main
     * looper runs what is due, then onDrawFrame (queued runnables and input, then render).
     */
    public Phone frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((frame + 1) * 1000 / 60 - frame * 1000 / 60));
            frame++;
            graphics.onDrawFrame(gl10);
        }
        return this;
    }

    /** The window takes a new size (split screen, rotation): the surface changes, then a frame. */
    public Phone resize(int width, int height) {
        graphics.onSurfaceChanged(gl10, width, height);
        return frames(1);
    }

    /** Plays frames until the condition holds; fails after maxFrames. */
    public Phone framesUntil(BooleanSupplier condition, int maxFrames, String what) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == maxFrames) throw new AssertionError("not reached in " + maxFrames + " frames: " + what);
            frames(1);
        }
        return this;
    }

    /** Plays frames until the home screen is up (the splash has loaded everything) and its cards have slid in. */
    public Phone toHome() {
        framesUntil(() -> game().getScreen() instanceof HomeScreen, 6000, "the home screen");
        return frames(60);
    }

    /** Finger down at screen pixels (x, y), y down from the top, then a frame. */
    public Phone down(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        return touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public Phone move(float x, float y) {
        return touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public Phone up(float x, float y) {
        return touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap of about 80 ms: down, 4 frames, up, then a frame. */
    public Phone tap(float x, float y) {
        return down(x, y).frames(4).up(x, y);
    }

    /** A straight drag from (x1, y1) to (x2, y2) in the given number of frames. */
    public Phone swipe(float x1, float y1, float x2, float y2, int steps) {
        down(x1, y1);
        for (int i = 1; i <= steps; i++) move(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        return up(x2, y2);
    }

    private Phone touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        return frames(1);
    }

    /** Presses and releases a key (android.view.KeyEvent codes: KEYCODE_BACK, KEYCODE_DEL) on the game's view. */
    public Phone key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
            if (!view().dispatchKeyEvent(event)) { // not taken by the game: the activity has it, as on a phone
                event.dispatch(activity(), activity().getWindow().getDecorView().getKeyDispatcherState(), activity());
            }
        }
        return frames(1);
    }

    /** Writes what the screen shows now to target/screens/NAME.png. */
    public File screenshot(String name) {
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, WIDTH, HEIGHT, true);
        for (int i = 3; i < pixels.length; i += 4) pixels[i] = (byte) 255; // a phone's screen shows no alpha
        Pixmap pixmap = new Pixmap(WIDTH, HEIGHT, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        PixmapIO.writePNG(Gdx.files.absolute(file.getPath()), pixmap);
        pixmap.dispose();
        return file;
    }

    public BlackJack game() {
        return (BlackJack) activity().getApplicationListener();
    }

    public MainActivity activity() {
        return controller.get();
    }

    public ActivityController<MainActivity> controller() {
        return controller;
    }

    public View view() {
        return graphics.getView();
    }
}
