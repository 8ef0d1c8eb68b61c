/*
 * Shows one travel footprint as a grid of scenic stops for one day at a time, with a side panel
 * that lists every day and its stops. A POST request loads the footprint, and its listener posts
 * the result to mHandler. mHandler installs the first day, copies that day's stops into the static
 * working list mBlogsAreaList that the grid adapter reads, and rebuilds the day panel. Tapping a
 * stop records currentPosition and opens a bottom action dialog whose buttons add a stop before or
 * after it, delete, rename, edit, photograph or show details. Reorders are marked through the
 * static setChange and saved in onPause or after a prompt; adds, deletes and renames go straight
 * to the server and then reload.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.RouteAdapter;
import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.entity.BlogsDayInfo;
import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.BlogsInfoHandler;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConstantUtil;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;
import com.norlaza.itp.view.NoScorllListView;
import com.norlaza.itp.view.draggridview.DragGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  旅游足迹页面
 */
public class  RouteActivity extends BaseActivity implements View.OnClickListener{
	
	/* 右侧弹出窗口 */
	private PopupWindow mRightPopWindow;
	/* 总体的布局 */
	private RelativeLayout mHeadRl;
	private ImageButton mHeadBackIBtn;
	private TextView mHeadTitleTv;
	private ImageButton mListBtn;
	private LinearLayout mRouteListLl;
	private ListView mListView;
	private DragGridView mDragGridView;
	/**
	 * Screen metrics are read once in initView. widthPixels is given to the grid adapter and sets
	 * the width and offset of the half-screen day panel.
	 */
	private DisplayMetrics dm;
	//页面中显示日期和城市的文本
	private TextView mPopTitleTv;
	//右侧弹出窗口中的文本
	private TextView mPopTitle2Tv;
	/**
	 * Bottom action dialog built by initDownPopupWindow. Every button in it acts on the stop at
	 * currentPosition.
	 */
	private Dialog dialog;
	
	//dialog底部的自定义popwindow
	private LinearLayout mAddBeforeLl;
	private LinearLayout mAddAfterLl;
	private LinearLayout mDeleteLl;
	private LinearLayout mModificationLl;
	private LinearLayout mEditLl;
	private LinearLayout mCameraLl;
	private LinearLayout mDetailLl;
	private LinearLayout mMoreLl;
	
	/**
	 * mSettingLl is the first action row and mOperationLl the second. mMoreLl toggles the second
	 * row, and the backdrop touch listener measures from the top of whichever of the two is
	 * visible.
	 */
	private LinearLayout mSettingLl;
	private LinearLayout mOperationLl;
	
	//设置当前ItemGrid
	private int currentPosition = -1;

	/**
	 * Built over the mBlogsAreaList object created in initData. After that the list is only
	 * refilled in place with clear and addAll, never reassigned, and notifyDataSetChanged then
	 * updates the grid.
	 */
	private RouteAdapter mRouteAdapter;

	//用作取值
	private static BlogsDayInfo mBlogsDayInfo;
	//用做排序、删除、新增
	private static ArrayList<BlogsAreaInfo> mBlogsAreaList;
	//判断是时候对排序进行改动
	private static  boolean isChange = false;
	
	//用于判断是否是添加到指定地点的前后。
	private boolean isAddAfter = false;
	 
	//用作列表上传参数
	private BlogsInfo mBlogsInfo = new BlogsInfo();

	/**
	 * Request code for the scenic picker. Its result is matched in onActivityResult by resultCode
	 * REQUEST_OK, not by this code.
	 */
	private static final int REQUEST_CODE = 32;
	//旅游足迹的ID
	private String footprintId;
	/**
	 * Replaced by a fresh adapter on every successful load in initRightPopupWindow, and set to
	 * null in onDestroy.
	 */
	public  static DayAdapter dayAdapter;
	
	/**
	 * Message codes for mHandler. REQUEST_FAIL and UPDATE_NAME_FAIL carry the server message in
	 * obj; SAVE_REQUEST_SUCCESS and UPDATE_NAME_SUCCESS carry nothing.
	 */
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;
	private static final int SAVE_REQUEST_SUCCESS = 3;
	private static final int UPDATE_NAME_SUCCESS = 4;
	private static final int UPDATE_NAME_FAIL = 5;
	/**
	 * Compared with resultCode, not requestCode, in onActivityResult, as REQUEST_OK is. Any
	 * returning screen that sets it therefore triggers a reload.
	 */
	private static final int PUBLISHED_SUCCESS = 17;
	
	/*拍照涉及变量*/
	String photoUrl;
	/**
	 * Request code for the camera. It is checked first in onActivityResult, before the result-code
	 * cases.
	 */
	private static final int TO_TAKE_PHOTO=33;
	private static final int REQUEST_OK=48;
	
