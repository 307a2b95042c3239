package com.belvazo.msdk;

import android.app.Application;

/** Stand-in for the publisher SDK (MSDK) (not the real SDK): the game's Application base class. The stand-in has no start-up work of its own. */
public class SQApplication extends Application {
}
