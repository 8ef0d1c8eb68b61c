/*
 * Side menu fragment that inflates the menu layout and routes every entry's clicks to one handler.
 * It refreshes the shown customer id and city from ConfigManager each time it resumes. A click
 * either closes the menu through the owning MainActivity or starts the trip, blog, test, settings
 * or login screen. The MainActivity is set only by the one-argument constructor. The framework
 * recreates fragments with the no-arg constructor, so the home entry depends on the fragment
 * having been built with the one-argument form.
 */
package com.norlaza.itp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.activity.LoginActivity;
import com.norlaza.itp.activity.MainActivity;
import com.norlaza.itp.activity.MyBlogsActivity;
import com.norlaza.itp.activity.MyTripActivity;
import com.norlaza.itp.activity.SettingsActivity;
import com.norlaza.itp.activity.TestActivity;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.view.CircleImageView;

/**
 * Silences lint's warning about the constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class SlidingMenuFragment extends Fragment implements View.OnClickListener{
	private View rootView;
	private CircleImageView mUserImageCiv;
	private TextView mUserNameTv;
	private TextView mLocationTv;
	private LinearLayout mHomeLayout;
	private LinearLayout mTripLayout;
	private LinearLayout mBlogsLayout;
	private LinearLayout mTestLayout;
	private LinearLayout mSettingLayout;
	/**
	 * Set only by the one-argument constructor and used only to close the menu.
	 */
	private MainActivity mMainActivity;
	
	public SlidingMenuFragment() {}
	
	public SlidingMenuFragment(MainActivity mainActivity) {
		this.mMainActivity = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout attributes are not resolved
		// against the container.
		rootView = inflater.inflate(R.layout.sliding_menu_menu_list, null);
		return rootView;
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        // rootView is the view returned by onCreateView, so these lookups must run after it, as
        // this callback does.
        mUserImageCiv = (CircleImageView) rootView.findViewById(R.id.user_headPic);
        mUserNameTv = (TextView) rootView.findViewById(R.id.tv_userName);
        mLocationTv = (TextView) rootView.findViewById(R.id.tv_location);
        mHomeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home);
        mTripLayout = (LinearLayout) rootView.findViewById(R.id.ll_trip);
        mBlogsLayout = (LinearLayout) rootView.findViewById(R.id.ll_blogs);
        mTestLayout = (LinearLayout) rootView.findViewById(R.id.ll_test);
        mSettingLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        
        mHomeLayout.setOnClickListener(this);
        mTripLayout.setOnClickListener(this);
        mBlogsLayout.setOnClickListener(this);
        mTestLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        mUserImageCiv.setOnClickListener(this);
    }
	
	@Override
	public void onResume()
	{
	    super.onResume();
	    // Runs on every resume, so the customer id and city follow any changes made while another
	    // screen was in front.
	    mUserNameTv.setText(ConfigManager.instance().getCustomerId());
	    mLocationTv.setText(ConfigManager.instance().getCityName());
	}

    @Override
    public void onClick(View v)
    {
        // A standalone if, not part of the chain below, so a home click closes the menu and then
        // matches nothing else.
        if (v == mHomeLayout)
        {
            mMainActivity.closedMenu();
        }
        
        if (v == mUserImageCiv)
        {
            // Opens login only when the user is not logged in; once logged in, tapping the picture
            // does nothing.
            if (!ConfigManager.instance().isLogin())
            {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
        else if (v == mTripLayout)
        {
            Intent intent = new Intent(getActivity(), MyTripActivity.class);
            startActivity(intent);
        }
        else if (v == mBlogsLayout)
        {
            Intent intent = new Intent(getActivity(), MyBlogsActivity.class);
            startActivity(intent);
        }
        else if (v == mTestLayout)
        {
            Intent intent = new Intent(getActivity(), TestActivity.class);
            startActivity(intent);
        }
        else if (v == mSettingLayout)
        {
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
        }
    }
}
