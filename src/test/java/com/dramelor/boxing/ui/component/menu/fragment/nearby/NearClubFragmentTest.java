/*
 * Robolectric tests that drive MenuActivity's Nearby tab and the club screens against the
 * LiveServer rule. Each test fakes the device's last known network location, then opens the tab's
 * page by tapping its title. It waits with live.await until the server's answers reach the adapter
 * or the views, and then checks the club order, the distance texts, paging, the club page, calls
 * and the map. The static helpers locateAt, openNearbyPage, row, text and forgetLocation are
 * shared with NearPersonFragmentTest. The app keeps the location in static state, so close()
 * clears it after every test. The map test draws natively so it can read marker pixels.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dramelor.boxing.AppDef;
import com.dramelor.boxing.LiveServer;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.ClubModel;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.component.menu.MenuActivity;
import com.dramelor.boxing.ui.widghts.banner.BannerView;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby clubs: the Nearby tab's club list, nearest to the device first and paged on; a
 * club's page with its photos, call button and navigation; the club map.
 */
@RunWith(RobolectricTestRunner.class)
public class NearClubFragmentTest {

    /**
     * A fresh server for each test; the tests use await(description, condition) on it to wait
     * until that condition holds.
     */
    @Rule
    public final LiveServer live = new LiveServer();

    /**
     * Only the first test builds the menu, so this stays null in the other two tests.
     */
    private ActivityController<MenuActivity> controller;

    @After
    public void close() throws Exception {
        // Null in the tests that build only the club screens, so the check keeps close() from
        // throwing there.
        if (controller != null) {
            controller.destroy();
        }
        // Runs even when no menu was built, because the map test also located the device.
        forgetLocation();
    }

    /**
     * Drops the location a test gave the app: the app holds the last fix for the life of the process,
     * in AppDef (the Appointment tab's boxer list filters and sorts by it) and in BaiDuMapManager's
     * instance, so later tests would start where this one located the device.
     */
    static void forgetLocation() throws Exception {
        AppDef.userLocationVO = null;
        // The singleton field is private, so it is reached by reflection; set(null, null) works
        // because the field is static.
        Field instance = BaiDuMapManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The device's location, as the network provider last knew it, with the app allowed to read it. */
    static void locateAt(double latitude, double longitude) {
        // Without these grants the app's permission checks fail and it never reads the fix set
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider gets a last known location; every other provider keeps none.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** MenuActivity on its Nearby tab, showing its page at the given position (by a tap on its title). */
    static <T extends Fragment> T openNearbyPage(ActivityController<MenuActivity> controller, int page, Class<T> type) {
        MenuActivity menu = controller.get();
        // radio_discover is the menu button that shows the Nearby tab.
        menu.findViewById(R.id.radio_discover).performClick();
        // Lets the tab's fragment transaction run, so the fragment manager lists NearbyFragment
        // before the search below.
        ShadowLooper.idleMainLooper();
        Fragment nearby = null;
        // Keeps the last NearbyFragment found; if there is none, nearby stays null and the next
        // line throws a NullPointerException.
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyFragment) {
                nearby = fragment;
            }
        }
        // The flip_view's first child holds the page titles in page order, so the page index picks
        // the title to tap.
        ViewGroup titles = (ViewGroup) ((ViewGroup) nearby.getView().findViewById(R.id.flip_view)).getChildAt(0);
        titles.getChildAt(page).performClick();
        // Lets the page's child fragment attach and create its view before the child fragment
        // manager is searched.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : nearby.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so
        // the list scrolls there and layout runs first.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<ClubModel> clubs(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Gives an empty list before the adapter is set, so await conditions can call this from
        // the start without throwing; the cast assumes the list's adapter is an RcyCommonAdapter.
        return adapter == null ? Collections.<ClubModel>emptyList() : ((RcyCommonAdapter<ClubModel>) adapter).getmDatas();
    }

