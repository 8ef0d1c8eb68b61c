/*
 * Lets the user pick list filters (a sort choice from four radio buttons, free or paid, scenic
 * types and categories), restoring each choice from ConfigManager and saving it back on confirm.
 * onCreate builds the views and restores saved choices into the radios, checkboxes and three
 * SXAdapter grids. It then fires two POST requests for the type and category options, starts
 * location updates and fills the free/paid grid locally. Both requests share the "all" tag, so
 * notify forwards every result to mHandler, which tells them apart by the response handler's class
 * and reapplies the saved selection. On confirm the choices are written to ConfigManager slots 1
 * to 4 and passed as extras to MainNotAdActivity.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SXAdapter;
import com.norlaza.itp.entity.SXInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.QSXCategoryInfoListHandler;
import com.norlaza.itp.json.QSXInfoListHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.KeyWordGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选界面
 */
public class SXSearchActivity extends BaseActivity implements View.OnClickListener,IRequestListener,CompoundButton.OnCheckedChangeListener{
	
	/**
	 * Shared tag for both option requests; notify and mHandler tell the two responses apart by the
	 * handler object, not by the tag.
	 */
	private final static String GET_ALL_REQUEST="all";
	private final static int HANDLER_GET_SUCCESS=1;
	private final static int HANDLER_GET_FAIL=2;
	/**
	 * Saved filter strings read from ConfigManager.getSX slots 1 to 4; type2, type3 and type4 are
	 * handed to the matching adapter's setChecked once that adapter's list has been filled.
	 */
	private String type1;
	private String type2;
	private String type3;
	private String type4;
	private TextView autoTextView,iv_head_back,tv_head_rigth_text;
	private GridView grid_view1;
	private KeyWordGridView grid_view2,grid_view3;
	private CheckBox playout_24,playout_34,playout_44;
	private RadioButton radio1,radio2,radio3,radio4;
	private SXAdapter adapter1,adapter2,adapter3;
	/**
	 * These lists are only ever cleared and refilled, never reassigned, so they stay the lists
	 * passed to the SXAdapter constructors in initViewData.
	 */
	private List<SXInfo> freeData=new ArrayList<SXInfo>();
	private List<SXInfo> typeData=new ArrayList<SXInfo>();
	private List<SXInfo> categoryData=new ArrayList<SXInfo>();
	/**
	 * cityCode is the saved city from ConfigManager, localCityCode the one reported by the
	 * location client; MyLocationListener compares the two.
	 */
	private String cityCode;
	private String localCityCode;
	private String longitude;
	private String latitude;
	private String cityName;
	private RelativeLayout part1;
	private View line1,line2,line3;
	
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_SUCCESS:
				// Both option requests arrive with the same message code, so the payload's class
				// picks the target: QSXInfoListHandler fills the scenic-type grid and
				// QSXCategoryInfoListHandler fills the category grid.
				if(msg.obj instanceof QSXInfoListHandler){
					QSXInfoListHandler noticeListHandler = (QSXInfoListHandler) msg.obj;
					if(noticeListHandler != null){
						typeData.clear();
						typeData.addAll(noticeListHandler.getSXInfoList());
						// setChecked with the saved type3 string is called after the list is
						// refilled, so it runs against the loaded rows rather than the empty list.
						adapter2.setChecked(type3);
						adapter2.notifyDataSetChanged();
					}
				}else if(msg.obj instanceof QSXCategoryInfoListHandler){
					QSXCategoryInfoListHandler noticeListHandler=(QSXCategoryInfoListHandler)msg.obj;
					if(noticeListHandler!=null){
						categoryData.clear();
						categoryData.addAll(noticeListHandler.getSXInfoList());
						adapter3.setChecked(type4);
						adapter3.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_GET_FAIL:
				// A failure only shows a toast; the grid keeps whatever rows it had, which is none
				// on the first load.
				ToastUtil.show(SXSearchActivity.this, msg.obj.toString());
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sx);
		initView();
		initViewData();
		initData();
		initEvent();
		// Must run after initViewData, since it uses adapter1 and the restored type2 selection.
		initTestData();
	};
	
	/**
	 * 初始化测试数据
	 */
	private void initTestData() {
		// The free/paid options are built locally: id "1" for 免费 and id "0" for 收费, which are the
		// values freeKey later joins.
		SXInfo info1=new SXInfo();
		info1.setId("1");
		info1.setName("免费");
		
		SXInfo info2=new SXInfo();
		info2.setName("收费");
		info2.setId("0");
		freeData.add(info1);
		freeData.add(info2);
		
		adapter1.setChecked(type2);
		adapter1.notifyDataSetChanged();
	}
	
