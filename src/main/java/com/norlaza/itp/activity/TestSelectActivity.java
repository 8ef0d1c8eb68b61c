/*
 * Screen that fills the lv_scenic ListView of activity_main_2 with a fixed list of eleven labels
 * through a plain ArrayAdapter. It implements IRequestListener but its notify ignores every
 * response.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SpotsTypeAdapter;
import com.norlaza.itp.entity.ScenicCategoryInfo;
import com.norlaza.itp.http.IRequestListener;

import java.util.ArrayList;
import java.util.List;

public class TestSelectActivity extends Activity implements IRequestListener {

	private ListView listV;

	private GridView gView; 
	private List<ScenicCategoryInfo> datas = new ArrayList<>();

	private SpotsTypeAdapter adapter; 
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_2);   
		listV = (ListView) findViewById(R.id.lv_scenic);  
		// This local array shadows the datas field, so the list shows these strings, not
		// ScenicCategoryInfo items.
		String[]datas = {"first","second","third","fourth","fifth","fifth","fifth","fifth","fifth","fifth","fifth"};
		listV.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,datas)); 
	} 

	private void initData(){
		// Adds ten default-constructed ScenicCategoryInfo objects to the field list.
		for(int i = 0;i < 10;i++){
			ScenicCategoryInfo ss = new ScenicCategoryInfo();
			datas.add(ss);
		}
		 

	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {

	}

}
