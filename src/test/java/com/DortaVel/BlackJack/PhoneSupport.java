package com.DortaVel.BlackJack;

import android.content.Context;
import android.content.SharedPreferences;

import com.DortaVel.BlackJack.phone.Phone;
import com.DortaVel.BlackJack.uicomponents.BaseObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ScreenUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the phone tests share: touches aimed from the game's own objects, and what the phone lets a test see. */
final class PhoneSupport {
    private PhoneSupport() {
    }

    /** Empties what the stand-ins remember, which lives as long as the test JVM. */
    static void clearStandIns() {
        billing.Store.setPaid(false);
        billing.Store.bought.clear();
        com.google.ads.InterstitialAd.shown = 0;
        com.google.android.gms.games.GamesClient.unlocked.clear();
        com.google.android.gms.games.GamesClient.scores.clear();
        com.google.android.gms.appstate.AppStateClient.states.clear();
        com.google.android.gms.plus.PlusClient.circles.clear();
        com.facebook.Request.likedPageIds.clear();
        com.facebook.Request.feed.clear();
        com.facebook.Session.setActiveSession(null);
        com.twitter.Twitter.following.clear();
        com.twitter.Twitter.posts.clear();
    }

    /** The app's preferences file (libGDX preferences are SharedPreferences on Android), e.g. to seed it before start. */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A tap on the on-screen middle of a sprite (y up, as the game places it). */
    static void tap(Phone phone, BaseObject o) {
        float l = Math.max(0, o.getPosition().x), r = Math.min(Phone.WIDTH, o.getPosition().x + o.getWidth());
        phone.tap((l + r) / 2, Phone.HEIGHT - (o.getPosition().y + o.getHeight() / 2));
    }

    /** A tap on the middle of a scene2d actor, wherever its parents and scale put it. */
    static void tap(Phone phone, Actor a) {
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        phone.tap(c.x, Phone.HEIGHT - c.y);
    }

    static <T> T until(Phone phone, Class<T> screen) {
        phone.framesUntil(() -> screen.isInstance(phone.game().getScreen()), 600, screen.getSimpleName());
        return screen.cast(phone.game().getScreen());
    }

    private static Field declared(Object o, String name) throws NoSuchFieldException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static <T> T field(Object o, String name) {
        try {
            @SuppressWarnings("unchecked") T t = (T) declared(o, name).get(o);
            return t;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            declared(o, name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How many times the sound has played: libGDX's Android sound keeps the stream id of each play (the last 8). */
    static int plays(Sound sound) {
        return PhoneSupport.<IntArray>field(sound, "streamIds").size;
    }

    /** The screen's colour at (x, y), y down, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        byte[] p = ScreenUtils.getFrameBufferPixels(x, Phone.HEIGHT - 1 - y, 1, 1, false);
        return (p[0] & 255) << 16 | (p[1] & 255) << 8 | (p[2] & 255);
    }

    /** The colour an image asset drawn over the whole screen shows at screen pixel (x, y), y down, as 0xRRGGBB. */
    static int colourOf(String asset, int x, int y) {
        Pixmap p = new Pixmap(Gdx.files.internal(asset));
        try {
            return p.getPixel(x * p.getWidth() / Phone.WIDTH, y * p.getHeight() / Phone.HEIGHT) >>> 8;
        } finally {
            p.dispose();
        }
    }

    /** True when two colours differ by at most 8 in each channel. */
    static boolean near(int a, int b) {
        for (int s = 0; s < 24; s += 8) if (Math.abs((a >> s & 255) - (b >> s & 255)) > 8) return false;
        return true;
    }
}
