/*
 * Drives the voucher screens. The carousel adapter opens VoucherDetailActivity at a chosen
 * voucher, the detail page's two-field form redeems the voucher through StandInServer and opens
 * VoucherSentActivity, and the page shows countdown and stock figures. The helpers work in a fixed
 * order: open the detail activity at an index, find a page fragment by the voucher id in its
 * arguments, then fill and submit its form. Redeem tests poll with StandInServer.await until a
 * result shows, because the answer does not arrive within the click. Countdown tests move time
 * forward with the paused main looper.
 */
package com.velnono.app.hotel.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.StandInServer;
import com.velnono.core.adapter.VouchersPagerAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Voucher;
import com.velnono.core.network.VoucherRedeemResponse;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    private static VoucherDetailActivity detail(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherDetailActivity.class)
                .putExtra(VoucherDetailActivity.PARAM_OFFER, index);
        VoucherDetailActivity activity = Robolectric.buildActivity(VoucherDetailActivity.class, intent).setup().get();
        // Idling the main looper runs posted work, so the pager's fragments exist before page()
        // searches them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(VoucherDetailActivity activity, String voucherId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched on the id of the Voucher stored under PARAM_SPECIAL_OFFER, so the
            // lookup works whatever order the fragment manager lists them in.
            if (((Voucher) fragment.getArguments().getSerializable("PARAM_SPECIAL_OFFER")).getId().equals(voucherId)) {
                return fragment.getView();
            }
        }
        // When no page has the id, the test fails with that id as its message.
        throw new AssertionError(voucherId);
    }

    /**
     * The form's first child takes the name and the second takes the email. Redeem is clicked only
     * after both are set, so validation sees both values.
     */
    private static void fill(View page, String name, String email) {
        ViewGroup form = page.findViewById(R.id.formLayout);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(email);
        page.findViewById(R.id.button_redeem).performClick();
    }

    @Test
    public void carouselTapOpensTheDetailAtThatVoucher() {
        // A bare Activity hosts the adapter so that the intent started by the item click can be
        // read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VouchersPagerAdapter adapter = new VouchersPagerAdapter(host, "Offers", DataManager.getInstance().getVouchers());
        // A FrameLayout serves as the parent for inflation. Position 5 holds the dinner voucher in
        // the vouchers DataManager provides.
        View item = adapter.getView(5, null, new FrameLayout(host));
        assertEquals("Dinner offer", ((TextView) item.findViewById(R.id.text_title)).getText().toString());
        item.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VoucherDetailActivity.class.getName(), next.getComponent().getClassName());

        VoucherDetailActivity activity = Robolectric.buildActivity(VoucherDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The voucher chosen at carousel position 5 appears as pager page 1, so the carousel
        // position is not passed through unchanged.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // The detail page shows a different title from the carousel item, so the page is found by
        // voucher id, not by title.
        assertEquals("A glass of champagne", ((TextView) page(activity, "voucher-dinner").findViewById(R.id.text_title)).getText().toString());

        // No vouchers: a pager over them has no pages.
        ViewPager empty = new ViewPager(host);
        host.setContentView(empty);
        empty.setAdapter(new VouchersPagerAdapter(host, "Offers", new ArrayList<Voucher>()));
        // Measuring runs the pager's page population, which would add one child view per page, so
        // zero children means zero pages.
        empty.measure(0, 0);
        assertEquals(0, empty.getChildCount());
    }

    @Test
    public void redeemOpensSentScreenThenSecondRedeemIsRefused() throws Exception {
        // Obtained before the detail screen opens, because the redeem requests below depend on it.
        StandInServer.get();
        VoucherDetailActivity activity = detail(0);
        View page = page(activity, "voucher-spa");
        // Each run uses a fresh address so the first redeem is not refused as a repeat; a repeat
        // is refused, as the second submit below shows.
        final String email = "guest" + System.nanoTime() + "@guest.example";
        fill(page, "Ann", email);
        final Intent[] sent = new Intent[1];
        // Polls until the activity has started something. The one-slot array lets the lambda hand
        // back the intent, because a lambda can capture only effectively final locals.
        StandInServer.await(() -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(VoucherSentActivity.class.getName(), sent[0].getComponent().getClassName());
        // The sent screen receives the server's reply as a serializable VoucherRedeemResponse that
        // carries the email typed into the form.
        assertEquals(email, ((VoucherRedeemResponse) sent[0].getSerializableExtra(VoucherSentActivity.PARAM_VOUCHER)).getEmail());
        VoucherSentActivity sentActivity = Robolectric.buildActivity(VoucherSentActivity.class, sent[0]).setup().get();
        assertEquals(email, ((TextView) sentActivity.findViewById(R.id.text_mail)).getText().toString());

        // The same name and email are sent again. The refusal comes back as a toast, and no sent
        // screen is started.
        fill(page, "Ann", email);
        StandInServer.await(() -> "You already have this voucher.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An answer that comes after the page has gone shows nothing.
        fill(page, "Ann", email);
        VoucherDetailFragment fragment = null;
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            // The fragment is picked by the identity of its view with the page used throughout
            // this test.
            if (shown.getView() == page) fragment = (VoucherDetailFragment) shown;
        }
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.success((VoucherRedeemResponse) sent[0].getSerializableExtra(VoucherSentActivity.PARAM_VOUCHER), null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyOrBadFieldIsMarkedAndNothingSent() throws Exception {
        StandInServer.get();
        VoucherDetailActivity activity = detail(0);
        View page = page(activity, "voucher-spa");
        // An empty name and the address "ann@guest" are both rejected, so both fields get the
        // error border.
        fill(page, "", "ann@guest");
        ViewGroup form = page.findViewById(R.id.formLayout);
        for (int i = 0; i < 2; i++) {
            // The resource id the background was created from shows which drawable validation set
            // on each field.
            assertEquals(R.drawable.error_edit_text_border, shadowOf(form.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        // The sleep and idle give any request that had been sent time to come back. This way the
        // null checks mean nothing was sent, rather than that no answer has arrived yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a voucher from JSON with countdown on, an end date millisLeft from now, and the given
     * stock and used counts. It adds the voucher's detail fragment over the activity content and
     * returns the time and stock text views, in that order.
     */
    private static TextView[] countdown(VoucherDetailActivity activity, long millisLeft, int stock, int used) {
        // The format is pinned to the US locale and UTC so that the literal Z suffix matches the
        // time written.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Voucher voucher = new Voucher((JSONObject) JSONValue.parse("{\"_id\":\"v\",\"countdown\":true,\"endDate\":\""
                + format.format(new Date(System.currentTimeMillis() + millisLeft)) + "\",\"stock\":" + stock + ",\"numberUsed\":" + used + "}"));
        VoucherDetailFragment fragment = VoucherDetailFragment.getInstance(voucher);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        return new TextView[]{view.findViewById(R.id.text_time_counter), view.findViewById(R.id.text_voucher_counter)};
    }

    @Test
    public void countdownAndStockFollowTheVoucher() {
        VoucherDetailActivity activity = detail(0);
        // 20 days and one minute left shows as "2 weeks", because 20 days is two whole weeks. The
        // extra minute covers the seconds lost to formatting and the time the test takes to run.
        TextView[] weeks = countdown(activity, TimeUnit.DAYS.toMillis(20) + 60000, 10, 4);
        assertEquals("2 weeks", weeks[0].getText().toString());
        // With 4 of 10 used, the stock label is hidden. With 5 of 10 used, just below, it shows
        // "5/10".
        assertEquals(View.GONE, weeks[1].getVisibility());
        TextView[] days = countdown(activity, TimeUnit.DAYS.toMillis(3) + 60000, 10, 5);
        assertEquals("3 days", days[0].getText().toString());
        assertEquals("5/10", days[1].getText().toString());
        // Two hours left starts the live clock, and idling runs its first tick. The text reads 01
        // or 02 hours depending on how much time has passed since the end date was made, for
        // example 01:59:59.
        TextView live = countdown(activity, TimeUnit.HOURS.toMillis(2), 0, 0)[0];
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.getText().toString(), live.getText().toString().matches("0[12]:\\d\\d:\\d\\d"));
        // Advancing the paused looper three hours passes the end date, and the next tick shows
        // "Expired".
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.HOURS);
        assertEquals("Expired", live.getText().toString());

        // The timer of a page that has gone stops.
        live = countdown(activity, TimeUnit.HOURS.toMillis(2), 0, 0)[0];
        shadowOf(Looper.getMainLooper()).idle();
        String shown = live.getText().toString();
        // findFragmentById returns the fragment just added to the content container. After it is
        // removed, five more looper seconds leave the text unchanged, which shows its timer
        // stopped.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(shown, live.getText().toString());
    }
}