	/**
	 * This is static so other components can flag a reorder. It copies the working list
	 * mBlogsAreaList back into the current day's list, which is the object the save requests
	 * upload inside mBlogsInfo. It needs mBlogsDayInfo and mBlogsAreaList to be non-null, which
	 * holds from initData on.
	 */
	public static  void setChange(boolean isChanged){
		isChange = isChanged;
		/**
		 * 设置更改后，将areaInfo中的地理列表数据重新复制给mBlogsDayInfo
		 */
		mBlogsDayInfo.getBlogsAreaList().clear();
		mBlogsDayInfo.getBlogsAreaList().addAll(mBlogsAreaList);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		// initData must run before initView, because the grid adapter is built over the list
		// created there. The load fired here answers through mHandler, which runs only after
		// onCreate returns, so mRouteAdapter and mPopTitleTv exist by then.
		initData();
		initView();
		initViewData();
		initEvent();
		// Built last. The dialog is only shown from clicks, and no click can arrive while onCreate
		// runs.
		initDownPopupWindow();
		
	}

	@Override
	protected void initData() {
		// Fresh static state for each instance. Later reloads only refill this list, so the grid
		// adapter keeps the same object.
		mBlogsAreaList = new ArrayList<BlogsAreaInfo>();
		mBlogsDayInfo = new BlogsDayInfo();
		
		footprintId = getIntent().getStringExtra("footprintId");
		getData(footprintId);
	}
	
	/**
	 * Posts the id to the footprint URL. BlogsInfoHandler parses the reply and is itself handed to
	 * the listener as obj, which REQUEST_SUCCESS casts back to read the BlogsInfo.
	 */
	private void getData(String footprintId){
		Map<String, String> map = new HashMap<String, String>();
		map.put("footprintId", footprintId);
		IRequestListener listener = new IRequestListener() {
			
			@Override
			public void notify(String action, String resultCode, String resultMsg,
					Object obj) {
				// "000000" is the success code in every request on this screen. Any other code
				// forwards resultMsg to a fail case, which shows it as a toast.
				if("000000".equals(resultCode)){
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
				}
			}
		};
		DataRequest.instance().request(Urls.getFootPrintUrl(),listener,HttpRequest.POST_JSON,"",
				new BlogsInfoHandler(), APPUtils.getRequestParam(this,map));
	}
	
