/*
 * Runs the home screen: it finds the device's city, loads a short scenic-spot list, news items and
 * a city background picture for it, and offers an app self-update. Every server call goes through
 * DataRequest with this activity as listener; notify() turns each reply into a Message on
 * mHandler, chosen by service tag, and handleMessage picks the UI path by message code and, for
 * code 2, by the parser class carried in msg.obj. Location fixes from MyLocationListener, and a
 * city chosen on the search screen via broadcast, both fire the city-based requests. An update
 * download runs on its own thread and posts percent progress back to mHandler. At 100 percent it
 * opens the installer only if the file's package and signatures match this app.
 */
package com.norlaza.itp.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norlaza.itp.R;
import com.norlaza.itp.adapter.ZixunAdapter;
import com.norlaza.itp.adapter.jingdianAdapter;
import com.norlaza.itp.entity.JingdianInfo;
import com.norlaza.itp.entity.UpdateInfo;
import com.norlaza.itp.entity.ZixunInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.jpush.ExampleUtil;
import com.norlaza.itp.json.CityPicInfoHandler;
import com.norlaza.itp.json.JingdianInfoHandler;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.json.ScenicSearchCityHandler;
import com.norlaza.itp.json.UpdateHandler;
import com.norlaza.itp.json.ZixunInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.DateUtils;
import com.norlaza.itp.utils.FileUtil;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.utils.filedown.DownloadProgressListener;
import com.norlaza.itp.utils.filedown.FileDownloader;
import com.norlaza.itp.view.MyGridView;
import com.norlaza.itp.view.UpdateDownloadDialog;
import com.norlaza.itp.view.UpdatePromptDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewMainActivity extends InstrumentedActivity implements View.OnClickListener, IRequestListener {

    /**
     * External cache directory with a trailing slash, set in onCreate; update file names are
     * appended straight onto it, so the slash is required.
     */
    private static String appPath;
    /**
     * Service tags like this are passed to DataRequest.request and come back as serviceName in
     * notify(), which routes the reply by them.
     */
    private static final String GET_UPDATE_DATA = "get_update_data";
    private static final String GET_SEC_AD = "get_secnic_ad";
    /**
     * Message code for an update-check reply; msg.obj then holds the UpdateHandler parser.
     */
    private static final int UPDATE_CHECK = 4;
    private static final String GET_DG_STATES = "get_viewn_states";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Set to true in onResume and false in onPause. Static, so it can be read without an instance.
     */
    public static boolean isForeground = false; // 是否在前台运行
    private static final String GET_SCENIC_ANALYZE = "addScenicAnalyze";

    private static final String GET_JINGDIAN_REQUEST = "get_jingdian_request";
    private static final String GET_MAIN_SCENIC_REQUEST = "get_main_secnic_request";
    private static final String GET_ZIXUN_REQUEST = "get_zixun_request";
    private static final int HANDLER_GET_SCENIC_SUCCESS = 2;
    /**
     * This has the same value as HANDLER_GET_SCENIC_SUCCESS, so both land in the same switch
     * case.
     */
    private static final int HANDLER_GET_REQUEST_SUCCESS = 2;
    /**
     * Posted when the main scenic request returns a non-success code; its case in handleMessage
     * does nothing.
     */
    private static final int HANDLER_REQUEST_FAIL = 3;

    private static final int TO_TAKE_PHOTO = 1;
    private static final int TypeRequestCode = 1000;
    /**
     * Request code used when the city label opens SearchActivity for a result.
     */
    private static final int CityRequestCode = 1001;
    private ImageView more_zixun;
    private ImageView search_pic; // 搜索图片
    private TextView searchText;
    private ImageView more_jingdian;
    private ImageView near;
    private RelativeLayout rl_top;
    private MyGridView zixunGd;
    private MyGridView jingdianGd;
    private ZixunAdapter zAdapter; // 咨询适配器
    /**
     * Both lists are the same instances handed to the adapters in initView, so they must be
     * changed in place and followed by notifyDataSetChanged, never reassigned.
     */
    private List<ZixunInfo> zList = new ArrayList<ZixunInfo>();
    private List<JingdianInfo> jList = new ArrayList<JingdianInfo>();
    private jingdianAdapter jAdapter;
    /**
     * City code sent with the scenic and city-picture requests; it stays empty until the first
     * location fix or city broadcast.
     */
    private String cityCode = "";
    /**
     * Cleared on every location fix, so onRefreshCity then sends no category or ordering filter.
     */
    private String categoryId = "";
    private String categoryIndex = "";
    /**
     * Paging for list requests: page 1 with 10 rows.
     */
    private int mCurrentPage = 1;
    private int pageSize = 10;
    private TextView cityLocation;
    private ImageLoader imageLoader;
    /**
     * Becomes true when the server marks the update as forced; from then on progress uses a dialog
     * instead of a notification, and declining or cancelling kills the process.
     */
    private boolean isForce = false;
    public UpdatePromptDialog mUpdatePromptDialog;
    public UpdateDownloadDialog mUpdateDownloadDialog;
    private FileDownloader mUpdateDownloader;
    private boolean isUpdateDownloaderExit;
    /**
     * Kept so exitUpdate can stop the download that is running.
     */
    private DownloadUpdateTask updateTask;
    /**
     * Final file name of the update, taken from the URL; the downloaded file carries a ".temp"
     * suffix until it is renamed at 100 percent.
     */
    private String downLoadUpdateName;
    private Notification mUpdateNotification;
    private NotificationManager mNotificationManager;
    /**
     * One id is used to create, refresh and cancel the download notification, so only one
     * notification is ever shown for it.
     */
    private static final int NOTIFY_UPDATE_ID = 1;
    private boolean status = false;
    /**
     * Puts the loaded city picture behind the top bar.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageView setting;
    private String currentLat, currentLon;// 定位经纬度
    /**
     * True when the last fix had no city code; the nearby button then only shows an error toast.
     */
    private boolean flag;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. This lets notify() and the download thread post here, and all view work runs on the
     * main thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_CHECK: {
                    // The parser object handed to DataRequest in checkAppUpdate is delivered back
                    // as the message payload.
                    UpdateHandler handler = (UpdateHandler) msg.obj;
                    final UpdateInfo mUpdateInfo = handler.getmUpdateInfo();
                    if (mUpdateInfo != null && !StringUtils.stringIsEmpty(mUpdateInfo.getAppVersion())) {
                        // An app status of "1" marks a forced update. isForce is never reset to
                        // false here, so it holds for the rest of this activity.
                        if ("1".equals(mUpdateInfo.getAppStatus())) {
                            isForce = true;
                        }
                        // The versions are compared part by part as numbers, so "1.10" counts as
                        // newer than "1.9" and an equal version shows no prompt.
                        if (APPUtils.compareVersion(mUpdateInfo.getAppVersion(), APPUtils.getVersion(NewMainActivity.this)) > 0) {
                            // The first listener declines, which in a forced update also kills the
                            // process. The second accepts and starts the download.
                            mUpdatePromptDialog = UpdatePromptDialog.show(NewMainActivity.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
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
                                    // The file name is the text after the last '/'. For example
                                    // "a/b/guide.apk" gives "guide.apk"; with no '/' at all,
                                    // lastIndexOf gives -1 and the whole string is used.
                                    downLoadUpdateName = path.substring(path.lastIndexOf('/') + 1);
                                    // An older file under the same name is removed first, so only
                                    // the new download can end up at that path.
                                    if (FileUtil.fileIsExists(appPath, downLoadUpdateName)) {
                                        FileUtil.deleteFile(appPath + downLoadUpdateName);
                                    }
                                    downloadUpdate(path);
                                }
                            }, mUpdateInfo.getAppComment());
                            mUpdatePromptDialog.show();
                        }
                    }
                }
                break;
                case HANDLER_GET_SCENIC_SUCCESS:
                    // Code 2 carries replies from several tags. The parser class in msg.obj picks
                    // the branch, and a parser matching none of the three branches is ignored.
                    if (msg.obj instanceof JingdianInfoHandler) {
                        JingdianInfoHandler jingdianInfoHandler = (JingdianInfoHandler) msg.obj;
                        // The scenic list is replaced, not appended, so each fix or city change
                        // shows only the latest result.
                        jList.clear();
                        jList.addAll(jingdianInfoHandler.getRows());
                        jAdapter.notifyDataSetChanged();
                        more_jingdian.setVisibility(View.VISIBLE);
                    } else if (msg.obj instanceof ZixunInfoHandler) {
                        ZixunInfoHandler zixunInfoHandler = (ZixunInfoHandler) msg.obj;
                        // At most two news rows are taken: 5 rows give the first 2, and 1 row
                        // gives that 1. zList is appended to, not cleared, and logOpen and
                        // logClosed use the same tag and parser class, so any rows in their
                        // replies are added here too.
                        if (zixunInfoHandler.getRows().size() >= 2) {
                            for (int i = 0; i < 2; i++) {
                                zList.add(zixunInfoHandler.getRows().get(i));
                            }
                        } else {
                            zList.addAll(zixunInfoHandler.getRows());
                        }

                        zAdapter.notifyDataSetChanged();
                        more_zixun.setVisibility(View.VISIBLE);
                    } else if (msg.obj instanceof CityPicInfoHandler) {
                        CityPicInfoHandler cityPicInfoHandler = (CityPicInfoHandler) msg.obj;
                        String picUrl = cityPicInfoHandler.getPic_url();
                        // The load is asynchronous; animateFirstListener sets the background when
                        // it finishes.
                        imageLoader.loadImage(picUrl, animateFirstListener);
                    }
                    break;
                case HANDLER_REQUEST_FAIL:
                    break;

                case UPDATE_INIT_FORCE:
                    // Posted from the download thread before the download begins, so this dialog
                    // exists before any progress message is handled. Its button stops the download
                    // and kills the process.
                    mUpdateDownloadDialog = UpdateDownloadDialog.show(NewMainActivity.this, new View.OnClickListener() {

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
                    if (isForce) {
                        // The value from DownloadProgressListener.onDownloadSize is treated as a
                        // percentage, and only exactly 100 finishes the update.
                        int update_result = msg.getData().getInt("progress");
                        mUpdateDownloadDialog.setProgress(update_result);

                        if (update_result == 100) {
                            // The ".temp" file is renamed first, because the signature check and
                            // the installer both read the final path.
                            FileUtil.renameFile(appPath, downLoadUpdateName + ".temp", downLoadUpdateName);
                            mUpdateDownloadDialog.cancel();
                            String apkPath = appPath + downLoadUpdateName;
                            // The installer opens only when the archive has this app's package
                            // name and the same signatures. Otherwise the file is deleted and the
                            // failure toast is posted.
                            if (isSignedLikeThisApp(apkPath)) {
                                Uri uri = Uri.fromFile(new File(apkPath));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                startActivity(intent);
                            } else {
                                FileUtil.deleteFile(apkPath);
                                mHandler.sendEmptyMessage(UPDATE_DOWN_FAILURE);
                            }
                        }
                    } else {
                        // Once isUpdateDownloaderExit is set, the notification is removed and
                        // progress is no longer shown.
                        if (isUpdateDownloaderExit) {
                            mNotificationManager.cancel(NOTIFY_UPDATE_ID);
                            break;
                        }
                        int update_result = msg.getData().getInt("progress");
                        // mUpdateNotification is built by setUpNotificationUpdate on the download
                        // thread before download() starts, so it exists when progress arrives.
                        RemoteViews update_contentview = mUpdateNotification.contentView;
                        update_contentview.setTextViewText(R.id.tv_progress, update_result + "%");
                        update_contentview.setProgressBar(R.id.progressbar, 100, update_result, false);
                        mNotificationManager.notify(NOTIFY_UPDATE_ID, mUpdateNotification);
                        Log.d("Tag", "UPDATE_PROCESSING");

                        if (update_result == 100) {
                            FileUtil.renameFile(appPath, downLoadUpdateName + ".temp", downLoadUpdateName);
                            mNotificationManager.cancel(NOTIFY_UPDATE_ID);
                            String apkPath = appPath + downLoadUpdateName;
                            if (isSignedLikeThisApp(apkPath)) {
                                Uri uri = Uri.fromFile(new File(apkPath));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                startActivity(intent);
                            } else {
                                FileUtil.deleteFile(apkPath);
                                mHandler.sendEmptyMessage(UPDATE_DOWN_FAILURE);
                            }
                        }
                    }
                    break;
                case UPDATE_DOWN_FAILURE:
                    Toast.makeText(getApplicationContext(), "更新下载失败", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        };
    };

    private final static int UPDATE_INIT_FORCE = 5;
    private final static int UPDATE_UPDATE_PROCESSING = 6;
    /**
     * Failure code posted by the download thread, by a failed signature check, or by the progress
     * path.
     */
    private final static int UPDATE_DOWN_FAILURE = -1;

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity; every view wired in initView uses this one
        // listener.
        if (v == cityLocation) {
            Intent intent = new Intent(NewMainActivity.this, SearchActivity.class);
            startActivityForResult(intent, CityRequestCode);
        } else if (v == searchText) {
            Intent intent = new Intent(NewMainActivity.this, QSearchActivity.class);
            startActivity(intent);
        } else if (v == search_pic) {
            Intent intent = new Intent(NewMainActivity.this, QSearchActivity.class);
            startActivity(intent);
        } else if (v == near) {// 获得周边的景点
        	if(flag){
        		Toast.makeText(NewMainActivity.this.getApplicationContext(),"定位失败，请检查网络！",Toast.LENGTH_LONG).show();
        	}else{
        		// Opens the list with the stored current coordinates and city. The filter extras
        		// are empty, and isFromNear marks this entry point.
        		if (isNetworkAvailable(NewMainActivity.this)) {
    				Intent intent = new Intent(NewMainActivity.this, MainNotAdActivity.class);
    				intent.putExtra("latitude",ConfigManager.instance().getCurLatitude());
    				intent.putExtra("longitude", ConfigManager.instance().getCurLongitude());
    				intent.putExtra("cityCode", ConfigManager.instance().getCurCityCode());
    				intent.putExtra("nexttype", "");
    				intent.putExtra("isFree", "");
    				intent.putExtra("scenicType", "");
    				intent.putExtra("categoryid", "");
    				intent.putExtra("cityName", ConfigManager.instance().getCurCityName());
    				intent.putExtra("isFromNear", true);
    				startActivity(intent);
    			} else {
    				Toast.makeText(NewMainActivity.this.getApplicationContext(), "定位失败，请检查网络！", Toast.LENGTH_LONG)
    						.show();
    			}
			}
			
        } else if (v == more_jingdian) {
            // Unlike the nearby path, this uses the cityCode field, which a city broadcast can
            // set, and the saved city name, not the current one.
            Intent intent = new Intent(NewMainActivity.this, MainNotAdActivity.class);
            intent.putExtra("latitude", ConfigManager.instance().getCurLatitude());
            intent.putExtra("longitude", ConfigManager.instance().getCurLongitude());
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("nexttype", "");
            intent.putExtra("isFree", "");
            intent.putExtra("scenicType", "");
            intent.putExtra("categoryid", "");
            intent.putExtra("cityName", ConfigManager.instance().getCityName());
            startActivity(intent);
        } else if (v == more_zixun) {
            Intent intent = new Intent(NewMainActivity.this, ZiXunListActivity.class);
            startActivity(intent);
        } else if (v == setting) {
            Intent intent = new Intent(NewMainActivity.this, SettingActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any update download, which builds file paths from appPath.
        appPath = getExternalCacheDir().getAbsolutePath() + "/";
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        setContentView(R.layout.new_activity_main);
        imageLoader = ImageLoader.getInstance();
        // initView also starts the location client, so location callbacks and their requests can
        // arrive at any point after this.
        initView();
        loadZixunData();
        checkAppUpdate();
        logOpen();
        JPushInterface.init(getApplicationContext());
        // Two MessageReceiver instances are registered, one for city changes here and one for push
        // messages in registerMessageReceiver; onReceive branches on the intent action.
        IntentFilter intentFilter = new IntentFilter(SearchActivity.UPDATECITY);
        mReceiver = new MessageReceiver();
        registerReceiver(mReceiver, intentFilter);
        registerMessageReceiver();

    }

    @Override
    public void notify(String serviceName, String resultCode, String resultMsg, Object obj) {
        if (GET_MAIN_SCENIC_REQUEST.equals(serviceName)) {
            // "000000" is the success code. Only the main scenic tag reports failures; failed
            // replies for the other tags are dropped.
            if ("000000".equals(resultCode)) {
                // obj is the parser that was passed to DataRequest.request, now holding the parsed
                // reply.
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SCENIC_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
            }
        } else if (GET_UPDATE_DATA.equals(serviceName)) {
            if ("000000".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_CHECK, obj));
            }
        } else if (GET_SCENIC_ANALYZE.equals(serviceName)) {// 景区跳转
            if ("000000".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SCENIC_SUCCESS, obj));
            }
        } else if (GET_SEC_AD.equals(serviceName)) {
            if ("000000".equals(resultCode)) {
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SCENIC_SUCCESS, obj));
            }
        }
    }

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        more_zixun = (ImageView) findViewById(R.id.more_zixun);
        more_jingdian = (ImageView) findViewById(R.id.more_jingdian);
        search_pic = (ImageView) findViewById(R.id.search_pic);
        near = (ImageView) findViewById(R.id.near);
        searchText = (TextView) findViewById(R.id.search);
        zixunGd = (MyGridView) findViewById(R.id.zixun_grid);
        jingdianGd = (MyGridView) findViewById(R.id.jingdiangird);
        cityLocation = (TextView) findViewById(R.id.iv_city_location);
        setting = (ImageView) findViewById(R.id.setting);
        more_zixun.setOnClickListener(this);
        near.setOnClickListener(this);
        search_pic.setOnClickListener(this);
        more_jingdian.setOnClickListener(this);
        searchText.setOnClickListener(this);
        setting.setOnClickListener(this);
        zAdapter = new ZixunAdapter(this, zList, false);
        zixunGd.setAdapter(zAdapter);
        jAdapter = new jingdianAdapter(this, jList);
        jingdianGd.setAdapter(jAdapter);

        jingdianGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs the click to the server; the reply comes back to notify() under
                // GET_SCENIC_ANALYZE. The detail screen opens without waiting for it.
                Map<String, String> map = new HashMap<String, String>();
                map.put("scenicId", jList.get(position).getId());
                map.put("name", jList.get(position).getName());
                map.put("clickTime", DateUtils.getDate());
                map.put("scenicType", "1");
                DataRequest.instance().request(Urls.getAddScenicAnalyze(), NewMainActivity.this, HttpRequest.POST_JSON, GET_SCENIC_ANALYZE, new ResultHandler(),
                        APPUtils.getRequestParam(NewMainActivity.this, map));

                Intent intent = new Intent(NewMainActivity.this, ScenicReflectActivity.class);
                intent.putExtra("scenicareaId", jList.get(position).getId());
                intent.putExtra("clickTime", DateUtils.getDate());
                intent.putExtra("type", "0");
                intent.putExtra("jdName", jList.get(position).getName());
                startActivity(intent);
            }
        });

        zixunGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewMainActivity.this, MainAdLinkActivity.class);
                intent.putExtra("link_url", zList.get(position).getUrl());
                intent.putExtra("zxName", zList.get(position).getName());
                startActivity(intent);
            }
        });
        cityLocation.setOnClickListener(this);

        // Uses the application context, so the client is not tied to this activity's context. It
        // is stopped once a city is known and again in onDestroy.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        setLocationOption();
        mLocationClient.start();
    }

    private void loadData() {
        ZixunInfo zi = new ZixunInfo();
        zi.setName("name");
        zi.setTime("2015-05-27");
        zi.setTitle("title");

        ZixunInfo zi2 = new ZixunInfo();
        zi2.setName("name");
        zi2.setTime("2015-05-27");
        zi2.setTitle("title");
        zList.add(zi);
        zList.add(zi2);
        zAdapter.notifyDataSetChanged();
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and changes nothing.
            if (location != null) {
                String mCityName = location.getCity();
                String mCityCode = location.getCityCode();
                // A non-null city code counts as success. Otherwise the last saved current city is
                // reused and flag marks the failure for the nearby button.
                if (mCityCode != null) {
                	flag = false;
                    cityCode = mCityCode;// 当前城市定位城市code
                    categoryId = "";
                    categoryIndex = "";
                    onRefreshCity();
                } else {// 定位失败-取上一次坐标
                	flag = true;
                	mCityCode = ConfigManager.instance().getCurCityCode();
                	mCityName = ConfigManager.instance().getCurCityName();
                	cityCode = mCityCode;// 当前城市定位城市code
                    categoryId = "";
                    categoryIndex = "";
                    onRefreshCity();
                }
                // 保存定位城市
                ConfigManager.instance().setCityCode(mCityCode);
                ConfigManager.instance().setCityName(mCityName);
                // 保存经纬度
                ConfigManager.instance().setLatitude(location.getLatitude() + "");
                ConfigManager.instance().setLongitude(location.getLongitude() + "");
                // 新增当前城市经纬度
                ConfigManager.instance().setCurLatitude(location.getLatitude() + "");
                ConfigManager.instance().setCurLongitude(location.getLongitude() + "");
                ConfigManager.instance().setCurCityName(mCityName);
                ConfigManager.instance().setCurCityCode(mCityCode);
                currentLat = location.getLatitude() + "";// 定位经纬度
                currentLon = location.getLongitude() + "";
                cityLocation.setText(mCityName);
                // Updates stop once both the city code and name are known, or when the screen is
                // destroyed. Until then the client keeps firing every 5 seconds and each fix
                // repeats the requests.
                if (StringUtils.stringIsEmpty(mCityCode) || StringUtils.stringIsEmpty(mCityName)) {

                } else {
                    ConfigManager.instance().setCityCode(mCityCode);
                    ConfigManager.instance().setCityName(mCityName);
                    mLocationClient.stop();
                }
                // Each fix sends the top scenic request and the city-picture request. Together
                // with onRefreshCity, that makes two requests under GET_MAIN_SCENIC_REQUEST per
                // fix.
                Map<String, String> map = new HashMap<String, String>();
                map.put("cityCode", cityCode);

                DataRequest.instance().request(Urls.top4Url(), NewMainActivity.this, HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST, new JingdianInfoHandler(),
                        APPUtils.getRequestParam(NewMainActivity.this, map));
                loadCityPicData(cityCode);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }


    }

    /**
     * GPS on, address lookup on so that city name and code are filled, bd09ll coordinates, and a
     * fix every 5000 ms until the client is stopped.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
    }

    /**
     * Always asks for page 1. Category filters are added only when both values are non-blank. For
     * example, categoryId "3" with categoryIndex "" adds neither.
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
        DataRequest.instance().request(Urls.getScenicareaListUrl(), this, HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST, new ScenicSearchCityHandler(),
                APPUtils.getRequestParam(this, map));
    }

    /**
     * Sets rl_top's background from the city picture, or to the bundled city drawable when the
     * bitmap is null.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @SuppressLint("NewApi")
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                rl_top.setBackgroundDrawable(new BitmapDrawable(loadedImage));
            } else {
                rl_top.setBackgroundResource(R.drawable.city);// 下载失败.载入本地图片
            }
        }
    }

    /**
     * Returns true only when the archive parses, names this app's package, and has a signature
     * array equal element by element, in order, to this app's non-empty one. Any other case,
     * including a lookup failure, returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && own.signatures.length > 0 && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing if no download was ever started.
     */
    private void exitUpdate() {
        if (updateTask != null) {
            updateTask.exit();
        }
    }

    /**
     * Each call starts a new thread and replaces updateTask, so exitUpdate reaches only the latest
     * download.
     */
    private void downloadUpdate(String path) {
        updateTask = new DownloadUpdateTask(path);
        new Thread(updateTask).start();
    }

    private final class DownloadUpdateTask implements Runnable {
        private String path;
        /**
         * Called on the download thread, so progress is passed to mHandler in a Message bundle
         * under "progress".
         */
        DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int size) {
                Message msg = new Message();
                msg.what = UPDATE_UPDATE_PROCESSING;
                msg.getData().putInt("progress", size);
                NewMainActivity.this.mHandler.sendMessage(msg);
            }
        };

        public DownloadUpdateTask(String path) {
            this.path = path;
        }

        /**
         * mUpdateDownloader is created inside run(), so calling this before then does nothing.
         */
        public void exit() {
            if (mUpdateDownloader != null) {
                mUpdateDownloader.exit();
            }
        }

        public void run() {
            try {
                mUpdateDownloader = new FileDownloader(getApplicationContext(), path, getExternalCacheDir().getAbsolutePath(), 2);
                // The UI is set up before download() starts. A forced update queues the dialog
                // message ahead of any progress messages, and the notification is built on this
                // thread.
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

    /**
     * 设置下载更新的通知
     */
    private void setUpNotificationUpdate() {
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        mUpdateNotification = new Notification(icon, tickerText, when);
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        // The handler fills in the progress views.
        mUpdateNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, "正在下载...");
        mUpdateNotification.contentView = contentView;
        mNotificationManager.notify(NOTIFY_UPDATE_ID, mUpdateNotification);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens an exit dialog and consumes the key. Staying closes the dialog;
        // leaving logs the close, clears the saved city data and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = new Date().getTime();
            mUpdatePromptDialog = UpdatePromptDialog.show(NewMainActivity.this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    status = false;
                    mUpdatePromptDialog.cancel();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    logClosed();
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

    private long preTime;

    /**
     * The update check sends an empty parameter; the reply arrives as UPDATE_CHECK.
     */
    private void checkAppUpdate() {
        DataRequest.instance().request(Urls.getAppVersionUrl(), this, HttpRequest.POST_JSON, GET_UPDATE_DATA, new UpdateHandler(),
                APPUtils.getRequestParam(this.getApplicationContext(), ""));

    }

    /**
     * Clears the saved city, coordinates and four SX slots. The Cur* values written on each fix
     * are kept.
     */
    private void clearAllData() {
        ConfigManager.instance().setCityCode(null);
        ConfigManager.instance().setLatitude(null);
        ConfigManager.instance().setLongitude(null);
        ConfigManager.instance().setCityName(null);
        ConfigManager.instance().setSX("", 1);
        ConfigManager.instance().setSX("", 2);
        ConfigManager.instance().setSX("", 3);
        ConfigManager.instance().setSX("", 4);
    }

    /**
     * Uses mCurrentPage, which is still 1 when onCreate calls this.
     */
    private void loadZixunData() {
        Map<String, String> map = new HashMap<String, String>();

        map.put("index", mCurrentPage + "");
        map.put("pageSize", pageSize + "");

        DataRequest.instance().request(Urls.getZixun(), this, HttpRequest.POST_JSON, GET_SEC_AD, new ZixunInfoHandler(), APPUtils.getRequestParam(this, map));
    }

    /**
     * eventType "1" is sent here and "2" in logClosed. Both replies come back under GET_SEC_AD
     * with a ZixunInfoHandler.
     */
    private void logOpen() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("eventType", "1");
        DataRequest.instance().request(Urls.getLogEvent(), this, HttpRequest.POST_JSON, GET_SEC_AD, new ZixunInfoHandler(), APPUtils.getRequestParam(this, map));
    }

    private void logClosed() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("eventType", "2");
        DataRequest.instance().request(Urls.getLogEvent(), this, HttpRequest.POST_JSON, GET_SEC_AD, new ZixunInfoHandler(), APPUtils.getRequestParam(this, map));
    }

    /**
     * The reply's picture URL is loaded in the code-2 branch for CityPicInfoHandler.
     */
    private void loadCityPicData(String cityCode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cityCode", cityCode);
        DataRequest.instance().request(Urls.getCityPic(), this, HttpRequest.POST_JSON, GET_SEC_AD, new CityPicInfoHandler(), APPUtils.getRequestParam(this, map));
    }

    /**
     * 判断当前是否使用移动网络。
     * 
     * @param context
     *            上下文
     * @return boolean 当前活动网络为移动网络时返回true
     */
    public static boolean is3rd(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

    }

    /**
     * False when there is no active network; otherwise it reports whether that network is
     * available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }

    /**
     * True when the active network is connected, or when the telephony network type is UMTS,
     * whatever the network's kind.
     */
    private boolean isWifiEnabled(Context context) {
        ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mgrTel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return ((mgrConn.getActiveNetworkInfo() != null
                && mgrConn.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
                || mgrTel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop here too, in case no city was resolved before the screen closed.
        mLocationClient.stop();
        // Both receivers are registered in onCreate, so these calls must stay paired with those
        // registrations.
        unregisterReceiver(mReceiver);
        unregisterReceiver(mMessageReceiver);
    }

    private MessageReceiver mReceiver;

    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A city chosen elsewhere becomes the current cityCode and reloads the top list and
            // picture. ConfigManager and the category filters are left unchanged.
            if (SearchActivity.UPDATECITY.equals(intent.getAction())) {
                String cityname = intent.getStringExtra("cityName");
                String citycode = intent.getStringExtra("cityCode");
                cityLocation.setText(cityname);
                cityCode = citycode;
                Map<String, String> map = new HashMap<String, String>();
                map.put("cityCode", cityCode);

                DataRequest.instance().request(Urls.top4Url(), NewMainActivity.this, HttpRequest.POST_JSON, GET_MAIN_SCENIC_REQUEST, new JingdianInfoHandler(),
                        APPUtils.getRequestParam(NewMainActivity.this, map));
                loadCityPicData(cityCode);
                Log.i("", citycode);
            } else if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Action the push message receiver listens for; MessageReceiver reads KEY_MESSAGE and
     * KEY_EXTRAS from it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    private MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority affects only ordered broadcasts, where it puts this receiver early.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }


}
