/*
 * Tests TripDetailActivity on trips that TripsFixture generates through the stub backend. It
 * covers the header, the day list with its nested stop lists, and the hand-offs to a stop's
 * details and to the route map. It also covers the share dialog and the login offer shown when no
 * customer id is set. Trips load asynchronously, so each test waits on the day list's count before
 * reading rows. Expected stops are read from the fixture's copy of the trip.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.norlaza.itp.activity.LoginActivity;
import com.norlaza.itp.activity.ScenicDetailsActivity;
import com.norlaza.itp.activity.SeeRouteActivity;
import com.norlaza.itp.activity.TripDetailActivity;
import com.norlaza.itp.utils.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 行程详情: days and stops of a generated trip, a stop, the route map, sharing, the login offer, an unknown trip. */
@RunWith(RobolectricTestRunner.class)
public class TripsDetailTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * The detail screen gets only the tourlineId extra; an id the backend does not know is
     * answered with a toast.
     */
    private static TripDetailActivity open(String tourlineId) {
        Intent intent = new Intent().putExtra("tourlineId", tourlineId);
        return Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsDaysAndStopsOpensAStopTheMapAndShares() throws Exception {
        ConfigManager.instance().setCustomerId("13900000011");
        // A 2-day trip for this customer; its days are read back from the fixture to know the
        // expected stops.
        String id = TripsFixture.generate("13900000011", 2, "2030-05-01");
        JSONArray days = TripsFixture.detail(id).getJSONObject("ai").getJSONArray("tourDayList");
        JSONObject firstStop = days.getJSONObject(0).getJSONArray("tourScenicAreaList").getJSONObject(0);

        final TripDetailActivity a = open(id);
        final ListView list = (ListView) a.findViewById(R.id.lv_trip);
        // The adapter has one row per day, so a count of 2 means the trip has loaded.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("厦门2日游", ((TextView) a.findViewById(R.id.tv_tripName)).getText().toString());
        // The date line holds the day count, a separator, and then the start date followed by 出发.
        assertEquals("2 天| 2030-05-01出发", ((TextView) a.findViewById(R.id.tv_tripDate)).getText().toString());
        assertEquals("13900000011出品", ((TextView) a.findViewById(R.id.tv_userAccout)).getText().toString());

        // first day, its stops, and a tap on the first stop
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The first row is labelled with the day's ordinal and the day's city.
        assertEquals("第一天:厦门", ((TextView) row.findViewById(R.id.tv_dayName)).getText().toString());
        // Each day row holds its own ListView of stops, checked against the fixture's count.
        ListView stops = (ListView) row.findViewById(R.id.lv_view);
        assertEquals(days.getJSONObject(0).getJSONArray("tourScenicAreaList").length(), stops.getAdapter().getCount());
        android.view.View stopRow = stops.getAdapter().getView(0, null, stops);
        assertEquals(firstStop.getString("scenicareaName"),
                ((TextView) stopRow.findViewById(R.id.tv_viewName)).getText().toString());
        // Tapping a stop opens ScenicDetailsActivity with that stop's scenicareaId.
        stops.performItemClick(stopRow, 0, 0);
        Intent scenic = shadowOf(a).getNextStartedActivity();
        assertEquals(ScenicDetailsActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals(firstStop.getString("scenicareaId"), scenic.getStringExtra("scenicareaId"));

        // the map: one marker per stop, in visit order
        a.findViewById(R.id.iv_location).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(SeeRouteActivity.class.getName(), route.getComponent().getClassName());
        SeeRouteActivity map = Robolectric.buildActivity(SeeRouteActivity.class, route).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The expected marker count is the sum of the stops over all days.
        int count = 0;
        for (int d = 0; d < days.length(); d++) {
            count += days.getJSONObject(d).getJSONArray("tourScenicAreaList").length();
        }
        assertEquals(count, baiduMap.getOverlays().size());
        // The first overlay must sit at the first stop's latitude and longitude, parsed from the
        // fixture's strings, to within 1e-9.
        MarkerOptions first = (MarkerOptions) baiduMap.getOverlays().get(0);
        assertEquals(Double.parseDouble(firstStop.getString("scenicareaLat")), first.getPosition().latitude, 1e-9);
        assertEquals(Double.parseDouble(firstStop.getString("scenicareaLon")), first.getPosition().longitude, 1e-9);

        // share to a WeChat friend: the stand-in grants nothing
        a.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_wechat_friend).performClick();
        // The share result arrives later as a toast, so the test waits for one.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
    }

    /** The login offers shown so far. */
    private static List<Dialog> loginOffers() {
        List<Dialog> out = new ArrayList<Dialog>();
        // getShownDialogs returns every dialog shown so far in the test, so the count grows with
        // each offer, and the content text separates offers from other dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = (TextView) d.findViewById(R.id.tv_dialogContent);
            if (content != null && "是否登录并保存该行程？".equals(content.getText().toString())) {
                out.add(d);
            }
        }
        return out;
    }

    @Test
    public void loggedOutItOffersLoginAndAnUnknownTripIsRefused() throws Exception {
        ConfigManager.instance().setCustomerId("");
        // An empty customer id means logged out; the trip is generated for another owner and has
        // no start date.
        String id = TripsFixture.generate("device-trips-1", 1, "");
        TripDetailActivity a = open(id);
        List<Dialog> offers = loginOffers();
        // The offer shows during setup, before the trip has loaded.
        assertEquals(1, offers.size());
        final ListView list = (ListView) a.findViewById(R.id.lv_trip);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Confirming the offer opens LoginActivity with bsType 1.
        offers.get(0).findViewById(R.id.btn_confirm).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("bsType"));
        // adjusting needs a login too
        a.findViewById(R.id.ll_adjustment).performClick();
        // While logged out, adjusting shows a second offer and starts nothing.
        assertEquals(2, loginOffers().size());
        assertNull(shadowOf(a).peekNextStartedActivity());

        ConfigManager.instance().setCustomerId("13900000012");
        // Once logged in again, an unknown id gives a toast and an empty day list.
        final TripDetailActivity unknown = open("no-such-trip");
        TestSupport.waitFor(() -> "该行程不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) unknown.findViewById(R.id.lv_trip)).getAdapter().getCount());
    }
}
