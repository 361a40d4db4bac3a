/*
 * Opens the net-banking, wallet and UPI-app list screens the way the cashier does. A
 * NativeActivity hosts an OrderFragment, choosing a TranOption records an intent started for a
 * result, and that intent builds the screen under test. Each test starts with the static bank and
 * wallet caches empty and order G-1 filed with the host, so lists come from the host's server
 * unless a test fills the caches first. Rows are read back from the screen's adapter, and clicks
 * go to laid-out rows. The host's next started activity and the server's orders then show what was
 * paid with.
 */
package com.renvero.yapsdk.yap.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.NBModel;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.model.TranOptionInfo;
import com.renvero.yapsdk.yap.model.Walts;
import com.renvero.yapsdk.yap.mvp.ipu.IpuClientActivity;
import com.renvero.yapsdk.yap.mvp.main.NativeActivity;
import com.renvero.yapsdk.yap.mvp.nb.NBActivity;
import com.renvero.yapsdk.yap.mvp.walts.WaltsActivity;
import com.renvero.yapsdk.yap.mvp.web.WebActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import adapter.BaseListAdapter;
import app.payment.PaymentManager;
import base.BaseSdkActivity;
import core.BankCache;
import helper.CacheRegistry;
import page.OrderFragment;
import parser.TranTypeParser;
import host.PaymentHost;

/** The bank, wallet and UPI-app screens, opened as the cashier opens them for the order's entry. */
public class ListScreensTest extends PaymentHost {
    /**
     * The order filed for every test; tests change its transaction type before choosing a screen.
     */
    private TranOdr odr;

    @Before
    public void start() {
        // These caches are static and outlive a test. Without clearing, a screen would show a
        // cached list instead of waiting for the server.
        BankCache.headers.clear();
        BankCache.models.clear();
        CacheRegistry.waltsList.clear();
        odr = new TranOdr();
        odr.setmOdrId("G-1");
        odr.setMid("M100");
        odr.setUid("u1");
        odr.setTranAmt("100");
        file(odr);
    }

    /** The cashier's choice of the way to pay: the screen it starts, created from its intent. */
    private <T extends BaseSdkActivity> T choose(TranOption option, Class<T> screen, int requestCode) {
        // A new cashier for each choice, so getNextStartedActivityForResult sees only the intent
        // this choice starts.
        NativeActivity cashier = Robolectric.buildActivity(NativeActivity.class).setup().get();
        OrderFragment page = new OrderFragment();
        page.orderId = "G-1";
        // commitNow attaches the fragment at once, so choose can start activities through the
        // cashier straight away.
        cashier.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        page.choose(option);
        ShadowActivity.IntentForResult started = shadowOf(cashier).getNextStartedActivityForResult();
        // Each option has its own request code, so this check fails at once if the option opened
        // something else.
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static String rows(BaseSdkActivity screen) {
        // The adapter is null until a list loads; the loop then adds nothing and returns an empty
        // string.
        BaseListAdapter adapter = (BaseListAdapter) screen.listView.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            HeaderListData data = adapter.list.get(i);
            // Rows whose exact class is HeaderListData are headers and print in brackets;
            // subclasses are items. For example, one header and two items give [H];a;b;.
            names.append(data.getClass() == HeaderListData.class ? "[" + data.getName() + "]" : data.getName()).append(';');
        }
        return names.toString();
    }

