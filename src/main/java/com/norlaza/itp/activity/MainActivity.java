/*
 * Runs the home screen that lists scenic areas page by page for a city and category, and ties it
 * to location, filter pickers, the camera, banner ads and app updates. Network replies reach
 * notify, which only posts messages to mHandler; the handler then changes the list, the page
 * counter and the dialogs on the main thread. cityCode, categoryId, categoryIndex, mCurrentPage,
 * mLoadStatus and total are shared by loadData, onRefreshCity, the location listener,
 * onActivityResult and the scroll callbacks. The update check started in onCreate may start a
 * worker thread whose download progress also returns through mHandler until the package installer
 * is opened.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norlaza.itp.R;
import com.norlaza.itp.adapter.MainScenicAdapter;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.CityInfo;
import com.norlaza.itp.entity.MainAdInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.UpdateInfo;
import com.norlaza.itp.fragment.SlidingMenuFragment;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.json.ScenicSearchCityHandler;
import com.norlaza.itp.json.ScenicSearchHandler;
import com.norlaza.itp.json.UpdateHandler;
import com.norlaza.itp.json.ViewnStatesHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.ConstantUtil;
import com.norlaza.itp.utils.DateUtils;
import com.norlaza.itp.utils.FileUtil;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.utils.filedown.DownloadProgressListener;
import com.norlaza.itp.utils.filedown.FileDownloader;
import com.norlaza.itp.view.AdBannerInfoView;
import com.norlaza.itp.view.RefreshListView;
import com.norlaza.itp.view.UpdateDownloadDialog;
import com.norlaza.itp.view.UpdatePromptDialog;
import com.norlaza.itp.view.residemenu.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends FragmentActivity implements View.OnClickListener, IRequestListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadListener, AbsListView.OnScrollListener {

	public static final long TWO_SECOND = 2000L;

	public int count;

	/**
	 * Server page index, starting at 1; set back to 1 before a first-page request, raised by
	 * onLoad, and lowered again by mHandler when a load-more request fails.
	 */
	private int mCurrentPage = 1;
	private int pageSize = 10;
	private ImageView mUserHeadPic, mSearchIv, mCameraIv;
	private LinearLayout mTripLayout, mBlogsLayout;
	private Fragment mSlidingMenuFragment;
	private SlidingMenu mSlidingMenu;
	private TextView allAttractions, screen;
	/**
	 * Kind of the last loadData call: 0 for a first-page request, 1 for load-more, -99 before any
	 * call. Only the failure case in mHandler reads it, and onRefreshCity leaves it unchanged.
	 */
	private int mLoadStatus = -99;
	private MainScenicAdapter mMainScenicAdapter;
	private ListView mScenicListView2;

	/**
	 * Rows behind the adapter; ListView position p maps to index p - 1 because the header view
	 * takes position 0.
	 */
	private List<ScenicAreaInfo> mScenicList = new ArrayList<ScenicAreaInfo>();

	/**
	 * Action tags given to DataRequest and handed back to notify, which uses them to route each
	 * reply.
	 */
	private final static String GET_MAIN_SCENIC_REQUEST = "get_main_secnic_request";
	private static final String GET_UPDATE_DATA = "get_update_data";
	private static final String GET_DG_STATES="get_viewn_states";
	private static final int TypeRequestCode = 1000;
	private static final int CityRequestCode = 1001;
	private TextView cityLocation;

	/**
	 * Set when the update reply has appStatus "1". It then makes declining the prompt kill the
	 * process, and makes the download show progress in a blocking dialog instead of a
	 * notification.
	 */
	private boolean isForce = false;
	private static final String GET_SEC_AD = "get_secnic_ad";

	/**
	 * Message codes for mHandler; TypeRequestCode and 0 are also handled there as message codes.
	 */
	private static final int HANDLER_REQUEST_FAIL = 3;
	private static final int HANDLER_GET_SCENIC_SUCCESS = 2;
	private static final int UPDATE_CHECK = 4;

	private static final String GET_SCENIC_ANALYZE = "addScenicAnalyze";

	private static final int HANDLER_GET_SCENIC_AD_SUCCESS = 7;

	private static final int HANDLER_GET_SCENIC_STATE_SUCCESS = 9;

	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();

	private AdBannerInfoView mAdBannerView;

	/**
	 * Filters sent with every list request; empty strings send no area, category or sort filter.
	 */
	private String cityCode = "";
	private String categoryId = "";
	private String categoryIndex = "";

	/**
	 * Row count reported by the server for the current filters; 0 when missing or not a number,
	 * which stops load-more in onScrollStateChanged.
	 */
	private int total = 0;

	/**
	 * Banner targets looked up by position when mHandler receives what 0.
	 */
	private List<MainAdInfo> mMainAdInfos = new ArrayList<MainAdInfo>();

	public UpdatePromptDialog mUpdatePromptDialog;
	
	public UpdateDownloadDialog mUpdateDownloadDialog;

	private NotificationManager mNotificationManager;
	
	private Notification mUpdateNotification;
	
	private FileDownloader mUpdateDownloader;

	/**
	 * External cache directory with a trailing slash; update file names are checked, deleted and
	 * renamed relative to it.
	 */
	private static String appPath;

	/**
	 * City code to city name, filled in initData from two resource arrays.
	 */
	private HashMap<String, String> cacheCity = new HashMap<String, String>();

	private static final int UPDATE_DOWN_FAILURE = -1;
	
	private static final int UPDATE_UPDATE_PROCESSING = 6;

	private static final int UPDATE_INIT_FORCE = 5;

	/**
	 * Set in onDestroy so progress messages that arrive later only remove the notification instead
	 * of updating it.
	 */
	private boolean isUpdateDownloaderExit;

	/**
	 * File name of the APK being downloaded, taken from the last segment of its URL.
	 */
	private String downLoadUpdateName;

	private DownloadUpdateTask updateTask;

	private boolean datacitystatus = false;

	private static final int NOTIFY_UPDATE_ID = 1;

	View head_view;

	// 可见的最后一项位置
	private int lastItem;

	private long preTime;

	// 可见的第一项位置
	private int firstItem;

	private boolean topstatus = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this restore, photoUrl would be null when the TO_TAKE_PHOTO result arrives and
		// new File(photoUrl) would throw.
		if (savedInstanceState != null) {
			// 相机在前台时本页可能被系统重建
			photoUrl = savedInstanceState.getString("photoUrl");
		}
		setContentView(R.layout.activity_main);
		head_view = LayoutInflater.from(this).inflate(R.layout.main_head_view, null);
		appPath = getExternalCacheDir().getAbsolutePath() + "/";
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The order matters: initView finds the views that initData and initEvent use, and
		// initTestADPic needs mAdBannerView and mHandler.
		initView();
		initData();
		initEvent();
		initTestADPic();
		checkAppUpdate();
	}

	protected void initView() {
		mUserHeadPic = (ImageView) findViewById(R.id.user_headPic);
		mSearchIv = (ImageView) findViewById(R.id.user_sxpic);
		mTripLayout = (LinearLayout) findViewById(R.id.ll_trip);
		mBlogsLayout = (LinearLayout) findViewById(R.id.ll_blogs);
		mCameraIv = (ImageView) findViewById(R.id.iv_camera);
		mScenicListView2 = (ListView) findViewById(R.id.lv_scenic);
		screen = (TextView) head_view.findViewById(R.id.screen);
		cityLocation = (TextView) findViewById(R.id.iv_city_location);
		mAdBannerView = (AdBannerInfoView) head_view.findViewById(R.id.banner_view);
	}

	protected void initData() {
		ConfigManager.instance().setNotFirstStart();
		initSlidingMenu();
		// Names and codes are paired by index, so the name array must be at least as long as the
		// code array or the loop throws.
		String[] cityNameArr = getResources().getStringArray(R.array.arr_cityName);
		String[] cityCodeArr = getResources().getStringArray(R.array.arr_cityCode);
		for (int i = 0; i < cityCodeArr.length; i++) {
			CityInfo mCityInfo = new CityInfo();
			mCityInfo.setCityCode(cityCodeArr[i]);
			mCityInfo.setCityName(cityNameArr[i]);
			cacheCity.put(cityCodeArr[i], cityNameArr[i]);
		}
		// Fixes arrive in MyLocationListener; each fix with a city code replaces the filters and
		// reloads the list.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		mLocationClient.start();
		mMainScenicAdapter = new MainScenicAdapter(this, mScenicListView2, mScenicList, false);
		// The header is added before setAdapter, which older Android versions require.
		mScenicListView2.addHeaderView(head_view);
		mScenicListView2.setAdapter(mMainScenicAdapter);
		mCurrentPage = 1;
		// The first request has empty cityCode and categoryId, so it is unfiltered until location
		// or a picker supplies values.
		loadData(0, cityCode, categoryId);
	}

	protected void initEvent() {
		mUserHeadPic.setOnClickListener(this);
		mSearchIv.setOnClickListener(this);
		mTripLayout.setOnClickListener(this);
		mBlogsLayout.setOnClickListener(this);
		mCameraIv.setOnClickListener(this);
		mScenicListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置0是列表头部
				if ((mScenicList.size() != 0) && position > 0) {
					// A tap logs the click to the analysis endpoint (its reply comes back to
					// notify as GET_SCENIC_ANALYZE) and opens the detail screen with the same id
					// and click time.
					ScenicAreaInfo areainfo = mScenicList.get(position - 1);
					String getScenicareaId = areainfo.getScenicareaId();
					String clickTime = DateUtils.getDate();
					Map<String, String> map = new HashMap<String, String>();
					map.put("scenicId", getScenicareaId);
					map.put("name", areainfo.getScenicareaName());
					map.put("clickTime", clickTime);
					map.put("scenicType", "1");
					DataRequest.instance().request(Urls.getAddScenicAnalyze(), MainActivity.this, HttpRequest.POST_JSON, GET_SCENIC_ANALYZE, new ResultHandler(), APPUtils.getRequestParam(MainActivity.this, map));

					Intent intent = new Intent(MainActivity.this, ScenicReflectActivity.class);
					intent.putExtra("scenicareaId", getScenicareaId);
					intent.putExtra("clickTime", clickTime);
					intent.putExtra("type", "0");
					startActivity(intent);
				}
			}
		});
		cityLocation.setOnClickListener(this);
		screen.setOnClickListener(this);
		mScenicListView2.setOnScrollListener(this);
	}

	/**
	 * Sends one page request with the current page and filters and records status in mLoadStatus
	 * for the failure path. The reply object is a ScenicSearchHandler, so mHandler appends its
	 * rows rather than replacing the list.
	 */
	private void loadData(int status, String cityCode, String categoryId) {
		mLoadStatus = status;
		Map<String, String> map = new HashMap<String, String>();
		map.put("index", mCurrentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("areaCode", cityCode);
		map.put("keyword", "");
		map.put("bmType", "1");
		// categoryid is sent only when set, and orderKey only together with categoryid; for
		// example categoryId "" with categoryIndex "2" sends neither.
		if (categoryId == null || "".equals(categoryId)) {

		} else {
			map.put("categoryid", categoryId);
			if (categoryIndex == null || "".equals(categoryIndex)) {
			} else {
				map.put("orderKey", categoryIndex);
			}
		}
		DataRequest.instance().request(Urls.getScenicareaListUrl(), this, HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST, new ScenicSearchHandler(), APPUtils.getRequestParam(this, map));
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		loadData(0, cityCode, categoryId);
	}

	/**
	 * Requests page 1 for a changed city or category; the ScenicSearchCityHandler reply object
	 * makes mHandler clear the list before adding rows. Unlike loadData, categoryid and orderKey
	 * are sent only when both are non-blank.
	 */
	public void onRefreshCity() {
		Map<String, String> map = new HashMap<String, String>();
		mCurrentPage = 1;
		map.put("index", mCurrentPage + "");
		map.put("pageSize", pageSize + "");
		map.put("areaCode", cityCode);
		map.put("keyword", "");
		map.put("bmType", "1");
		if (categoryId != null && categoryId.trim().length() > 0 && categoryIndex != null && categoryIndex.trim().length() > 0) {
			map.put("categoryid", categoryId);
			map.put("orderKey", categoryIndex);
		}
		DataRequest.instance().request(Urls.getScenicareaListUrl(), this, HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST, new ScenicSearchCityHandler(), APPUtils.getRequestParam(this, map));
	}

	@Override
	public void onLoad() {
		mCurrentPage++;
		loadData(1, cityCode, categoryId);
	}

	@Override
	public void onClick(View v) {
		if (v == mUserHeadPic) {
			// 关闭app
			finish();
		} else if (v == mSearchIv) {
			Intent intent = new Intent(this, SXSearchActivity.class);
			startActivity(intent);
		} else if (v == mTripLayout) {
			Intent intent = new Intent(this, CustomizedTravelActivity.class);
			startActivity(intent);
		} else if (v == mBlogsLayout) {
			Intent intent = new Intent(this, NoBlogsListActivity.class);
			startActivity(intent);
		} else if (v == mCameraIv) {
			forwardPhotoBrowser();
		} else if (v == screen) {
			Intent intent = new Intent(this, TypeSelectActivity.class);
			startActivityForResult(intent, TypeRequestCode);
		} else if (v == cityLocation) {
			Intent intent = new Intent(this, SearchActivity.class);
			startActivityForResult(intent, CityRequestCode);
		}
	}

	/**
	 * Camera request code, distinct from TypeRequestCode and CityRequestCode so onActivityResult
	 * can tell the results apart.
	 */
	private static final int TO_TAKE_PHOTO = 1;
	/**
	 * Absolute path of the file the camera was asked to write, kept across recreation by
	 * onSaveInstanceState.
	 */
	String photoUrl;

	public void forwardPhotoBrowser() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 创建文件
			File dir = new File(ConstantUtil.APP_PIC_STORAGE_PATH);
			// creat it first
			if (!dir.exists())
				dir.mkdirs();
			// The file is named by the current time in milliseconds, so shots taken in different
			// milliseconds get different names.
			try {
				// 激活相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 照片命名
				String photoName = new Date().getTime() + ".jpg";
				// 指定存放拍照文件地址
				File f = new File(dir, photoName);
				// 存放地址
				photoUrl = f.getAbsolutePath();
				// 加载指定存储下的路径文件
				Uri u = Uri.fromFile(f);
				// 保存
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the image to that file, so onActivityResult
				// works from photoUrl rather than from the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TO_TAKE_PHOTO);
			} catch (Exception e) {
				ToastUtil.show(this, "拍照失败！");
			}
		} else {
			Toast.makeText(this, "请检查存储卡!", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void initSlidingMenu() {
		// The menu is attached to this activity and shows SlidingMenuFragment in
		// sliding_menu_menu_frame; closedMenu toggles it.
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.attachToActivity(this);
		mSlidingMenuFragment = new SlidingMenuFragment(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.sliding_menu_menu_frame, mSlidingMenuFragment).commit();
	}

	public void closedMenu() {
		mSlidingMenu.toggle();
	}

	/**
	 * Runs on the main thread for messages posted by notify, by the download worker and through
	 * mAdBannerView.init; each case reads msg.obj or msg.getData in the form its sender used.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_REQUEST_FAIL:
				// 加载更多失败，页数退回，下次滑到底部重新加载这一页
				if (mLoadStatus == 1 && mCurrentPage > 1) {
					// For example, if page 3 fails the page goes back to 2, and the next onLoad
					// asks for page 3 again.
					mCurrentPage--;
				}
				break;
			case HANDLER_GET_SCENIC_SUCCESS:
				// msg.obj is the handler object given to the request, so its type chooses between
				// appending and replacing; other objects, such as the ResultHandler from
				// GET_SCENIC_ANALYZE, leave the list alone.
				if (msg.obj instanceof ScenicSearchHandler) {
					ScenicSearchHandler mScenicSearchHandler = (ScenicSearchHandler) msg.obj;
					// An empty page leaves the list, the total and the label unchanged.
					if ((mScenicSearchHandler != null) && (mScenicSearchHandler.getmScenicAreaInfoList().isEmpty() == false)) {
						mScenicList.addAll(mScenicSearchHandler.getmScenicAreaInfoList());
						mMainScenicAdapter.notifyDataSetChanged();

						try {
							// The total arrives as text: "25" sets total to 25 and shows "共25个",
							// while text that is not a number sets total to 0 and leaves the label
							// as it was.
							total = Integer.parseInt(mScenicSearchHandler.getTotal());
							screen.setText("共" + total + "个");
						} catch (Exception e) {
							total = 0;
						}
					}
					if (mLoadStatus == 1) {
					} else {
					}
				} else if (msg.obj instanceof ScenicSearchCityHandler) {
					ScenicSearchCityHandler mScenicSearchHandler = (ScenicSearchCityHandler) msg.obj;
					// 没有景区的城市或分类也要清空列表
					if (mScenicSearchHandler != null) {
						// Unlike the append path, this clears the list even when the reply has no
						// rows, so a city or category with no results shows an empty list.
						datacitystatus = true;
						mScenicList.clear();
						mScenicList.addAll(mScenicSearchHandler.getmScenicAreaInfoList());
						mMainScenicAdapter.notifyDataSetChanged();
						try {
							total = 0;
							total = Integer.parseInt(mScenicSearchHandler.getTotal());
							screen.setText("共" + total + "个");
						} catch (Exception e) {
							total = 0;
						}
					}
				}

				break;
			case HANDLER_GET_SCENIC_STATE_SUCCESS:
				break;
			case UPDATE_CHECK:
				/** 查看更新方法 **/
				UpdateHandler handler = (UpdateHandler) msg.obj;
				// isForce is set from appStatus before the version comparison, so it stays true
				// even when no newer version is offered.
				final UpdateInfo mUpdateInfo = handler.getmUpdateInfo();
				if (mUpdateInfo != null && !StringUtils.stringIsEmpty(mUpdateInfo.getAppVersion())) {
					if ("1".equals(mUpdateInfo.getAppStatus())) {
						isForce = true;
					}
					if (APPUtils.compareVersion(mUpdateInfo.getAppVersion(), APPUtils.getVersion(MainActivity.this)) > 0) {
						mUpdatePromptDialog = UpdatePromptDialog.show(MainActivity.this, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Declining a mandatory update ends the process; declining an
								// optional one only closes the prompt.
								if (isForce) {
									mUpdatePromptDialog.cancel();
									android.os.Process.killProcess(android.os.Process.myPid());
								} else {
									mUpdatePromptDialog.cancel();
								}
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mUpdatePromptDialog.cancel();
								String path = mUpdateInfo.getAppUrl();
								// The file name is the URL's last segment, e.g. ".../app/itp.apk"
								// gives "itp.apk"; an earlier copy in appPath is deleted before
								// downloading.
								downLoadUpdateName = path.substring(path.lastIndexOf('/') + 1);
								if(FileUtil.fileIsExists(appPath, downLoadUpdateName)){
									FileUtil.deleteFile(appPath+ downLoadUpdateName);
								}
								downloadUpdate(path);
							}
						}, mUpdateInfo.getAppComment());
						mUpdatePromptDialog.show();
					}
				}
				break;
			case UPDATE_INIT_FORCE:
				// Posted by DownloadUpdateTask before downloading starts, so the dialog exists
				// before the first progress message is handled; its button stops the download and
				// ends the process.
				mUpdateDownloadDialog = UpdateDownloadDialog.show(MainActivity.this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mUpdateDownloadDialog.cancel();
						exitUpdate();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				mUpdateDownloadDialog.show();
				break;
			case UPDATE_UPDATE_PROCESSING:
				// 接收返回消息
				if (isForce) {
					// progress is a percentage from 0 to 100 put by onDownloadSize; at 100 the
					// ".temp" file in appPath is renamed to the final name and the installer is
					// opened with the APK MIME type.
					int update_result = msg.getData().getInt("progress");
					mUpdateDownloadDialog.setProgress(update_result);
					if (update_result == 100) {
						FileUtil.renameFile(appPath, downLoadUpdateName + ".temp", downLoadUpdateName);
						mUpdateDownloadDialog.cancel();
						Uri uri = Uri.fromFile(new File(appPath + downLoadUpdateName));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						startActivity(intent);
					}
				} else if (isUpdateDownloaderExit) {
					// 移除指定id的notification
					mNotificationManager.cancel(NOTIFY_UPDATE_ID);
				} else {
					// 接收返回消息
					int update_result = msg.getData().getInt("progress");
					// 获取notification的contentView
					RemoteViews update_contentview = mUpdateNotification.contentView;
					// 设置进度条文本

					update_contentview.setTextViewText(R.id.tv_progress, update_result + "%");
					// 设置进度条
					update_contentview.setProgressBar(R.id.progressbar, 100, update_result, false);
					// 更新
					mNotificationManager.notify(NOTIFY_UPDATE_ID, mUpdateNotification);
					Log.d("Tag", "UPDATE_PROCESSING");
					// Same finishing steps as the mandatory path, except that the ongoing
					// notification is removed before the installer opens.
					if (update_result == 100) {
						FileUtil.renameFile(appPath, downLoadUpdateName + ".temp", downLoadUpdateName);
						// 下载完成后清除所有下载信息，执行安装提示
						mNotificationManager.cancel(NOTIFY_UPDATE_ID);
						// 下载完成，安装APK
						// 路径
						Uri uri = Uri.fromFile(new File(appPath + downLoadUpdateName));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						// 执行意图
						startActivity(intent);
					}
				}
				break;
			case UPDATE_DOWN_FAILURE:
				// Posted by DownloadUpdateTask when creating the downloader or downloading throws.
				Toast.makeText(getApplicationContext(), "更新下载失败", Toast.LENGTH_LONG).show();
				break;
			case HANDLER_GET_SCENIC_AD_SUCCESS:
				break;
			case TypeRequestCode:
				break;
			case 0:

				// msg.obj must be an Integer index into mMainAdInfos; an index outside the list
				// throws.
				int position = (Integer) msg.obj;
				Intent intent = new Intent(MainActivity.this, MainAdLinkActivity.class);
				intent.putExtra("link_url", mMainAdInfos.get(position).getWebViewUrl());
				startActivity(intent);
				break;

			}
		};
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		if (GET_MAIN_SCENIC_REQUEST.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SCENIC_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
			}
		}
		if (GET_UPDATE_DATA.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_CHECK, obj));
			}
		}
		if (GET_SCENIC_ANALYZE.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SCENIC_SUCCESS, obj));
			}
		}
		if (GET_SEC_AD.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SCENIC_AD_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoUrl", photoUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TypeRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				categoryId = data.getExtras().getString("cate_id");
				categoryIndex = data.getExtras().getString("cate_index");
				onRefreshCity();
			}
			break;
		case CityRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				String cityName = data.getExtras().getString("cityName");
				cityCode = data.getExtras().getString("cityCode");
				cityLocation.setText(cityName);
				onRefreshCity();
			}
			break;
		case TO_TAKE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				// The broadcast asks the media scanner to index the new photo so that it appears
				// in gallery apps.
				Uri updateUri = Uri.fromFile(new File(photoUrl));
				Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, updateUri);
				sendBroadcast(updateIntent);
			} else {
				ToastUtil.show(this, "拍照失败！");
			}
			break;
		}
	}

	public BDLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient = null;

	/**
	 * setScanSpan(5000) repeats fixes every 5 s until MyLocationListener stops the client; bd09ll
	 * is the coordinate type of the latitude and longitude it stores.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);// 设置地址是否需要
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String mCityName = location.getCity();
				String mCityCode = location.getCityCode();
				if (!(mCityCode == null)) {
					cityCode = mCityCode;
					categoryId = "";
					categoryIndex = "";
					onRefreshCity();
				}
				ConfigManager.instance().setCityCode(mCityCode);
				ConfigManager.instance().setCityName(mCityName);
				ConfigManager.instance().setLatitude(location.getLatitude() + "");
				ConfigManager.instance().setLongitude(location.getLongitude() + "");
				cityLocation.setText(mCityName);
				if (!(StringUtils.stringIsEmpty(mCityCode) || StringUtils.stringIsEmpty(mCityName))) {
					ConfigManager.instance().setCityCode(mCityCode);
					ConfigManager.instance().setCityName(mCityName);
					mLocationClient.stop();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		
		mNotificationManager.cancel(NOTIFY_UPDATE_ID);
		
		if (mUpdateDownloader != null) {
			mUpdateDownloader.exit();
		}

		isUpdateDownloaderExit = true;
	}

	private void checkAppUpdate() {
		// The request body is whatever APPUtils.getRequestParam builds from an empty string; the
		// reply returns as GET_UPDATE_DATA and leads to UPDATE_CHECK.
		DataRequest.instance().request(Urls.getAppVersionUrl(), this, HttpRequest.POST_JSON, GET_UPDATE_DATA, new UpdateHandler(), APPUtils.getRequestParam(getApplicationContext(), ""));
	}

	/**
	 * Called on the download thread before the download starts, so mUpdateNotification exists
	 * before the first non-mandatory progress message reads its contentView. FLAG_ONGOING_EVENT
	 * stops the user from clearing it.
	 */
	private void setUpNotificationUpdate() {
		// 设置图标、标题、时间
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		// 构造notification对象
		mUpdateNotification = new Notification(icon, tickerText, when);
		// Ongoing notifications cannot be swiped away, so it stays until NOTIFY_UPDATE_ID is
		// cancelled at 100%, in onDestroy, or after exit.
		mUpdateNotification.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);

		contentView.setTextViewText(R.id.name, "正在下载...");
		
		mUpdateNotification.contentView = contentView;
		// 通过NotificationManager的notify方法，通过id来区分不同的Notification
		mNotificationManager.notify(NOTIFY_UPDATE_ID, mUpdateNotification);
	}

	private void exitUpdate() {
		if (updateTask != null) {
			updateTask.exit();
		}
	}

	/**
	 * updateTask is kept so exitUpdate can stop this download; the work runs on a new thread, not
	 * on the main thread.
	 */
	private void downloadUpdate(String path) {
		updateTask = new DownloadUpdateTask(path);
		new Thread(updateTask).start();
	}

	/**
	 * Runs one APK download on a worker thread; progress goes to mHandler as
	 * UPDATE_UPDATE_PROCESSING and any exception as UPDATE_DOWN_FAILURE.
	 */
	private final class DownloadUpdateTask implements Runnable {

		private String path;

		public DownloadUpdateTask(String path) {
			this.path = path;
		}

		public void exit() {
			if (mUpdateDownloader != null) {
				mUpdateDownloader.exit();
			}
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {

			@Override
			public void onDownloadSize(int progress) {
				// onDownloadSize runs on the download thread, so the percentage goes into the
				// message's data bundle and the UI work happens in mHandler.
				Message msg = new Message();
				msg.what = UPDATE_UPDATE_PROCESSING;
				msg.getData().putInt("progress", progress);
				mHandler.sendMessage(msg);
			}
		};

		@Override
		public void run() {
			try {
				// The save directory is the external cache directory that appPath also points to;
				// the rename at 100% looks for the ".temp" file there.
				mUpdateDownloader = new FileDownloader(getApplicationContext(), path, getExternalCacheDir().getAbsolutePath(), 2);
				if (isForce) {
					mHandler.sendEmptyMessage(UPDATE_INIT_FORCE);
				} else {
					setUpNotificationUpdate();
				}
				mUpdateDownloader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_DOWN_FAILURE));
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with the header and 10 rows all on screen: firstVisibleItem 0,
		// visibleItemCount 11, so lastItem is 11.
		lastItem = firstVisibleItem + visibleItemCount;
		firstItem = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastItem 含列表头部
		if (lastItem - 1 != total || total <= 0 || scrollState != SCROLL_STATE_IDLE) {
			if (lastItem > mScenicList.size()) {
				lastItem = mScenicList.size();
			}
			// 滚动停止在列表末尾且还有更多数据时加载下一页
			if (lastItem == mScenicList.size() && lastItem < total && total > 0 && scrollState == SCROLL_STATE_IDLE) {
				onLoad();
			} else if (firstItem == 0) {
			}
		}
	}
	
	/**
	 * Sends viewId as both viewNum and viewId, with page 1, as a GET request; the reply reaches
	 * notify as GET_DG_STATES.
	 */
	private void bigdataQuery(String viewId) {
		List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("viewNum", viewId));
		valuePairs.add(new BasicNameValuePair("viewId", viewId));
		valuePairs.add(new BasicNameValuePair("nowPage", "1"));
		DataRequest.instance().request(Urls.getViewStates(), this, HttpRequest.GET, GET_DG_STATES, valuePairs, new ViewnStatesHandler());
	}

	/**
	 * Builds two banner entries and adds them in the same order to mMainAdInfos and mAdInfoList,
	 * so an index refers to the same image and page in both. The banner receives mHandler, whose
	 * what 0 case opens the page at that index.
	 */
	private void initTestADPic() {
		MainAdInfo AdInfo1 = new MainAdInfo();
		AdInfo1.setPicUrl(Urls.getBaseUrl() + "2.jpg");
		AdInfo1.setWebViewUrl(Urls.getBaseUrl() + "2.html");

		MainAdInfo AdInfo2 = new MainAdInfo();
		AdInfo2.setPicUrl(Urls.getBaseUrl() + "1.jpg");
		AdInfo2.setWebViewUrl(Urls.getBaseUrl() + "1.html");
		mMainAdInfos.add(AdInfo1);
		mMainAdInfos.add(AdInfo2);

		AdInfo mAdInfo = new AdInfo();
		mAdInfo.setAdvImg(Urls.getBaseUrl() + "2.jpg");
		mAdInfo.setAdvLink(Urls.getBaseUrl() + "2.html");

		AdInfo mAdInfo2 = new AdInfo();
		mAdInfo2.setAdvImg(Urls.getBaseUrl() + "1.jpg");
		mAdInfo2.setAdvLink(Urls.getBaseUrl() + "1.html");
		mAdInfoList.add(mAdInfo);
		mAdInfoList.add(mAdInfo2);
		mAdBannerView.init(mHandler, mAdInfoList);
	}

	private boolean status = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long currentTime = new Date().getTime();
			mUpdatePromptDialog = UpdatePromptDialog.show(MainActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					status = false;
					mUpdatePromptDialog.cancel();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clearAllData();
					System.exit(0);
				}
			}, "温馨提示", "您想残忍退出导游犬小Q吗？");

			preTime = currentTime;
			mUpdatePromptDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes null to the stored city code, latitude, longitude and city name, and an empty string
	 * to setSX slots 1 to 4.
	 */
	private void clearAllData() {
		// 城市编码
		ConfigManager.instance().setCityCode(null);
		// 纬度
		ConfigManager.instance().setLatitude(null);
		// 经度
		ConfigManager.instance().setLongitude(null);
		// 城市名称
		ConfigManager.instance().setCityName(null);

		ConfigManager.instance().setSX("", 1);
		ConfigManager.instance().setSX("", 2);
		ConfigManager.instance().setSX("", 3);
		ConfigManager.instance().setSX("", 4);
	}
}
