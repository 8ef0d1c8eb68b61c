/*
 * A bottom-sheet picker with one wheel, used for either the travel type or the travel days
 * depending on the type string. It posts the chosen index to a Handler on confirm. The type picks
 * both the string array and the title, and is checked again on confirm to pick Message.what. The
 * wheel listener stores the reported index in an instance field, which confirm sends as an Integer
 * in obj.
 */
package com.norlaza.itp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.activity.CustomizedTravelActivity;
import com.norlaza.itp.utils.APPUtils;

import java.util.Arrays;

public class TravelWindow {

	private Dialog dialog;
	/**
	 * Starts at 1 and is stored exactly as the wheel reports it, without the minus one used by
	 * TravelNumberWindow. It keeps its value across show calls on the same instance.
	 */
	private int mSelectedIndex = 1;
	
	public void show(Context context, final Handler mHandler, final String type) {
		
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		View mMenuView = LayoutInflater.from(context).inflate(
				R.layout.travel_pop_view, null);
		dialog.setContentView(mMenuView);
		TextView mConfirmTv = (TextView) mMenuView.findViewById(R.id.tv_confirm);
		TextView mTitleTv = (TextView) mMenuView.findViewById(R.id.tv_pop_title);
		TextView mCancelTv = (TextView) mMenuView.findViewById(R.id.tv_cancle);
		WheelView mWheelView = (WheelView) mMenuView.findViewById(R.id.wheel_view_wv);
		String[] params = null;
		// Only "traveType" and "traveDays" are recognised; any other type leaves params null and
		// nothing is shown.
		if("traveType".equals(type)) {
			params = context.getResources().getStringArray(R.array.arr_trave_type);
			mTitleTv.setText(context.getResources().getString(R.string.custom_trave_type));
		} else if("traveDays".equals(type)) {
			params = context.getResources().getStringArray(R.array.arr_trave_days);
			mTitleTv.setText(context.getResources().getString(R.string.custom_trave_days));
		}
		
		
		// Only a recognised type reaches the else branch, so the what chosen on confirm is always
		// one of the two constants.
		if (params == null) {
			dialog.dismiss();
		} else {
			mWheelView.setOffset(1);
			mWheelView.setItems(Arrays.asList(params));
			
			mWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					mSelectedIndex = selectedIndex;
					System.out.println(selectedIndex + "");
				}
			});
			
			mCancelTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			mConfirmTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Message msg = new Message();
					// Autoboxed to Integer: a reported index of 2 arrives as obj 2.
					msg.obj = mSelectedIndex;
					if("traveType".equals(type)) {
						msg.what = CustomizedTravelActivity.HANDLER_SET_TRAVEL_TYPE;
					} else if("traveDays".equals(type)) {
						msg.what = CustomizedTravelActivity.HANDLER_SET_TRAVEL_DAYS;
					}
					mHandler.sendMessage(msg);
				}
			});

			Window mWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.width = APPUtils.getScreenWidth(context);
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setWindowAnimations(R.style.dialogAnim);
			mWindow.setAttributes(lp);

			dialog.show();
		}
	}
}
