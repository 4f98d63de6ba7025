package com.DortaVel.BlackJack.phone;

import com.badlogic.gdx.Gdx;

import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (README): {@code xvfb-run -a mvn -B -q test -Dtest=Start -Dtaps="x,y;x,y;..."}. Starts the app from
 * MainActivity, plays frames until the home screen, then each step of -Dtaps (a tap "x,y" in screen pixels, y down, on
 * the 720x1280 screen; "back"; or a swipe "x1,y1>x2,y2") with -Dframes (default 180, 3 s) frames after it, and writes
 * target/screens/NN.png after each step (00 is the home screen).
 */
@RunWith(PhoneRunner.class)
public class Start {

    @Test
    public void play() {
        File[] old = new File("target/screens").listFiles((dir, name) -> name.matches("\\d\\d\\.png"));
        if (old != null) for (File f : old) f.delete(); // the screens of an earlier run
        Phone phone = Phone.start().toHome();
        step(phone, 0, "home");
        int frames = Integer.getInteger("frames", 180), n = 0;
        for (String step : System.getProperty("taps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (step.equalsIgnoreCase("back")) {
                phone.key(KeyEvent.KEYCODE_BACK);
            } else if (step.contains(">")) {
                float[] a = xy(step.split(">")[0]), b = xy(step.split(">")[1]);
                phone.swipe(a[0], a[1], b[0], b[1], 10);
            } else {
                float[] a = xy(step);
                phone.tap(a[0], a[1]);
            }
            step(phone.frames(frames), ++n, step);
        }
    }

    private static float[] xy(String s) {
        String[] p = s.split(",");
        return new float[] {Float.parseFloat(p[0].trim()), Float.parseFloat(p[1].trim())};
    }

    private static void step(Phone phone, int n, String what) {
        String name = String.format("%02d", n);
        phone.screenshot(name);
        Gdx.app.log("Phone", "step " + name + " (" + what + "): " + phone.game().getScreen().getClass().getSimpleName()
                + ", target/screens/" + name + ".png");
    }
}
