package com.DortaVel.BlackJack;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
