// Stand-in for the PushDownAnim library (not served by the registry): the view shrinks by the given dp while pressed.
package com.thekhaeng.pushdownanim;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {
	
	public static final int MODE_STATIC_DP = 1;
	
	private final View view;
	
	private PushDownAnim(View view) {
		this.view = view;
	}
	
	public static PushDownAnim setPushDownAnimTo(View view) {
		return new PushDownAnim(view);
	}
	
	/**
	 * Ignores mode and rescales instantly, unlike PushDownAnim, which animates it and reads a
	 * MODE_SCALE value as a scale factor.
	 */
	public PushDownAnim setScale(int mode, final float dp) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float shrink = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, v.getResources().getDisplayMetrics());
				boolean pressed = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
				v.setScaleX(pressed && v.getWidth() > 0 ? 1 - shrink / v.getWidth() : 1);
				v.setScaleY(pressed && v.getHeight() > 0 ? 1 - shrink / v.getHeight() : 1);
				return false;
			}
		});
		return this;
	}
	
	public PushDownAnim setOnClickListener(View.OnClickListener listener) {
		view.setOnClickListener(listener);
		return this;
	}
}
