package com.norlaza.itp.view.residemenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * The base interface of SlidingActivity
 */
public interface SlidingActivityBase {

    /**
     * Set Content View
     *
     * @param resId
     *            R.layout.__;
     */
    void setBehindContentView(int resId);

    /**
     * Set Content View
     * @param paramView
     *            View.
     * @param paramLayoutParams
     */
    void setBehindContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams);
    /**
     * Overload for a view given without layout parameters; the other overloads take a layout
     * resource or explicit parameters.
     */
    void setBehindContentView(View paramView);

    /**
     * Get SlidingMenu
     */
    SlidingMenu getSlidingMenu();

    /**
     * Show Menu
     *
     */
    void showMenu();

    /**
     * Show the right Menu
     */
    void showSecondaryMenu();

    /**
     * Show Content
     *
     */
    void showContent();

    /**
     * Set Slide Action Bar Enabled
     *
     * @param enabled
     *        enable when Slide Action
     */
    void setSlidingActionBarEnabled(boolean enabled);

    /**
     * toggle
     *
     */
    void toggle();
}
