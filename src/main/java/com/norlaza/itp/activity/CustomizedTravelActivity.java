/*
 * Lets the user choose a trip's origin, destination, travel type, party size, start date and
 * number of days, then asks the server to generate an itinerary and opens it. Default choices are
 * read from ConfigManager when the page is built. Origin, destination and date come back from
 * SearchActivity and CalendarActivity through onActivityResult. Type, days and party size arrive
 * as messages to mHandler from TravelWindow and TravelNumberWindow. Every choice is written back
 * into the string fields, and handleMessage refreshes the matching label. The submit step checks
 * those fields in order, saves them back to ConfigManager and sends the request; notify then
 * routes the reply through mHandler.
 */
package com.norlaza.itp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.entity.TravelNumberInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.TourlineInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.TravelNumberWindow;
import com.norlaza.itp.view.TravelWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * 定制旅游页面
 * 
 */
@SuppressLint("NewApi")
public class CustomizedTravelActivity extends BaseActivity implements
        View.OnClickListener, IRequestListener {

    private ImageButton mBackIbtn;
    private TextView mHeadTitleTv;
    private RelativeLayout mStartingLayout;
    private RelativeLayout mDestinationLayout;
    private RelativeLayout mTravelTypeLayout;
    private RelativeLayout mTravelNumberLayout;
    private RelativeLayout mTravelDateLayout;
    private RelativeLayout mTravelDaysLayout;
    private TextView mStartingTv;
    private TextView mDestinationTv;
    private TextView mTravelTypeTv;
    private TextView mTravelAdultNumberTv;
    private TextView mTravelChildNumberTv;
    private TextView mTravelDateTv;
    private TextView mTravelDaysTv;
    private Button mSubmitBtn;
    // 返回出发地码值
    private static final int RESULT_STARTING_CODE = 1;
    // 返回目的地码值
    private static final int RESULT_DESTINATION_CODE = 2;
    // 返回日期码值
    private static final int RESULT_DATE_CODE = 3;
    /**
     * Message codes read in handleMessage; they live apart from the request codes above, so
     * sharing the values 1–3 with them causes no clash.
     */
    public static final int HANDLER_SET_TRAVEL_TYPE = 1;
    public static final int HANDLER_SET_TRAVEL_DAYS = 2;
    public static final int HANDLER_SET_TRAVEL_NUMBER = 3;
    public static final int HANDLER_SET_TRAVEL_DATE = 4;
    public static final int HANDLER_SET_STARTING_CODE = 5;
    public static final int HANDLER_SET_DESTINATION_CODE = 6;
    /**
     * These two codes are posted only from notify and carry the parsed reply or the server's error
     * text.
     */
    private static final int HANDLER_CREATE_TRIP_SUCCESS = 7;
    private static final int HANDLER_CREATE_TRIP_FAIL = 8;

    // 出发地名称
    private String mStartPositionName;
    // 出发地
    private String tourlineStartpostion;
    // 目的地
    private String tourlineDestination;
    // 目的地名称
    private String mDestinationName;
    // 出发日期
    private String tourlineStartdate;
    // 旅游类型
    private String tourlineType;
    // 成人人数
    private String adultNum;
    // 儿童人数
    private String childrenNum;
    // 游玩天数
    private String visitDays;

    /**
     * Tag passed with the request and compared in notify, so that only this request's reply is
     * handled.
     */
    private static final String CREATE_TRIP_REQUEST = "cerat_trip_request";

    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initViewData and initEvent, because both of those use the view
        // fields it fills in.
        setContentView(R.layout.activity_customized_trave);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mBackIbtn = (ImageButton) this.findViewById(R.id.iv_head_back);
        mHeadTitleTv = (TextView) this.findViewById(R.id.tv_head_title);
        mStartingLayout = (RelativeLayout) this.findViewById(R.id.rl_starting);
        mDestinationLayout = (RelativeLayout) this
                .findViewById(R.id.rl_destination);
        mTravelTypeLayout = (RelativeLayout) this
                .findViewById(R.id.rl_trave_type);
        mTravelNumberLayout = (RelativeLayout) this
                .findViewById(R.id.rl_trave_number);
        mTravelDateLayout = (RelativeLayout) this
                .findViewById(R.id.rl_trave_date);
        mTravelDaysLayout = (RelativeLayout) this
                .findViewById(R.id.rl_trave_days);

        mStartingTv = (TextView) this.findViewById(R.id.tv_stating);
        mDestinationTv = (TextView) this.findViewById(R.id.tv_destination);
        mTravelTypeTv = (TextView) this.findViewById(R.id.tv_trave_type);
        mTravelAdultNumberTv = (TextView) this
                .findViewById(R.id.tv_trave_adult_number);
        mTravelChildNumberTv = (TextView) this
                .findViewById(R.id.tv_trave_child_number);
        mTravelDateTv = (TextView) this.findViewById(R.id.tv_trave_date);
        mTravelDaysTv = (TextView) this.findViewById(R.id.tv_trave_days);
        mSubmitBtn = (Button) this.findViewById(R.id.btn_submit);

    }

    @Override
    protected void initViewData() {
        // 设置标题
        mHeadTitleTv.setText(this.getString(R.string.custom_trave_title));

        // Every choice starts from the values ConfigManager holds, which the submit step saved on
        // an earlier visit, so a returning user sees the last trip's settings.
        mStartPositionName = ConfigManager.instance().getCityName();
        tourlineStartpostion = ConfigManager.instance().getCityCode();
        mStartingTv.setText(mStartPositionName);

        adultNum = ConfigManager.instance().getAdultNum();
        childrenNum = ConfigManager.instance().getChildrenNum();

        tourlineDestination = ConfigManager.instance().getDestinationCode();
        mDestinationName = ConfigManager.instance().getDestinationName();

        tourlineStartdate = ConfigManager.instance().getStartdate();
        visitDays = ConfigManager.instance().getVisitDays();
        tourlineType = ConfigManager.instance().getTourlineType();

        // The type label shows the entry of arr_trave_type that tourlineType (1-based) names; a pick
        // from the wheel replaces it.
        String[] travelType = getResources()
                .getStringArray(R.array.arr_trave_type);
        mTravelTypeTv.setText(travelType[Integer.parseInt(tourlineType) - 1]);

        // Party size is shown as two labels, adults and children, and both are kept as strings.
        mTravelAdultNumberTv.setText("成人：" + adultNum);
        mTravelChildNumberTv.setText("儿童：" + childrenNum);

        mTravelDaysTv.setText(visitDays);
        mTravelDateTv.setText(tourlineStartdate);
        mDestinationTv.setText(mDestinationName);
    }

    @Override
    protected void initEvent() {
        mBackIbtn.setOnClickListener(this);
        mStartingLayout.setOnClickListener(this);
        mDestinationLayout.setOnClickListener(this);
        mTravelTypeLayout.setOnClickListener(this);
        mTravelNumberLayout.setOnClickListener(this);
        mTravelDateLayout.setOnClickListener(this);
        mTravelDaysLayout.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 返回
        if (v == mBackIbtn) {
            finish();
        }
        // 出发地
        else if (v == mStartingLayout) {
            // Origin and destination open the same SearchActivity; only the request code tells
            // onActivityResult which field the returned city fills.
            Intent intent = new Intent(this, SearchActivity.class);
            startActivityForResult(intent, RESULT_STARTING_CODE);
        }
        // 目的地
        else if (v == mDestinationLayout) {
            Intent intent = new Intent(this, SearchActivity.class);
            startActivityForResult(intent, RESULT_DESTINATION_CODE);
        }
        // 旅游类型
        else if (v == mTravelTypeLayout) {
            // The type string tells TravelWindow which wheel to show, and the pick comes back to
            // mHandler as HANDLER_SET_TRAVEL_TYPE or HANDLER_SET_TRAVEL_DAYS.
            showWheelView("traveType");
        }
        // 游玩天数
        else if (v == mTravelDaysLayout) {
            showWheelView("traveDays");
        }
        // 旅游人数
        else if (v == mTravelNumberLayout) {
            // The window gets mHandler so it can post a TravelNumberInfo under
            // HANDLER_SET_TRAVEL_NUMBER.
            TravelNumberWindow mTravelNumberWindow = new TravelNumberWindow();
            mTravelNumberWindow.show(this, mHandler);
        }
        // 出发时间
        else if (v == mTravelDateLayout) {
            Intent intent = new Intent(this, CalendarActivity.class);
            // The caller's name is passed so CalendarActivity knows which page opened it; the
            // picked date comes back as the "date" extra.
            intent.putExtra("activityName", "CustomizedTravelActivity");
            startActivityForResult(intent, RESULT_DATE_CODE);
        }
        // 提交
        else if (v == mSubmitBtn) {
            // Today's date in yyyy-MM-dd form, the same form as tourlineStartdate, is needed for
            // the date check below.
            String mCurrentTime = StringUtils.getCurrentTime("yyyy-MM-dd");

            // The checks run in order and stop at the first failure, so the user only ever sees
            // one message per tap.
            if (StringUtils.stringIsEmpty(tourlineStartpostion)) {
                ToastUtil.show(CustomizedTravelActivity.this, "请选择出发地！");
            } else if (StringUtils.stringIsEmpty(tourlineDestination)) {
                ToastUtil.show(CustomizedTravelActivity.this, "请选择目的地！");
            } else if (StringUtils.stringIsEmpty(tourlineStartdate)) {
                ToastUtil.show(CustomizedTravelActivity.this, "请选择出发日期！");
            } else if (StringUtils.compareDate(mCurrentTime, tourlineStartdate) == 1) {
                ToastUtil.show(CustomizedTravelActivity.this, "出发日期不能小于当前时间！");
            } else if (StringUtils.stringIsEmpty(tourlineType)) {
                ToastUtil.show(CustomizedTravelActivity.this, "请选择旅游类型！");
            } else if ("0".equals(adultNum) && "0".equals(childrenNum)) {
                ToastUtil.show(CustomizedTravelActivity.this, "请选择正确的旅游人数！");
            } else if (StringUtils.stringIsEmpty(visitDays)) {
                ToastUtil.show(CustomizedTravelActivity.this, "请选择旅游天数！");
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("tourlineStartpostion", tourlineStartpostion);
                map.put("tourlineDestination", tourlineDestination);
                map.put("tourlineStartdate", tourlineStartdate);
                map.put("tourlineType", tourlineType);
                map.put("adultNum", adultNum);
                map.put("childrenNum", childrenNum);
                map.put("visitDays", visitDays);
                // cityCode is read from ConfigManager here, not from the chosen origin, while
                // cityName is the chosen destination's name.
                map.put("cityCode", ConfigManager.instance().getCityCode());
                map.put("cityName", mDestinationName);

                // 保存旅游人数
                ConfigManager.instance().setAdultNum(adultNum);
                // The selections are saved before the request is sent, so they are kept even if
                // the request fails.
                ConfigManager.instance().setChildrenNum(childrenNum);
                ConfigManager.instance()
                        .setDestinationCode(tourlineDestination);
                ConfigManager.instance().setDestinationName(mDestinationName);
                ConfigManager.instance().setStartdate(tourlineStartdate);
                ConfigManager.instance().setTourlineType(tourlineType);
                ConfigManager.instance().setVisitDays(visitDays);

                // A user with no customer id falls back to the device id, so anonymous requests
                // still carry an identifier.
                String customerId = ConfigManager.instance().getCustomerId();
                if (StringUtils.stringIsEmpty(customerId)) {
                    customerId = APPUtils.getDeviceId(this);
                }
                map.put("customerId", customerId);

                // The dialog stays up until notify calls hideProgressDialog.
                showProgressDialog("智能生成行程...");
                String json = APPUtils.getRequestParam(this, map);
                // TourlineInfoHandler parses the reply; the parsed handler is what notify receives
                // as obj on success.
                DataRequest.instance().request(Urls.getGenerationTourLineUrl(),
                        this, HttpRequest.POST_JSON, CREATE_TRIP_REQUEST,
                        new TourlineInfoHandler(), json);
            }

        }
    }

    /**
     * 显示滚轮控件
     */
    private void showWheelView(String type) {
        // A new window is built on every tap; it reports the choice only through mHandler.
        TravelWindow mTravelWindow = new TravelWindow();
        mTravelWindow.show(this, mHandler, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no Intent, and the method stops here, so the old choice is
        // kept.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 取消出发地弹框
            if (requestCode == RESULT_STARTING_CODE) {
                if (data != null) {

                    // The code and display name are stored at once, but the label is only updated
                    // when mHandler handles HANDLER_SET_STARTING_CODE.
                    tourlineStartpostion = data.getStringExtra("cityCode");
                    mStartPositionName = data.getStringExtra("cityName");

                    // 设置出发地
                    mHandler.sendEmptyMessage(HANDLER_SET_STARTING_CODE);
                }
            }
            // 取消目的地弹框
            else if (requestCode == RESULT_DESTINATION_CODE) {
                if (data != null) {

                    tourlineDestination = data.getStringExtra("cityCode");
                    mDestinationName = data.getStringExtra("cityName");

                    // 设置目的地
                    mHandler.sendEmptyMessage(HANDLER_SET_DESTINATION_CODE);
                }
            }
            // 日期
            else if (requestCode == RESULT_DATE_CODE) {

                String mCurrentTime = StringUtils
                        .getCurrentTime("yyyy-MM-dd");
                // A date earlier than today is not stored; the toast is shown and
                // tourlineStartdate keeps its old value.
                String date = data.getStringExtra("date");
                // 判断是否小于当前时间
                if (StringUtils.compareDate(mCurrentTime, date) != 1) {
                    Message m = mHandler.obtainMessage(HANDLER_SET_TRAVEL_DATE,
                            date);
                    mHandler.sendMessage(m);
                } else {
                    ToastUtil.show(CustomizedTravelActivity.this, "不能小于当前时间");
                }
            }
        }
    }

    /**
     * The Handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and can safely touch the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            // 旅游类型
            case HANDLER_SET_TRAVEL_TYPE:

                // msg.obj is a 1-based type number as a string. That string is stored, and the
                // label is taken from the array at that number minus one; for example, "2" shows
                // arr_trave_type[1].
                tourlineType = msg.obj.toString();

                String[] travelType = getResources().getStringArray(
                        R.array.arr_trave_type);
                mTravelTypeTv.setText(travelType[Integer.parseInt(msg.obj
                        .toString()) - 1]);
                break;
            // 游玩天数
            case HANDLER_SET_TRAVEL_DAYS:

                visitDays = msg.obj.toString();
                mTravelDaysTv.setText(visitDays);
                break;
            // 旅游人数
            case HANDLER_SET_TRAVEL_NUMBER:
                // msg.obj must be a TravelNumberInfo, and both counts are replaced together.
                TravelNumberInfo mTravelNumberInfo = (TravelNumberInfo) msg.obj;
                adultNum = mTravelNumberInfo.getAdultNumber();
                childrenNum = mTravelNumberInfo.getChildNumber();

                mTravelAdultNumberTv.setText("成人：" + adultNum);
                mTravelChildNumberTv.setText("儿童：" + childrenNum);
                break;
            // 旅游日期
            case HANDLER_SET_TRAVEL_DATE:
                tourlineStartdate = msg.obj.toString();
                mTravelDateTv.setText(tourlineStartdate);
                break;
            // 出发地码值
            case HANDLER_SET_STARTING_CODE:
                mStartingTv.setText(mStartPositionName);
                break;
            // 目的地码值
            case HANDLER_SET_DESTINATION_CODE:
                mDestinationTv.setText(mDestinationName);

                break;
            case HANDLER_CREATE_TRIP_SUCCESS:
                TourlineInfoHandler mTourlineInfoHandler = (TourlineInfoHandler) msg.obj;
                // The trip page opens only when a tourline was parsed; a success code with no
                // tourline does nothing.
                if (mTourlineInfoHandler.getTourlineInfo() != null) {
                    Intent intent = new Intent(CustomizedTravelActivity.this,
                            TripDetailActivity.class);
                    intent.putExtra("tourlineId", mTourlineInfoHandler
                            .getTourlineInfo().getTourlineId());
                    startActivity(intent);
                }
                break;
            case HANDLER_CREATE_TRIP_FAIL:
                ToastUtil.show(CustomizedTravelActivity.this, msg.obj
                        .toString());
                break;
            }
        }

    };

    @Override
    public void notify(String action, String resultCode, String resultMsg,
            Object obj) {
        // The dialog is hidden for any reply, before the action is checked.
        hideProgressDialog();
        if (CREATE_TRIP_REQUEST.equals(action)) {
            // "000000" is the only result code treated as success; any other code shows resultMsg
            // as a toast.
            if ("000000".equals(resultCode)) {

                mHandler.sendMessage(mHandler.obtainMessage(
                        HANDLER_CREATE_TRIP_SUCCESS, obj));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(
                        HANDLER_CREATE_TRIP_FAIL, resultMsg));
            }
        }
    }
}
