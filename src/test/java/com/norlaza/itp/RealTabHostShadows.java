package com.norlaza.itp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Listed under shadows= in robolectric.properties for every run. Robolectric's own TabHost shadow keeps the
 * tabs in a list and adds no indicator to the TabWidget, so ScenicDetailsActivity's
 * getTabWidget().getChildAt(i) would be null; these empty shadows let the real TabHost run.
 */
public class RealTabHostShadows {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
