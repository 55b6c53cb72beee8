/*
 * Shows one TextView that scrolls across this layout without end. Both constructors run init,
 * which adds the text and starts the animation at once. textSize and animationTime are read only
 * inside init, so changing those public fields later does not change the running animation.
 */
package com.elrotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CmsMarqueeTextView extends LinearLayout {
	private Context context;
	public float textSize = 12;
	public  int animationTime = 12000;
	public  TextView content;
	private Animation scrollAnimation;
	
	public CmsMarqueeTextView(Context context,AttributeSet attrs )
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	public CmsMarqueeTextView(Context context) {
		super(context);
		this.context = context;		
		init();
	}

	public void init()
	{		
		content = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(lp);
		content.setTextSize(textSize);
		this.addView(content);		
		//TranslateAnimation
		scrollAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,1,TranslateAnimation.RELATIVE_TO_PARENT,-1
				,TranslateAnimation.RELATIVE_TO_PARENT,0, TranslateAnimation.RELATIVE_TO_PARENT,0);
		// The animation built above moves the text from one parent width to the right to one
		// parent width to the left at constant speed, since the interpolator returns its input
		// unchanged; it repeats forever.
		scrollAnimation.setDuration(animationTime);		
		scrollAnimation.setInterpolator(new Interpolator() 
		{
			@Override
			public float getInterpolation(float input) 
			{
				return input;
			}
		});
		// Keeps the text at the last animated position between repeats instead of snapping back.
		scrollAnimation.setFillAfter(true);
		scrollAnimation.setRepeatCount(Animation.INFINITE);
		content.startAnimation(scrollAnimation);
		
	}

}