	/**
	 * Created on the thread that builds the activity, so every case runs on the main thread and
	 * may touch views. Network listeners reach the views only through these messages.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case REQUEST_SUCCESS:
				BlogsInfoHandler mBlogsInfoHandler = (BlogsInfoHandler) msg.obj;
				BlogsInfo blogsInfo = mBlogsInfoHandler.getmBlogsInfo();
				// A missing or empty day list leaves the screen unchanged and shows no message.
				if(blogsInfo != null && blogsInfo.getBlogsDayList() != null && blogsInfo.getBlogsDayList().size() > 0 ){
					mBlogsInfo = blogsInfo;
					// A reload always shows the first day, whatever day was showing before. It
					// also builds a new day panel with the first day highlighted.
					mBlogsDayInfo = mBlogsInfo.getBlogsDayList().get(0);
					
					mBlogsAreaList.clear();
					mBlogsAreaList.addAll(mBlogsDayInfo.getBlogsAreaList());
					mRouteAdapter.notifyDataSetChanged();
					//弹出窗口
					initRightPopupWindow();
					//日期和城市
					mPopTitleTv.setText(mBlogsDayInfo.getTourDescription()+"\t"+mBlogsDayInfo.getCityName());
					
				}
				break;
			case REQUEST_FAIL:
				// Clears the grid highlight; currentPosition keeps its value.
				mRouteAdapter.select(-1);
				mRouteAdapter.notifyDataSetChanged();
				ToastUtil.show(RouteActivity.this, msg.obj.toString());
				break;
			// Clearing the flag copies the working order into the day once more. The reload that
			// follows then replaces all of it with the server's data.
			case SAVE_REQUEST_SUCCESS:
				//保存后，将修改的状态设置为false
				setChange(false);
				//更新页面
				getData(footprintId);
				mRouteAdapter.select(-1);
				mRouteAdapter.notifyDataSetChanged();
				break;
			case UPDATE_NAME_SUCCESS:
				// Hides the progress dialog that the rename confirm button showed in
				// showEditDialog.
				hideProgressDialog();
				// The name was already changed locally. An unsaved reorder is kept, not reloaded
				// away: it stays marked and is saved like any other reorder.
				if(!isChange){
					setChange(false);
					//更新页面
					getData(footprintId);
				}
				break;
				
			case UPDATE_NAME_FAIL:
				hideProgressDialog();
				ToastUtil.show(RouteActivity.this, msg.obj.toString());
				break;
				
			default:
				break;
			}
		};
	};
	

	@Override
	protected void initView() {
		// Filled from the default display before the adapter is built, because RouteAdapter takes
		// widthPixels.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mHeadRl = (RelativeLayout) findViewById(R.id.rl_head);
		mHeadBackIBtn = (ImageButton) findViewById(R.id.iv_head_back);
		mListBtn = (ImageButton) findViewById(R.id.ib_text_list);
		mHeadBackIBtn.setOnClickListener(RouteActivity.this);
		mListBtn.setOnClickListener(this);
		//标题栏
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		mHeadTitleTv.setText("旅游足迹");
		
		mRouteListLl = (LinearLayout) findViewById(R.id.route_time_layout);
		//中间的文字在这层布局
		mPopTitleTv = (TextView) findViewById(R.id.pop_title);
		
		//可拖动排序的景区网格
		mDragGridView = (DragGridView)findViewById(R.id.dragGridView);
		mRouteAdapter = new RouteAdapter(RouteActivity.this, mBlogsAreaList, dm.widthPixels, mDragGridView);
		mDragGridView.setAdapter(mRouteAdapter);
		// A tap records the index in currentPosition, highlights that cell and opens the action
		// dialog.
		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
				mRouteAdapter.notifyDataSetChanged();
				dialog.show();
			}
		});
	}

	@Override
	protected void initViewData() {
		
	}

	@Override
	protected void initEvent() {
		// Tapping the day bar hides it and shows the day panel; the panel's dismiss listener shows
		// the bar again. Before the first successful load there is no panel, so the bar is only
		// hidden.
		mRouteListLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRouteListLl.setVisibility(View.GONE);
				if(mRightPopWindow !=null){
					// An x offset of half the screen puts the half-width panel on the right half,
					// just below the header.
					mRightPopWindow.showAsDropDown(mHeadRl,dm.widthPixels /2,0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Add before, add after and delete check isChange first. With an unsaved reorder they only
		// ask to save, and the save reloads the page, so the user must tap the action again
		// afterwards.
		if(v == mAddBeforeLl){
				if(isChange){
					updateChange();
				}else{
					// onActivityResult reads isAddAfter to place the new stop before or after
					// currentPosition.
					isAddAfter = false;
					Intent intent = new Intent(RouteActivity.this,AddBlogScenicActivity.class);
					//传递City的ID
					intent.putExtra("cityCodes", mBlogsDayInfo.getCityCode());
					Bundle bundle = new Bundle();
					// The current day's stops are passed to the picker as a serializable
					// ArrayList.
					bundle.putSerializable("list", mBlogsAreaList);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
			}
		}
		else if(v == mListBtn){
			Intent intent = new Intent(RouteActivity.this, BlogsDetailActivity.class);
			intent.putExtra("footprintId", footprintId);
			startActivity(intent);
		}else if(v == mHeadBackIBtn){
			finish();
		}else if(v == mAddAfterLl){
				if(isChange){
					updateChange();
				}else{
					isAddAfter = true;
					Intent intent = new Intent(RouteActivity.this,AddBlogScenicActivity.class);
					//传递City的ID
					intent.putExtra("cityCodes", mBlogsDayInfo.getCityCode());
					Bundle bundle = new Bundle();
					bundle.putSerializable("list", mBlogsAreaList);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
			}
		}else if(v == mDeleteLl){
				if(isChange){
					updateChange();
				}else{
					FDialog.showAlertView(this, "确认删除该景区？", "", new FDialog.OnAlertViewClickListener() {
						
						@Override
						public void confirm() {
							Map<String, String>map = new HashMap<String, String>();
							// currentPosition is read when the user confirms, after onClick has
							// already dismissed the action dialog. selectItem ignores -1, so the
							// index is still the one the user tapped.
							map.put("routeId", mBlogsAreaList.get(currentPosition).getRouteId());
							DataRequest.instance().request(Urls.getDeleteScenicUrl(),
									new IRequestListener() {
										
										@Override
										public void notify(String action, String resultCode, String resultMsg, Object obj) {
											if("000000".equals(resultCode)){
												// On success this reloads directly from the listener
												// rather than through mHandler.
												getData(footprintId);
											}else{
												mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
											}
										}
									}, HttpRequest.POST_JSON, "",new ResultHandler(),
									APPUtils.getRequestParam(RouteActivity.this, map));
						}
						
						@Override
						public void cancel() {
							
						}
					});
				}
		}else if(v == mModificationLl){
			// Dismissed here because the shared step at the end of onClick skips this button.
			dialog.dismiss();
			AlertDialog dlg = new AlertDialog.Builder(RouteActivity.this).create();
			dlg.setCanceledOnTouchOutside(false); //false-点击dialog外部不能取消dialog.
			// Passes the tapped stop's object itself. addAll copied references, so renaming it
			// also renames the entry in the loaded day list.
			showEditDialog(RouteActivity.this, dlg,mBlogsAreaList.get(currentPosition));
		}else if(v == mEditLl){
			// Request code 2 is not checked on return. A reload happens only if the editor returns
			// resultCode PUBLISHED_SUCCESS.
			Intent intent = new Intent(this, PublishedActivity.class);
			intent.putExtra("routeId", mBlogsAreaList.get(currentPosition).getRouteId());
			intent.putExtra("footprintId", mBlogsAreaList.get(currentPosition).getFootprintId());
			intent.putExtra("articleTitle",mBlogsAreaList.get(currentPosition).getRouteTitle());
			intent.putExtra("articleContent",mBlogsAreaList.get(currentPosition).getScenicareaConent());
			Bundle extractBundle = new Bundle();
			extractBundle.putSerializable("footSourceList", mBlogsAreaList.get(currentPosition).getFootSourceList());
			intent.putExtras(extractBundle);
			startActivityForResult(intent, 2);
		}else if(v == mCameraLl){
			forwardPhotoBrowser();
		}else if (v == mDetailLl){
			Intent intent = new Intent(this,ScenicDetailsActivity.class);
			intent.putExtra("scenicareaId",mBlogsAreaList.get(currentPosition).getScenicareaId());
			startActivity(intent);
		}else if(v == mMoreLl){
			// Toggles the second action row with a slide animation. The dialog's dismiss listener
			// hides the row again, so the dialog always reopens with it collapsed.
			if(mOperationLl.getVisibility() == View.VISIBLE){
				mOperationLl.setVisibility(View.GONE);
				mOperationLl.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
			}else{
				mOperationLl.setVisibility(View.VISIBLE);
				mOperationLl.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
			}
		}
		// Every other branch, including back and the list button, dismisses the action dialog and
		// clears the grid highlight. currentPosition is left unchanged.
		if(v != mMoreLl && v!= mModificationLl ){
			dialog.dismiss();
			mRouteAdapter.select(-1);
			mRouteAdapter.notifyDataSetChanged();
		}
		
	}
	/**进入照相机 **/
	public void forwardPhotoBrowser(){
		// The camera starts only when external storage is mounted; otherwise a toast is shown. The
		// picture folder is created when it does not exist.
		String sdState = Environment.getExternalStorageState();
		if(sdState.equals(Environment.MEDIA_MOUNTED)){
			File file=new File(ConstantUtil.APP_PIC_STORAGE_PATH);
			if(!file.exists()){
				file.mkdirs();// 创建文件夹
			}
			
			try{
				Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					//用时间作为相片名称
					String photoName=(new Date().getTime())+".jpg";
					File photoFile = new File(file,photoName);
					// The path is kept in photoUrl so onActivityResult can ask the media scanner
					// to index the file after the camera returns.
					photoUrl = photoFile.getAbsolutePath();
					Uri photoUri = Uri.fromFile(photoFile);
					intent.putExtra("orientation", 0); 
					intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
					startActivityForResult(intent,TO_TAKE_PHOTO);
			} catch (Exception e) {
				// If building the intent or starting the camera throws, the user sees a toast and
				// nothing else happens.
				ToastUtil.show(RouteActivity.this, "拍照失败！");
			}
		}else{
			Toast.makeText(this, "请检查存储卡!", Toast.LENGTH_SHORT).show();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		/**在线拍照返回刷新系统图片库**/
		if(requestCode==TO_TAKE_PHOTO){
			// On success the scan broadcast makes the new photo visible to other apps. The photo
			// is not attached to the stop here.
			if(resultCode==RESULT_OK){
				Uri updateUri = Uri.fromFile(new File(photoUrl));
				Intent updateIntent= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,updateUri);  
				RouteActivity.this.sendBroadcast(updateIntent);
			}else{
				ToastUtil.show(RouteActivity.this, "拍照失败！");
			}
		}else if(REQUEST_OK == resultCode){
			
			// The picked ScenicAreaInfo arrives as the "scenic" extra. The new stop takes its day
			// and footprint ids from the current day and its name, coordinates and fee from the
			// pick.
			ScenicAreaInfo mScenicAreaInfo = (ScenicAreaInfo) data.getExtras().get("scenic");
			BlogsAreaInfo mBlogsAreaInfo = new BlogsAreaInfo();
			mBlogsAreaInfo.setTourDayId(mBlogsDayInfo.getTourDayId());
			mBlogsAreaInfo.setFootprintId(mBlogsDayInfo.getFootprintId());
			mBlogsAreaInfo.setScenicareaId(mScenicAreaInfo.getScenicareaId());
			mBlogsAreaInfo.setScenicareaName(mScenicAreaInfo.getScenicareaName());
			mBlogsAreaInfo.setScenicareaLon(mScenicAreaInfo.getScenicareaLon());
			mBlogsAreaInfo.setScenicareaLat(mScenicAreaInfo.getScenicareaLat());
			mBlogsAreaInfo.setPrice(mScenicAreaInfo.getScenicareaFee());
			// sort is a decimal string, and the new stop gets a value beside its neighbour. For
			// example, adding after the last stop with sort "3" gives 3.0 + 0.01 = "3.01", and
			// adding before the first stop with sort "1" gives "0.99".
			if(isAddAfter){
				if(mBlogsAreaList.size() -1 == currentPosition){//最后一个
					mBlogsAreaInfo.setSort((Float.valueOf(mBlogsAreaList.get(currentPosition).getSort())+0.01F)+"");
				}else{
					// Between two neighbours the value comes from getSort. For example, sorts 1
					// and 2 give "1.5".
					mBlogsAreaInfo.setSort(getSort(Float.valueOf(mBlogsAreaList.get(currentPosition).getSort()), Float.valueOf(mBlogsAreaList.get(currentPosition+1).getSort())));
				}
			}else{
				if(currentPosition == 0 ){//第一个
					mBlogsAreaInfo.setSort((Float.valueOf(mBlogsAreaList.get(currentPosition).getSort())-0.01F)+"");
				}else{//中间
					mBlogsAreaInfo.setSort(getSort(Float.valueOf(mBlogsAreaList.get(currentPosition-1).getSort()), Float.valueOf(mBlogsAreaList.get(currentPosition).getSort())));
				}
			}
			
			// Sends the whole new BlogsAreaInfo as parameters. On success the page reloads, so the
			// grid shows the server's list.
			DataRequest.instance().request(Urls.getAddBlogScenicUrl(),
					new IRequestListener() {
						
						@Override
						public void notify(String action, String resultCode, String resultMsg, Object obj) {
							if("000000".equals(resultCode)){
								getData(footprintId);
							}else{
								mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
							}
						}
					}, HttpRequest.POST_JSON, "",new ResultHandler(),
					APPUtils.getRequestParam(this, mBlogsAreaInfo));
		}else if(PUBLISHED_SUCCESS == resultCode){
			getData(footprintId);
		}
	}
	