    @Test
    public void clubsNearestFirstPageOnAndOpenTheirPageToCallAndNavigate() {
        // An empty uid means nobody is logged in; NearPersonFragmentTest shows such a tap leading
        // to login.
        UserInfo.getInstance().setUid("");
        // The expected club order and the distance texts below all follow from these coordinates
        // and the server's club data.
        locateAt(31.2360, 121.4870);
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        final RecyclerView list = openNearbyPage(controller, 0, NearClubFragment.class).getView().findViewById(R.id.recycler);
        // The first page holds ten clubs; after the scroll to the end below, the next page adds
        // two, for twelve in all.
        live.await("the nearest clubs", () -> clubs(list).size() == 10);

        assertEquals("外滩拳击俱乐部", clubs(list).get(0).getClubName());
        assertEquals("浦东冠军拳馆", clubs(list).get(1).getClubName());
        assertEquals("外滩拳击俱乐部", text(row(list, 0), R.id.tv_club_name));
        // The row shows distance and city: under a kilometre in metres (535m), otherwise in
        // kilometres with one decimal (1.8km).
        assertEquals("535m | 上海", text(row(list, 0), R.id.tv_sub));
        assertEquals("1.8km | 上海", text(row(list, 1), R.id.tv_sub));
        // 100000 px is far past the end of any list, so the list reaches its last row and asks for
        // the next page.
        list.scrollBy(0, 100000);
        live.await("the second page", () -> clubs(list).size() == 12);
        assertEquals("冠军之路拳击馆", clubs(list).get(11).getClubName());

        row(list, 0).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the club screen from the very intent the row tap started, so it gets the same
        // extras.
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
        live.await("the club's page", () -> text(club.getWindow().getDecorView(), R.id.tv_club_name).length() > 0);
        View page = club.getWindow().getDecorView();
        assertEquals("外滩拳击俱乐部", club.customNavBar.titleView.getText().toString());
        // The club page joins distance and city with no spaces, unlike the list row's " | ".
        assertEquals("535m|上海", text(page, R.id.tv_sub));
        assertEquals("  上海市黄浦区中山东一路20号", text(page, R.id.tv_address));
        assertEquals("  营业时间: 10:00-22:00", text(page, R.id.tv_work_time));
        assertEquals("江景拳馆，私教与团课均可预约。", text(page, R.id.tv_description));

        // three photos: the counter follows the pages, a photo opens the preview on itself
        assertEquals("1/3", text(page, R.id.banner_totoal_page));
        // The BannerView's first child is the ViewPager that holds the photos.
        ViewPager photos = (ViewPager) ((BannerView) club.findViewById(R.id.banner_view)).getChildAt(0);
        // false moves the page at once without animation; the idle lets the page listener update
        // the counter to 2/3.
        photos.setCurrentItem(photos.getCurrentItem() + 1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", text(page, R.id.banner_totoal_page));
        // The page on screen is the child whose left edge equals the pager's scroll offset; only
        // that page's image is tapped.
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).getLeft() == photos.getScrollX()) {
                photos.getChildAt(i).findViewById(R.id.ad_item_iv).performClick();
            }
        }
        // next() skips any permission request the tap may have started.
        Intent preview = next(club);
        assertEquals(MImagePreviewDelActivity.class.getName(), preview.getComponent().getClassName());
        // Position 1 is the second photo, the one shown after advancing from the first.
        assertEquals(1, preview.getIntExtra("selected_image_position", -1));
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> items = (ArrayList<ImageItem>) preview.getSerializableExtra(MImagePreviewDelActivity.EXTRA_IMAGE_ITEMS);
        assertEquals(3, items.size());
        // The path doubles as the failure message, so a mismatch shows the path the screen
        // actually sent.
        assertTrue(items.get(1).path, items.get(1).path.endsWith("/files/placeholder-grey.png"));

        // the call button's number places a call; the address opens a map app at the club
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        // The second test shows that a call is refused without these permissions and with no SIM,
        // so both are set up before the tap.
        shadowOf((TelephonyManager) club.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        club.findViewById(R.id.im_phone).performClick();
        // The phone tap opens a popup that offers the club's number as a button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("021-63230020", text(popup.getContentView(), R.id.btn_phone_call));
        popup.getContentView().findViewById(R.id.btn_phone_call).performClick();
        Intent call = next(club);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-63230020", call.getData().toString());

        // Runs work still queued from the call before the address is tapped.
        ShadowLooper.idleMainLooper();
        club.findViewById(R.id.tv_address).performClick();
        Intent map = next(club);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo URI carries the club's coordinates, not the user's, followed by a query.
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("geo:31.2397,121.4906?q="));
    }

    /** The next activity the screen started, past the permission requests. */
    private static Intent next(android.app.Activity activity) {
        // Drains the queue of started activities until it reaches one that is not a permission
        // request; gives null when the queue runs out.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    @Test
    public void aCallNeedsThePermissionAndASimAndAClubThatIsThere() {
        // The screen is built directly with club id 3 and a distance extra, with no list tap
        // first.
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ClubDetailActivity.class).putExtra("clubId", "3").putExtra("distance", "2.0km")).setup().get();
        // Waits until the server's answer has filled in this club's name.
        live.await("the club's page", () -> "冠军之路拳击馆".equals(text(club.getWindow().getDecorView(), R.id.tv_club_name)));
        club.findViewById(R.id.im_phone).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View number = popup.getContentView().findViewById(R.id.btn_phone_call);

        // without the permission the tap places no call
        shadowOf(club).clearNextStartedActivities();
        number.performClick();
        assertNull(shadowOf(club).getNextStartedActivity());
        // A refused tap leaves the number's popup open.
        assertTrue(popup.isShowing());

        // allowed but without a SIM card: told so, and the number closes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        // Permissions are granted now but the SIM is absent, so the refusal below comes from the
        // SIM check alone.
        shadowOf((TelephonyManager) club.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(club).clearNextStartedActivities();
        number.performClick();
        assertEquals("没有SIM卡", ShadowToast.getTextOfLatestToast());
        // With no SIM the popup closes after the toast, and still no call starts.
        assertFalse(popup.isShowing());
        assertNull(shadowOf(club).getNextStartedActivity());

        // a club that is gone is refused with the server's words, one without an id at once
        ActivityController<ClubDetailActivity> gone = Robolectric.buildActivity(ClubDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ClubDetailActivity.class).putExtra("clubId", "99")).setup();
        live.await("the refusal", () -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The name stays empty because no club data ever arrived.
        assertEquals("", text(gone.get().getWindow().getDecorView(), R.id.tv_club_name));
        // With no intent there is no club id, so the screen refuses at once; the toast is checked
        // without waiting and the screen is finishing.
        ActivityController<ClubDetailActivity> none = Robolectric.buildActivity(ClubDetailActivity.class).setup();
        assertEquals("拳馆id错误", ShadowToast.getTextOfLatestToast());
        assertTrue(none.get().isFinishing());
    }

    /** The map shows the club's marker at its centre and the user's marker, and recentres on the user. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void theMapShowsTheClubAndTheUserAndRecentresOnTheUser() {
        // the user was located in Shanghai before, far from the Beijing club
        locateAt(31.2330, 121.4800);
        // Asks the manager for the location, so it holds the Shanghai fix before the map opens.
        BaiDuMapManager.getInstance().getLocationMessage(null);
        // Exact double equality holds because the manager reads back the very value that locateAt
        // set.
        live.await("the location", () -> BaiDuMapManager.getInstance().getLat() == 31.2330);
        ClubMapActivity map = Robolectric.buildActivity(ClubMapActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ClubMapActivity.class).putExtra("location", new LatLng(39.8822, 116.4107))).setup().get();
        View mapView = map.findViewById(R.id.map);
        assertEquals("地图", text(map.getWindow().getDecorView(), R.id.tv_center));
        // Before any tap, the map is centred on the club, so the club's marker sits at the centre.
        assertEquals(CLUB_MARKER, pixelAboveCentre(mapView));

        map.findViewById(R.id.tv_mylocation).performClick();
        // After the tap, the centre holds the user's marker, so the map has moved to the Shanghai
        // fix.
        assertEquals(USER_MARKER, pixelAboveCentre(mapView));
    }

    /** The colours of the placeholder art of the club's marker (icon_gcoding) and the user's (common_icon_fixed_point). */
    private static final int CLUB_MARKER = 0xFF51CC85;
    /**
     * The two colours differ only in their last byte, which is enough since a single pixel is
     * compared.
     */
    private static final int USER_MARKER = 0xFF51CC8B;

    /** A marker's point is the bottom centre of its image: the pixel a little above the map's centre. */
    private static int pixelAboveCentre(View view) {
        // The test's qualifiers fix the screen size and density, so the view's size, and the pixel
        // sampled, are the same on every run.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A marker's bottom centre sits on the map's centre, so 10 px above the centre falls
        // inside the marker's image.
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2 - 10);
    }
}
