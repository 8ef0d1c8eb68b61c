/*
 * A bottom-sheet picker with two wheels, both filled from the same string array, for choosing
 * adult and child counts. It posts the choice to a Handler on confirm. Each wheel's selection
 * listener stores the reported index minus one in an instance field. Confirm copies both fields
 * into a TravelNumberInfo as strings and sends it with HANDLER_SET_TRAVEL_NUMBER, while cancel
 * just closes the sheet. The selections live on this object, so they carry over between show calls
 * on the same instance.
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
import com.norlaza.itp.entity.TravelNumberInfo;
import com.norlaza.itp.utils.APPUtils;

import java.util.Arrays;

public class TravelNumberWindow {

	private Dialog dialog;
	private TextView mConfirmTv,mCancelTv;
	private WheelView mWheelViewAdult,mWheelViewChild;
	
	/**
	 * Stays 0 unless the adult wheel's listener has fired; confirm sends this value as the adult
	 * count.
	 */
	private int mAdultSelectedIndex = 0;
	private int mChildSelectedIndex = 0;
	
	public void show(Context context, final Handler mHandler) {
		
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		View mMenuView = LayoutInflater.from(context).inflate(
				R.layout.travel_number_pop_view, null);
		dialog.setContentView(mMenuView);
		mConfirmTv = (TextView) mMenuView.findViewById(R.id.tv_confirm);
		mCancelTv = (TextView) mMenuView.findViewById(R.id.tv_cancle);
		mWheelViewAdult = (WheelView) mMenuView.findViewById(R.id.wv_adult);
		mWheelViewChild = (WheelView) mMenuView.findViewById(R.id.wv_child);
		int paddingRight = APPUtils.dip2px(context, 30);
		int paddingLeft = APPUtils.dip2px(context, 30);
		mWheelViewAdult.setGravity(Gravity.RIGHT);
		mWheelViewChild.setGravity(Gravity.LEFT);
		mWheelViewAdult.setPaddingRight(paddingRight);
		mWheelViewChild.setPaddingLeft(paddingLeft);
		String[] params = context.getResources().getStringArray(R.array.arr_trave_number);
		
		// If params were null, the dialog would be dismissed without ever being shown, and no
		// listener would be wired.
		if (params == null) {
			dialog.dismiss();
		} else {
			// The offset of 1 on both wheels pairs with the minus one in onSelected below.
			mWheelViewAdult.setOffset(1);
			mWheelViewAdult.setItems(Arrays.asList(params));
			
			mWheelViewAdult.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					// The count sent is this number, not the item text: a reported index of 3
					// stores 2, and confirm later sends "2".
					mAdultSelectedIndex = selectedIndex - 1;
					System.out.println(selectedIndex + "");
				}
			});
			
			mWheelViewChild.setOffset(1);
			mWheelViewChild.setItems(Arrays.asList(params));
			
			mWheelViewChild.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					mChildSelectedIndex = selectedIndex - 1;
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
					// The counts are packed into one object, so the receiving Handler reads both
					// from msg.obj together.
					TravelNumberInfo mTravelNumberInfo = new TravelNumberInfo();
					mTravelNumberInfo.setAdultNumber(mAdultSelectedIndex + "");
					mTravelNumberInfo.setChildNumber(mChildSelectedIndex + "");
					
					dialog.dismiss();
					Message msg = new Message();
					msg.what = CustomizedTravelActivity.HANDLER_SET_TRAVEL_NUMBER;
					msg.obj = mTravelNumberInfo;
					mHandler.sendMessage(msg);
				}
			});

			Window mWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			// Full screen width, anchored at the bottom with dialogAnim, as in TravelWindow.
			lp.width = APPUtils.getScreenWidth(context);
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setWindowAnimations(R.style.dialogAnim);
			mWindow.setAttributes(lp);

			dialog.show();
		}
	}
}
