package com.belvazo.msdk.api.tool;

import android.graphics.Bitmap;

/** Stand-in for the publisher SDK (MSDK) (not the real SDK): the game supplies screenshots through it. */
public interface IScreenshotListener {
    Bitmap createScreenshot();
}