	/**
	 * Called once per finished request. Both requests use GET_ALL_REQUEST, so the progress dialog
	 * shown in initViewData is hidden by whichever reply comes first. Code "000000" posts the
	 * parsed handler as a success message; any other code posts the server message as a failure.
	 */
	public void notify(String tag,String code,String  message,Object responseHandler){
		hideProgressDialog();
		if(GET_ALL_REQUEST.equals(tag)){
			if("000000".equals(code)){
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SUCCESS, responseHandler));
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_FAIL,message));
			}
		}
	}
	
	/**
	 * Joins the ids of checked free/paid items with commas: each id is prefixed by a comma and the
	 * first character is then dropped. For example, both items checked gives ",1,0" and then
	 * "1,0". Returns null when the list is empty or nothing is checked, so an unset filter is
	 * saved and sent as null rather than as an empty string.
	 */
	private String freeKey(){
		StringBuffer sb=new StringBuffer();
		if(!freeData.isEmpty()){
			for(SXInfo info:freeData){
				if(info.isIscheck()){
					sb.append(",").append(info.getId());
				}
			}
			String sx = sb.toString();
			String s = null;
			if(sx.length()>0){
				s = sx.substring(1,sx.length());
			}
			return s;
		}
		return null;
	}
	
	
	/**
	 * Same joining rule as freeKey, over the scenic-type rows from the server; the result is null
	 * until that response arrives or when nothing is checked.
	 */
	private String typeKey(){
		StringBuffer sb=new StringBuffer();
		if(!typeData.isEmpty()){
			for(SXInfo info:typeData){
				if(info.isIscheck()){
					sb.append(",").append(info.getId());
				}
			}
			String sx = sb.toString();
			String s = null;
			if(sx.length()>0){
				s = sx.substring(1,sx.length());
			}
			return s;
		}
		return null;
	}
	
	
	/**
	 * Same joining rule over the category rows; the result is null until the category response
	 * arrives or when nothing is checked.
	 */
	private String categoryKey(){
		StringBuffer sb=new StringBuffer();
		if(!categoryData.isEmpty()){
			for(SXInfo info:categoryData){
				if(info.isIscheck()){
					sb.append(",").append(info.getId());
				}
			}
			String sx = sb.toString();
			String s = null;
			if(sx.length()>0){
				s = sx.substring(1,sx.length());
			}
			return s;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if(v==iv_head_back){
			finish();
		}else if(v==tv_head_rigth_text){
			String freeKey = freeKey();
			String categoryKey = categoryKey();
			String typeKey = typeKey();
			
			// Stays empty only if no radio button is checked; initViewData always checks one of
			// the four, so normally one of "0" to "3" is chosen.
			String nexttype="";
			
			if(radio1.isChecked()){
				nexttype="0";
			}else if(radio2.isChecked()){
				nexttype="1";
			}else if(radio3.isChecked()){
				nexttype="2";
			}else if(radio4.isChecked()){
				nexttype="3";
			}
			
			// Slot numbers must match the reads in initViewData: slot 1 holds the sort choice, 2
			// free/paid, 3 type and 4 category.
			ConfigManager.instance().setNext(nexttype);
			ConfigManager.instance().setSX(nexttype, 1);
			
			ConfigManager.instance().setSX(freeKey, 2);
			ConfigManager.instance().setSX(typeKey, 3);
			ConfigManager.instance().setSX(categoryKey, 4);
			
			// The filters reach MainNotAdActivity both through ConfigManager and as extras; this
			// screen then finishes, so next time it is rebuilt from the saved values.
			Intent intent=new Intent(SXSearchActivity.this, MainNotAdActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("nexttype", nexttype);
			intent.putExtra("isFree", freeKey);
			intent.putExtra("scenicType", typeKey);
			intent.putExtra("categoryid", categoryKey);
			intent.putExtra("cityName", cityName);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Asks for bd09ll coordinates with address info, and the 5000 ms scan span keeps fixes coming
	 * until the client is stopped in onDestroy.
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setAddrType("all");
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(5000);// 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * Created and started in initData; the null check in onDestroy covers the case where it was
	 * never created.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the periodic updates that MyLocationListener would otherwise
		// keep applying to this activity's views.
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();
	}
	
    public class MyLocationListener implements BDLocationListener {
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location!=null){
				localCityCode = location.getCityCode();
				// 定位城市与当前城市一致时显示距离相关的筛选项
				if(cityCode!=null&&cityCode.equals(localCityCode)){
					// The distance section is only ever made visible here; nothing in this class
					// hides it again on a later fix.
					part1.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					line3.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void initData() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		mLocationClient.start();
		cityCode= ConfigManager.instance().getCityCode();
		// Only cityCode is used by the location check; latitude, longitude and cityName are passed
		// on unchanged as extras when the filter is confirmed.
		latitude=ConfigManager.instance().getLatitude();
		longitude=ConfigManager.instance().getLongitude();
		cityName = ConfigManager.instance().getCityName();
	}

	@Override
	protected void initView() {
		grid_view1=(GridView)findViewById(R.id.grid_view1);
		grid_view2=(KeyWordGridView)findViewById(R.id.grid_view2);
		grid_view3=(KeyWordGridView)findViewById(R.id.grid_view3);
		iv_head_back=(TextView)findViewById(R.id.iv_head_back);
		autoTextView=(TextView)findViewById(R.id.tv_head_title);
		tv_head_rigth_text=(TextView)findViewById(R.id.tv_head_rigth_text);
		autoTextView.setText("筛选");
		
		playout_24=(CheckBox)findViewById(R.id.playout_24);
		playout_34=(CheckBox)findViewById(R.id.playout_34);
		playout_44=(CheckBox)findViewById(R.id.playout_44);
		
		radio1=(RadioButton)findViewById(R.id.radio1);
		radio2=(RadioButton)findViewById(R.id.radio2);
		radio3=(RadioButton)findViewById(R.id.radio3);
		radio4=(RadioButton)findViewById(R.id.radio4);
		
		part1=(RelativeLayout)findViewById(R.id.part1);
		line1=findViewById(R.id.line1);
		line2=findViewById(R.id.line2);
		line3=findViewById(R.id.line3);
	}

	private int box1,box2,box3;
	private String next;
	@Override
	protected void initViewData() {
		// type1 is read here, but the sort radio buttons are restored from getNext below.
		type1= ConfigManager.instance().getSX(1);
		type2= ConfigManager.instance().getSX(2);
		type3= ConfigManager.instance().getSX(3);
		type4= ConfigManager.instance().getSX(4);
		
		// Box values are the saved all-select checkbox states; any value above 0 counts as
		// checked.
		box1=ConfigManager.instance().getBox(1);
		box2=ConfigManager.instance().getBox(2);
		box3=ConfigManager.instance().getBox(3);
		
		next=ConfigManager.instance().getNext();
		
		// next maps "1" to radio2, "2" to radio3 and "3" to radio4. Anything else, including null,
		// selects radio1, which mirrors the codes onClick writes.
		if("1".equals(next)){
			radio2.setChecked(true);
		}else if("2".equals(next)){
			radio3.setChecked(true);
		}else if("3".equals(next)){
			radio4.setChecked(true);
		}else{
			radio1.setChecked(true);
		}
		
		// The checkboxes are set before initEvent registers onCheckedChanged, so restoring them
		// neither calls checkAllHandler nor rewrites the saved box states.
		playout_24.setChecked(box1>0?true:false);
		playout_34.setChecked(box2>0?true:false);
		playout_44.setChecked(box3>0?true:false);
		
		adapter1=new SXAdapter(SXSearchActivity.this, freeData);
		grid_view1.setAdapter(adapter1);
		adapter2=new SXAdapter(SXSearchActivity.this, typeData);
		grid_view2.setAdapter(adapter2);
		adapter3=new SXAdapter(SXSearchActivity.this, categoryData);
		grid_view3.setAdapter(adapter3);
		
		showProgressDialog(getString(R.string.loading));
		// The same paging parameters (first page, up to 100 rows) are sent with both the type and
		// the category requests.
		Map<String,String> paramsMap=new HashMap<String, String>();
		paramsMap.put("index", "1");
		paramsMap.put("pageSize", "100");
		DataRequest.instance().request(Urls.getScenicType(), this,HttpRequest.POST_JSON,
				GET_ALL_REQUEST, new QSXInfoListHandler(),APPUtils.getRequestParam(SXSearchActivity.this,paramsMap));
		
		DataRequest.instance().request(Urls.getScenicCategory(), this,HttpRequest.POST_JSON,
				GET_ALL_REQUEST, new QSXCategoryInfoListHandler(),APPUtils.getRequestParam(SXSearchActivity.this,paramsMap));
	}

	@Override
	protected void initEvent() {
		iv_head_back.setOnClickListener(this);
		tv_head_rigth_text.setOnClickListener(this);
		playout_24.setOnCheckedChangeListener(this);
		playout_34.setOnCheckedChangeListener(this);
		playout_44.setOnCheckedChangeListener(this);
		
		// Tapping a cell toggles that item's selection in its adapter; the key methods read the
		// result through isIscheck when the filter is confirmed.
		grid_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				adapter1.changeSelectState(position);
			}
		});
		grid_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				adapter2.changeSelectState(position);
			}
		});
		grid_view3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				adapter3.changeSelectState(position);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean tag) {
		// tag is the new checked state. Each checkbox selects or clears every item in its grid and
		// saves 1 or 0 in the box slot that initViewData reads back. playout_24 uses slot 1 for
		// adapter1, playout_34 slot 2 for adapter2, and playout_44 slot 3 for adapter3.
		if(v==playout_24){
			if(tag){
				ConfigManager.instance().setBox(1, 1);
				adapter1.checkAllHandler(true);
			}else{
				adapter1.checkAllHandler(false);
				ConfigManager.instance().setBox(0, 1);
			}
		}else if(v==playout_34){
			if(tag){
				ConfigManager.instance().setBox(1, 2);
				adapter2.checkAllHandler(true);
			}else{
				adapter2.checkAllHandler(false);
				ConfigManager.instance().setBox(0, 2);
			}
		}else if(v==playout_44){
			if(tag){
				ConfigManager.instance().setBox(1, 3);
				adapter3.checkAllHandler(true);
			}else{
				adapter3.checkAllHandler(false);
				ConfigManager.instance().setBox(0, 3);
			}
		}
	}
}