    private static void click(BaseSdkActivity screen, int position) {
        // RecyclerView creates row views only during measure and layout. Without them no view
        // holder exists for any position; 1080 by 1920 leaves room for every row used here.
        screen.listView.measure(0, 0);
        screen.listView.layout(0, 0, 1080, 1920);
        screen.listView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void netBankingShowsTheGroupsBanksUnderHeadersAndPaysWithTheChosenOne() throws Exception {
        odr.setTranType("fc_web");
        NBActivity nb = choose(TranOption.NB, NBActivity.class, 10004);
        assertEquals("Net banking", nb.titleView.getText().toString());
        // The list appears only after the server answers, so the test waits for the adapter to be
        // set.
        settle(() -> nb.listView.getAdapter() != null);
        // The same bank can show twice, under both headers, yet the cache holds only the two
        // distinct models.
        assertEquals("[Popular banks];SBI;[All banks];SBI;HDFC Bank;", rows(nb));
        assertEquals(2, BankCache.models.get("fc_web").size());

        // Clears earlier starts, so the check below finds only the activity this click opens.
        shadowOf(game).clearNextStartedActivities();
        // Rows 0 and 2 are headers, so position 4 is the second bank under the all-banks header.
        // The server then receives that bank's code as pay_code.
        click(nb, 4);
        settle(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("HDFC", server.orders.values().iterator().next().get("pay_code"));
        // what the page hands back asks for the order's status: pending, and the bank list closes
        PaymentManager.getCallback("G-1").onActivityResult(10005, 10002, null);
        settle(() -> !got.isEmpty());
        assertEquals(List.of("pending G-1"), got);
        assertTrue(nb.isFinishing());
    }

    @Test
    public void walletsShowTheEnabledWalletsAndPayWithTheChosenOne() throws Exception {
        // Marks the wallet option with a wallet code and a web transaction type. The server holds
        // two wallets but only one row is expected, since only enabled wallets are listed.
        odr.putExtTranType(new TranOptionInfo(TranOption.WALTS, "mobikwik"), "webtran");
        WaltsActivity walts = choose(TranOption.WALTS, WaltsActivity.class, 10003);
        settle(() -> walts.listView.getAdapter() != null);
        assertEquals("MobiKwik;", rows(walts));
        assertEquals(2, CacheRegistry.waltsList.size());

        shadowOf(game).clearNextStartedActivities();
        // The wallet list has no header, so position 0 is the first wallet.
        click(walts, 0);
        settle(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals("mobikwik", server.orders.values().iterator().next().get("pay_code"));
    }

    private static void installUpiApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Pay";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        if (label != null) {
            shadowOf(packages).installPackage(info);
        }
        // Each call adds one more resolve entry for the same intent, so a query for it returns the
        // apps in the order they were added.
        shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), resolve);
    }

    @Test
    public void upiAppsListsTheInstalledAppsUnderAHeaderAndPaysInTheChosenOne() throws Exception {
        // an app that answers upi links but whose package is gone is left out, and the others still listed
        installUpiApp("in.upi.gone", null);
        installUpiApp("in.upi.one", "UPI One");
        installUpiApp("in.upi.two", "UPI Two");
        odr.setTranType("ipu");
        IpuClientActivity ipu = choose(TranOption.IPU, IpuClientActivity.class, 10002);
        assertEquals("UPI apps", ipu.titleView.getText().toString());
        assertEquals("100", ipu.amountView.getText().toString());
        assertEquals("[INSTALLED UPI APPS];UPI One;UPI Two;", rows(ipu));

        shadowOf(game).clearNextStartedActivities();
        // Row 0 is the header, so position 2 is the second installed app.
        click(ipu, 2);
        settle(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent app = shadowOf(game).getNextStartedActivity();
        assertEquals("in.upi.two", app.getPackage());
        assertTrue(app.getDataString().startsWith("upi://pay"));
    }

    @Test
    public void listsComeFromTheCacheFirstAndShowEmptyWhenThereIsNothing() {
        // the cache before the request: the screens show it at once, without waiting for the server
        odr.setTranType("fc_web");
        NBModel bank = new NBModel("Axis Bank", "UTIB", "");
        // mEnable is set to 1 so the cached entry counts as enabled and is listed.
        bank.mEnable = 1;
        BankCache.models.put("fc_web", List.of(bank));
        Walts wallet = new Walts("Airtel", "airtel", "");
        wallet.mEnable = 1;
        CacheRegistry.waltsList.add(wallet);
        // The rows are checked with no settle, which shows they come from the filled cache and not
        // a later server answer. A cached bank list shows only the all-banks header.
        assertEquals("[All banks];Axis Bank;", rows(choose(TranOption.NB, NBActivity.class, 10004)));
        assertEquals("Airtel;", rows(choose(TranOption.WALTS, WaltsActivity.class, 10003)));

        // the transaction-type parse: a type a plugin serves gives its cache key and the server's bank group
        assertEquals("fc_web", TranTypeParser.parse("fc_web").getKey());
        assertEquals("netbanking", TranTypeParser.parse("fc_web").getPath());
        // A type no plugin serves, and null, both parse to null.
        assertNull(TranTypeParser.parse("nobody"));
        assertNull(TranTypeParser.parse(null));

        // no UPI app installed: the empty view instead of the list
        odr.setTranType("ipu");
        IpuClientActivity ipu = choose(TranOption.IPU, IpuClientActivity.class, 10002);
        // The adapter exists but is empty, and the empty view is shown in its place.
        assertEquals(0, ipu.listView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ipu.findViewById(app.payment.ViewIds.emptyView).getVisibility());

        // an order without a net-banking transaction type closes the bank list
        odr.setTranType(null);
        NBActivity nb = choose(TranOption.NB, NBActivity.class, 10004);
        // With no type the parse gives null, as shown above, and the bank screen finishes at once.
        assertTrue(nb.isFinishing());
    }
}
