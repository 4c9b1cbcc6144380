/*
 * Animation callback used by slideOut. It sets the view to GONE when the slide ends, so it no
 * longer takes layout space; start and repeat do nothing.
 */
package com.britenex.share.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener
{
    final View view;
  
    SlideOutListener(View view)
    {
	this.view = view;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
	view.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }
  
}
