/*
 * Fills a grid of three per row with category names, each cell a label framed by line views whose
 * visibility depends on its position. One boolean per category marks selection; selected cells get
 * the gray background and others white. setTextViewBackGroundColor keeps a single cell selected.
 * setData swaps in a new category list and rebuilds every flag as false, keeping both lists the
 * same length.
 */
package com.norlaza.itp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.ScenicCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class SpotsTypeAdapter extends BaseAdapter {

	private Context context;
	private List<ScenicCategoryInfo> list;
	private LayoutInflater inflater = null;
	/**
	 * Index-aligned with list; it is rebuilt together with list in the constructor and in setData.
	 */
	private List<Boolean> isSelect = null;
	private final static int columnNum = 3;  //条目中需要多少列

    public SpotsTypeAdapter(Context context,  List<ScenicCategoryInfo> list){
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        this.context = context;  
        this.list = list;
        isSelect = new ArrayList<Boolean>();
        for (int i = 0; i < list.size(); i++) {
        	isSelect.add(false);
		}
    }

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.recommend_item_layout, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.type);
			viewHolder.rightLineView = convertView.findViewById(R.id.right_View);
			viewHolder.aboveLineView = convertView.findViewById(R.id.above_View);
			viewHolder.leftLineView = convertView.findViewById(R.id.left_View);
			viewHolder.belowLineView = convertView.findViewById(R.id.bottom_View);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.typeTextView.setText(list.get(position).getCateName());
		
		// Both branches set the background, so a recycled cell drops the colour of the position it
		// showed before.
		if (isSelect.get(position)) {
			viewHolder.typeTextView.setBackgroundResource(R.color.gray);
		}else {
			viewHolder.typeTextView.setBackgroundResource(R.color.white);
		}
		
		// Each line is set for this position, so a recycled view shows the lines its new position
		// needs.
		if (position % columnNum != 0) {
			// Position 5 gives 5 % 3 = 2, so its left line is hidden; positions 0, 3 and 6 keep
			// theirs.
			viewHolder.leftLineView.setVisibility(View.GONE);
		} else {
			viewHolder.leftLineView.setVisibility(View.VISIBLE);
		}
		
		// Positions 0 to 2, the first row, keep the above line; the limit 2 is written out rather
		// than taken from columnNum.
		if (position > 2) {
			viewHolder.aboveLineView.setVisibility(View.GONE);
		} else {
			viewHolder.aboveLineView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the category at that position, and getItemId below uses the position itself as
		// the id.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	class ViewHolder{
		TextView typeTextView;
		View rightLineView;
		View leftLineView;
		View belowLineView;
		View aboveLineView;
	}

	/**
	 * Clears every flag and sets only the chosen one, so at most one cell is selected; a position
	 * outside the list makes set throw.
	 */
	public void setTextViewBackGroundColor(int position){
		for (int i = 0; i < isSelect.size(); i++) {
			if (isSelect.get(i)) {
				isSelect.set(i,false);
			}
		}
		isSelect.set(position,true);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Replaces the list with one unselected flag per category, then refreshes the grid.
	 */
	public void setData(List<ScenicCategoryInfo> list) {
		// Both list and flags are replaced before the refresh, so getView reads a flag list of the
		// same length as the new data.
		this.list = list;
		isSelect = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelect.add(false);
		}
		this.notifyDataSetChanged();
	}
	

	
}
