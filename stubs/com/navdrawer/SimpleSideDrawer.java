/*
 * Stand-in for the third-party SimpleSideDrawer library (com.navdrawer), which no registry serves.
 * Written from this app's calls only: the side menu layout is laid over the activity's content,
 * hidden, so that activity.findViewById reaches its views, and toggleRightDrawer shows or hides it.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SimpleSideDrawer {

	private final Activity activity;
	private View behindView;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	public void setRightBehindContentView(int layoutId) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		behindView = activity.getLayoutInflater().inflate(layoutId, content, false);
		behindView.setVisibility(View.GONE);
		content.addView(behindView);
	}

	public void toggleRightDrawer() {
		behindView.setVisibility(behindView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
