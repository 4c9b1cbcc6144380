/*
 * Slides a view sideways by its own width over 400 ms. slideOut moves it off to the left and hides
 * it when done. slideIn brings it back from the left and shows it at once.
 */
package com.britenex.share.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimationUtils
{
    public static void slideOut(final View view)
    {
	TranslateAnimation slide = new TranslateAnimation(0,-view.getWidth(), 0, 0);
	slide.setDuration(400);
	// Fill-after keeps the view drawn at its end offset after the animation stops, instead of
	// snapping back.
	slide.setFillAfter(true);
	view.startAnimation(slide);

	// The listener sets the view to GONE when the animation ends.
	slide.setAnimationListener(new SlideOutListener(view));
    }

    public static void slideIn(final View view)
    {
	TranslateAnimation slide = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
	slide.setDuration(400);
	slide.setFillAfter(true);
	view.startAnimation(slide);
	view.setVisibility(View.VISIBLE);
    }
}