	/**
	 * 取两个排序值的中间值：放大10000倍后求平均，不为偶数且加1后仍小于后一个值时加1，再缩小回去。
	 */
	private String getSort(float f1,float f2){
		// Example: f1 = 1 and f2 = 2 give (10000 + 20000) / 2 = 15000. That is even, so no 1 is
		// added, and the result is 15000 / 10000 = "1.5".
		float f3 = (f1*10000+f2*10000)/2;
		// The extra 1 is added only while it stays below the scaled f2, so the result stays under
		// the next stop's sort.
		if(f3%2 != 0 && f3+1 < f2*10000){
			f3 +=1;
		}
		return f3/10000 +"";
	}
	
	//选中item
	private void selectItem(int position){
		// -1 is ignored, so currentPosition keeps the last real index. Callers clear the grid
		// highlight through mRouteAdapter.select(-1) directly.
		if(-1!=position){
			currentPosition = position;
			mRouteAdapter.select(position);
		}
	}
	
	private void initDownPopupWindow() {
		dialog = new Dialog(RouteActivity.this,R.style.DialogStyle);
		// Not cancelable, so the back key does not close it. It closes through the buttons or a
		// touch above the action rows.
		dialog.setCancelable(false);
		
		View layout = LayoutInflater.from(this).inflate(R.layout.popup_route_setting, null);
		dialog.setContentView(layout);

		mSettingLl= (LinearLayout) layout.findViewById(R.id.ll_01);
		mOperationLl= (LinearLayout) layout.findViewById(R.id.ll_02);
		
		mAddBeforeLl= (LinearLayout) layout.findViewById(R.id.route_add_before);
		mAddAfterLl= (LinearLayout) layout.findViewById(R.id.route_add_after);
		mDeleteLl= (LinearLayout) layout.findViewById(R.id.route_delete);
		mModificationLl = (LinearLayout)layout.findViewById(R.id.route_modification);
		mEditLl = (LinearLayout)layout.findViewById(R.id.route_edit);
		mCameraLl = (LinearLayout)layout.findViewById(R.id.route_camera);
		mDetailLl = (LinearLayout)layout.findViewById(R.id.route_detail);
		mMoreLl = (LinearLayout)layout.findViewById(R.id.route_more);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mOperationLl.setVisibility(View.GONE);
			}
		});
		
		/*触摸操作区上方的空白处时关闭对话框*/
		layout.setOnTouchListener(new  View.OnTouchListener(){
			// The dismiss line is the top of ll_02 when that row is visible, otherwise the top of
			// ll_01. Only ACTION_UP counts, and returning true consumes every touch on the
			// backdrop.
			public boolean onTouch(View v, MotionEvent event) {
				int height;
				if(mOperationLl.getVisibility() == View.VISIBLE){
					height =  layout.findViewById(R.id.ll_02).getTop();
				}else{
					height =  layout.findViewById(R.id.ll_01).getTop();
				}
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dialog.dismiss();
						mRouteAdapter.select(-1);
						mRouteAdapter.notifyDataSetChanged();
					}
				}
				return true;
			}});
		
		mAddBeforeLl.setOnClickListener(this);
		mAddAfterLl.setOnClickListener(this);
		mDeleteLl.setOnClickListener(this);
		mModificationLl.setOnClickListener(this);
		mEditLl.setOnClickListener(this);
		mCameraLl.setOnClickListener(this);
		mDetailLl.setOnClickListener(this);
		mMoreLl.setOnClickListener(this);
		
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Full screen width, placed at the bottom, with the dialogAnim animation.
		lp.width = APPUtils.getScreenWidth(this);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
	}
		
	/* 显示下拉列表信息 */
	private void initRightPopupWindow() {
		// Rebuilt after each successful load, so mPopTitle2Tv and mListView always refer to the
		// newest panel.
		LayoutInflater inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupwindow_route, null);
		//天数和城市
		mPopTitle2Tv = (TextView) layout.findViewById(R.id.pop_title2);
		mPopTitle2Tv.setText(mBlogsDayInfo.getTourDescription()+"\t"+mBlogsDayInfo.getCityName());
		//列表
		mListView = (ListView) layout.findViewById(R.id.pop_list);
		mRightPopWindow = new PopupWindow(layout);
		mRightPopWindow.setFocusable(true);
		mRightPopWindow.setAnimationStyle(R.style.AnimRight);
		mRightPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mRouteListLl.setVisibility(View.VISIBLE);
			}
		});
		// A fresh DayAdapter starts with dayPosition 0, which matches the first day that
		// REQUEST_SUCCESS installs.
		dayAdapter = new DayAdapter();
		mListView.setAdapter(dayAdapter);
		mListView.measure(0, 0);
		
		mRightPopWindow.setWidth(dm.widthPixels /2);
		mRightPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mRightPopWindow.setBackgroundDrawable(new ColorDrawable(0xA0000000));
		mRightPopWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Lists every day of mBlogsInfo. Each row shows the day text and, when the day has stops, a
	 * nested list of their names. Tapping the day text switches the grid to that day; tapping a
	 * stop also selects it and opens the action dialog. Both first close the panel, and with an
	 * unsaved reorder they only ask to save.
	 */
	public  class DayAdapter extends BaseAdapter{
		/**
		 * Index of the highlighted day, set through selected.
		 */
		private int dayPosition = 0;
		@Override
		public int getCount() {
			// Reads mBlogsInfo at call time, so after a reload it counts the new days.
			return mBlogsInfo.getBlogsDayList().size();
		}

		@Override
		public Object getItem(int position) {
			return mBlogsInfo.getBlogsDayList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		public void selected(int position){
			dayPosition = position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Captured for the listeners, whose own position parameter is the stop's index inside
			// the day.
			final  int dayIndex = position;
			final ViewHolder holderDay;
			if(convertView == null ){
				convertView = LayoutInflater.from(RouteActivity.this).inflate(R.layout.item_route_day, null);
				holderDay = new ViewHolder();
				holderDay.mDayRl = (RelativeLayout)convertView.findViewById(R.id.rl_01);
				holderDay.mListRl = (RelativeLayout)convertView.findViewById(R.id.rl_02);
				holderDay.mDayText = (TextView)convertView.findViewById(R.id.days_text);
				holderDay.mListView = (NoScorllListView)convertView.findViewById(R.id.pop_list);
				convertView.setTag(holderDay);
			}else{
				holderDay = (ViewHolder) convertView.getTag();
			}
			if(position == dayPosition){
				holderDay.mDayText.setTextColor(getResources().getColorStateList(R.color.lilac));
			}else{
				holderDay.mDayText.setTextColor(getResources().getColorStateList(R.color.white));
			}
			
		
			// A day whose stop list is null or empty hides the nested list and gets no item
			// listener.
			if( mBlogsInfo.getBlogsDayList().get(position).getBlogsAreaList() != null &&
					 mBlogsInfo.getBlogsDayList().get(position).getBlogsAreaList().size()>=1){
				holderDay.mListRl.setVisibility(View.VISIBLE);
				//代表天数，城市
				holderDay.mDayText.setText(mBlogsInfo.getBlogsDayList().get(position).getTourDescription()+"   "+mBlogsInfo.getBlogsDayList().get(position).getCityName());
				// A new ScenicAdapter and listener are set on every bind, so a recycled row never
				// keeps the previous day's stops.
				ScenicAdapter  scenicAdapter = new ScenicAdapter(mBlogsInfo.getBlogsDayList().get(position).getBlogsAreaList());
				holderDay.mListView.setAdapter(scenicAdapter);
				holderDay.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mRightPopWindow.dismiss();
						//判断是否有改变
						if(isChange){
							updateChange();
						}else{
							// selectItem runs before the list swap. position indexes this day's
							// list, which becomes mBlogsAreaList in the next lines.
							selectItem(position);
							dayAdapter.selected(dayIndex);
							dayAdapter.notifyDataSetChanged();
							// Switching day replaces the static mBlogsDayInfo, so a later
							// setChange copies the order into this day.
							mBlogsDayInfo = mBlogsInfo.getBlogsDayList().get(dayIndex);
							
							mBlogsAreaList.clear();
							mBlogsAreaList.addAll(mBlogsDayInfo.getBlogsAreaList());
							mRouteAdapter.notifyDataSetChanged();
							//日期和城市
							mPopTitleTv.setText(mBlogsDayInfo.getTourDescription()+"\t"+mBlogsDayInfo.getCityName());
							//天数和城市
							mPopTitle2Tv.setText(mBlogsDayInfo.getTourDescription()+"\t"+mBlogsDayInfo.getCityName());
							dialog.show();
						}
					}
				});
			}else{
				holderDay.mListRl.setVisibility(View.GONE);
				//代表天数，城市
				holderDay.mDayText.setText(	mBlogsInfo.getBlogsDayList().get(position).getTourDescription()+"   "+mBlogsInfo.getBlogsDayList().get(position).getCityName());
			}
			 
			holderDay.mDayText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mRightPopWindow.dismiss();
					
					if(isChange){
						updateChange();
					}else{
						// selectItem(-1) does nothing, so currentPosition keeps its old value
						// after a day switch.
						selectItem(-1);
						dayAdapter.selected(dayIndex);
						dayAdapter.notifyDataSetChanged();
						mBlogsDayInfo = mBlogsInfo.getBlogsDayList().get(dayIndex);
						
						mBlogsAreaList.clear();
						mBlogsAreaList.addAll(mBlogsDayInfo.getBlogsAreaList());
						mRouteAdapter.notifyDataSetChanged();
						//日期和城市
						mPopTitleTv.setText(mBlogsDayInfo.getTourDescription()+"\t"+mBlogsDayInfo.getCityName());
						//天数和城市
						mPopTitle2Tv.setText(mBlogsDayInfo.getTourDescription()+"\t"+mBlogsDayInfo.getCityName());
					}
				}
			});
			
			return convertView;
		}
		class ViewHolder{
			RelativeLayout mDayRl;
			RelativeLayout mListRl;
			TextView mDayText;
			NoScorllListView mListView;
		}
	}

	/**
	 * Shows only the scenic names of one day. It reads the list object it was given, which is the
	 * loaded day's own list.
	 */
	private class ScenicAdapter extends BaseAdapter{
		private List<BlogsAreaInfo> blogsAreaList;
		public ScenicAdapter(List<BlogsAreaInfo> blogsAreaList){
			this.blogsAreaList = blogsAreaList;
		}
		@Override
		public int getCount() {
			return blogsAreaList.size();
		}

		@Override
		public Object getItem(int position) {
			return blogsAreaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holderScenic;
			if(convertView == null){
				convertView = LayoutInflater.from(RouteActivity.this).inflate(R.layout.item_route_scenic, null);
				holderScenic = new ViewHolder();
				holderScenic.mScenicText =(TextView)convertView.findViewById(R.id.text);
				convertView.setTag(holderScenic);
			}else{
				holderScenic = (ViewHolder) convertView.getTag();
			}
			holderScenic.mScenicText.setText(blogsAreaList.get(position).getScenicareaName());
			return convertView;
		}
	
		class ViewHolder{
			//景区名字
			TextView mScenicText;
		}
	}
	
	/**
	 * Leaving the screen saves an unsaved reorder without asking. The request body is the full
	 * mBlogsInfo, whose current day setChange has updated.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(isChange){
			DataRequest.instance().request(Urls.getModificationScenicUrl(),
					new IRequestListener() {
						
						@Override
						public void notify(String action, String resultCode, String resultMsg, Object obj) {
							if("000000".equals(resultCode)){
								//保存后，在主线程里将修改的状态设置为false并更新页面
								mHandler.sendEmptyMessage(SAVE_REQUEST_SUCCESS);
							}else{
								mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
							}
						}
					}, HttpRequest.POST_JSON, "",new ResultHandler(),
					APPUtils.getRequestParam(this, mBlogsInfo));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pending messages are removed, and the static state is cleared so the next instance
		// starts clean. The day and its list stay set: a save sent from onPause may still answer
		// after this and call setChange.
		mHandler.removeCallbacksAndMessages(null);
		isChange = false;
		dayAdapter = null;
		super.onDestroy();
	}
	
	/**
	 * Asks before saving. Confirming posts mBlogsInfo as onPause does, and success clears the flag
	 * and reloads through SAVE_REQUEST_SUCCESS. Cancel leaves the flag set, so the next guarded
	 * action asks again.
	 */
	private void updateChange()
	{
		FDialog.showAlertView(this, "旅游足迹有改动是否保存", "", new FDialog.OnAlertViewClickListener() {
			
			@Override
			public void confirm() {
				
				DataRequest.instance().request(Urls.getModificationScenicUrl(),
						new IRequestListener() {
							
							@Override
							public void notify(String action, String resultCode, String resultMsg, Object obj) {
								if("000000".equals(resultCode)){
									mHandler.sendEmptyMessage(SAVE_REQUEST_SUCCESS);
								}else{
									mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
								}
							}
						}, HttpRequest.POST_JSON, "",new ResultHandler(),
						APPUtils.getRequestParam(RouteActivity.this, mBlogsInfo));
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	
	/**
	 * Shows dlg first, then puts the edit layout into its window. The flags are cleared so the
	 * EditText can take focus and the keyboard opens with the dialog. The width is 85% of the
	 * screen, e.g. 1080 px gives 918.
	 */
	public void showEditDialog(Activity mContext, AlertDialog dlg,final BlogsAreaInfo blogsAreaInfo) {

		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置宽度是屏幕的85%
		final int width = (int) (dm.widthPixels * 0.85);
		if (dlg != null) {
			dlg.show();
			dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

			dlg.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_edit_dialog, null);
			Window window = dlg.getWindow();
			window.setContentView(view);
			window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView mDialogTitleTv = (TextView) window.findViewById(R.id.tv_dialogTitle);//标题
			final Button mConfirmBtn = (Button) window.findViewById(R.id.btn_confirm);//确定
			Button mCancelBtn = (Button) window.findViewById(R.id.btn_cancel);//取消
			final EditText mText = (EditText) window.findViewById(R.id.text);
			mText.setText(blogsAreaInfo.getScenicareaName());
			mConfirmBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mRouteAdapter.select(-1);
					mRouteAdapter.notifyDataSetChanged();
					
					 // An empty name sends nothing and only closes the dialog. Otherwise the name
					 // changes on the object at once, before the server answers, and a failure
					 // only shows a toast.
					 if(mText.getText() != null && !StringUtils.stringIsEmpty(mText.getText().toString())){
						//将更改保存到
						 blogsAreaInfo.setScenicareaName(mText.getText().toString());
						 Map<String, String> map = new HashMap<String, String>();
						 map.put("routeId", blogsAreaInfo.getRouteId());
						 map.put("scenicareaName", mText.getText().toString());
						 showProgressDialog("正在更新...");
						 DataRequest.instance().request(Urls.getModificationScenicNameUrl(),
									new IRequestListener() {
										
										@Override
										public void notify(String action, String resultCode, String resultMsg, Object obj) {
											if("000000".equals(resultCode)){
                                                mHandler.sendEmptyMessage(UPDATE_NAME_SUCCESS);
											}else{
												mHandler.sendMessage(mHandler.obtainMessage(UPDATE_NAME_FAIL, resultMsg));
											}
										}
									}, HttpRequest.POST_JSON, "",new ResultHandler(),
									APPUtils.getRequestParam(RouteActivity.this, map));
					 }
					dlg.dismiss();
				}
			});

			mCancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mRouteAdapter.select(-1);
					mRouteAdapter.notifyDataSetChanged();
					dlg.dismiss();
				}
			});
		}
	}
}
