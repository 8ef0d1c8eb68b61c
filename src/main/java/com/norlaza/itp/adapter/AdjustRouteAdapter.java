/*
 * Feeds a list of route rows where items typed "0" are day headers and all other items are scenic
 * stops under the header above them. getView shows either a day label or a stop name. A header's
 * settings icon opens a dialog whose delete, add-after and add-before callbacks edit the shared
 * list in place, renumber later headers' tourSort, flag the AdjustRouteActivity as modified and
 * refresh. The host Activity must be an AdjustRouteActivity, or those callbacks throw
 * ClassCastException.
 */
package com.norlaza.itp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.activity.AdjustRouteActivity;
import com.norlaza.itp.entity.TourInfo;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.view.FDialog;

import java.util.List;

public class AdjustRouteAdapter extends ArrayAdapter<TourInfo> {
	private List<TourInfo> mList;
	private Activity mContext;

	public AdjustRouteAdapter(Activity context, List<TourInfo> list) {
		super(context, R.layout.item_adjust_route, R.id.text, list);
		mList = list;
		mContext = context;
	}

	/**
	 * Returns the live backing list, which already holds every edit made from the dialog.
	 */
	public List<TourInfo> getmList() {
		return mList;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int index = position;
		// ArrayAdapter inflates or reuses the row and fills R.id.text itself. A result that
		// differs from convertView is a fresh inflation and still needs a holder; otherwise the
		// recycled row's holder is reused.
		View v = super.getView(position, convertView, parent);
		ViewHolder holder;
		if (v != convertView && v != null) {
			holder = new ViewHolder();
			holder.mDayRl = (RelativeLayout) v.findViewById(R.id.rl_01);
			holder.mRouteRl = (RelativeLayout) v.findViewById(R.id.rl_02);
			holder.mDayTv = (TextView) v.findViewById(R.id.days_text);
			holder.mScenicNameTv = (TextView) v.findViewById(R.id.text);
			holder.mSettingIv = (ImageView) v
					.findViewById(R.id.item_adjust_route);
			v.setTag(holder);
		} else

		{
			holder = (ViewHolder) v.getTag();
		}
		if ("0".equals(mList.get(position).getType())) {
			holder.mDayRl.setVisibility(View.VISIBLE);
			holder.mRouteRl.setVisibility(View.GONE);
			holder.mDayTv.setText("第"
					+ APPUtils.transition(mList.get(position).getTourSort())
					+ "天");
			// The listener is replaced on every bind, so a recycled header row always acts on its
			// current index.
			holder.mSettingIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FDialog.showAdjustRouteAlertDialog(mContext, "第"
							+ APPUtils.transition(mList.get(index)
									.getTourSort()) + "天",
							new FDialog.OnAdjustRouteClickListener() {
								@Override
								public void delete() {
									// Removes the header, then each following stop until the next
									// header or the end. For [D1, A, B, D2, C], deleting at 0
									// leaves [D2, C], and the loop below turns D2's sort from 2
									// into 1.
									mList.remove(index);
									while (!(mList.size() <= index || "0"
											.equals(mList.get(index).getType()))) {
										mList.remove(index);
									}
									for (int j = index; j < mList.size(); j++) {
										if ("0".equals(mList.get(j).getType())) {
											String dayid = mList.get(j)
													.getTourSort();
											// tourSort must hold decimal digits, or
											// Integer.valueOf throws NumberFormatException.
											int tmp = (Integer
													.valueOf(dayid) - 1);
											mList.get(j).setTourSort(tmp + "");
										}
									}
									((AdjustRouteActivity) mContext).isModification = true;
									notifyDataSetChanged();
								}

								@Override
								public void addAfter() {
									// j stays 0 when no later header exists, and the copy is then
									// appended at the end. Zero cannot be a found index because
									// the search starts at index+1. For [D1, A, D2, B], adding
									// after D1 inserts the copy at 2, and the loop renumbers the
									// copy to 2 and D2 to 3.
									int j = 0;
									for (int k = index + 1; k < mList.size(); k++) {
										if ("0".equals(mList.get(k).getType())) {
											j = k;
											break;
										}
									}
									if (j == 0)
										j = mList.size();
									TourInfo info = new TourInfo(
											mList.get(index));
									mList.add(j, info);
									for (int n = j; n < mList.size(); n++) {
										if ("0".equals(mList.get(n).getType())) {
											String dayid = mList.get(n)
													.getTourSort();
											int tmp = (Integer
													.valueOf(dayid) + 1);
											mList.get(n).setTourSort(tmp + "");
										}
									}
									((AdjustRouteActivity) mContext).isModification = true;
									notifyDataSetChanged();
								}

								@Override
								public void addBefore() {
									TourInfo info = new TourInfo(
											mList.get(index));
									// The copy takes this header's slot and keeps its number.
									// Renumbering starts one past it, so the original and every
									// later header move up by one: adding before D2 in [D1, A, D2]
									// gives [D1, A, D2(2), D2(3)].
									mList.add(index, info);
									for (int j = index + 1; j < mList.size(); j++) {
										if ("0".equals(mList.get(j).getType())) {
											String dayid = mList.get(j)
													.getTourSort();
											int tmp = (Integer
													.valueOf(dayid) + 1);
											mList.get(j).setTourSort(tmp + "");
										}
									}
									((AdjustRouteActivity) mContext).isModification = true;
									notifyDataSetChanged();
								}
							});
				}
			});

		} else {
			holder.mDayRl.setVisibility(View.GONE);
			holder.mRouteRl.setVisibility(View.VISIBLE);
			holder.mScenicNameTv.setText(mList.get(position)
					.getScenicareaName());
		}
		return v;
	}

	class ViewHolder {
		RelativeLayout mDayRl;
		RelativeLayout mRouteRl;
		TextView mDayTv;
		TextView mScenicNameTv;
		ImageView mSettingIv;
	}

}
