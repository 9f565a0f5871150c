/*
 * A ViewPager whose swiping can be switched off through the public enabled flag. When the flag is
 * false, or while the pager has no pages, it neither intercepts nor handles touches, leaving them
 * to other views.
 */
package com.syrelor.photo.editor.face.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OnOffViewPager extends ViewPager {

	public boolean enabled;

	public OnOffViewPager(Context context) {
		super(context);
		this.enabled = true;
	}

	public OnOffViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.enabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.enabled) {
			// First item with no child views means nothing is attached yet, so the touch is
			// refused.
			if(getCurrentItem() == 0 && getChildCount()==0){
				return false;
			}
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.enabled) {
			if(getCurrentItem() == 0 && getChildCount()==0){
				return false;
			}
			return super.onTouchEvent(event);
		}
		return false;
	}

}
