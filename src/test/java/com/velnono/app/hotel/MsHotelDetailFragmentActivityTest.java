/*
 * Robolectric tests of MsHotelDetailFragmentActivity on the bundled tours section. They cover
 * opening on a given child or section, the page texts and buttons, the list chooser round trip,
 * scroll listeners left by rebuilt pages, the image strip opening the full-screen gallery,
 * reloading content from cache when opened from outside, and a visit trigger sent to the
 * ContentServer only once. Helpers build intents with either an item-id or a section-id extra,
 * open the activity with the main looper idled so its pages exist, and find a page's view by the
 * child argument of its fragment. Before each test, the section's children are read from
 * DataManager.
 */
package com.velnono.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.SectionListViewActivity;
import com.velnono.app.StandInServer;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.model.ChildrenElement;
import com.velnono.stub.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MsHotelDetailFragmentActivityTest {

    // The bundled hotel content's bookable section whose children are not rooms.
    private final String sectionId = "sec-tours";
    /**
     * The section's children as DataManager returns them;
     * pagesBuiltAgainLeaveNoScrollListenerBehind appends to this list before opening the pager.
     */
    private List<ChildrenElement> children;

    @Before
    public void loadContent() {
        children = DataManager.getInstance().getChildrens().get(sectionId);
    }

    private static Intent detail(String extra, String id) {
        // extra is either PARAM_ITEM_ID, to open on one child, or PARAM_SECTION_ID, to open on the
        // section.
        return new Intent(RuntimeEnvironment.getApplication(), MsHotelDetailFragmentActivity.class).putExtra(extra, id);
    }

    private MsHotelDetailFragmentActivity open(Intent intent) {
        MsHotelDetailFragmentActivity activity = Robolectric.buildActivity(MsHotelDetailFragmentActivity.class, intent).setup().get();
        // Idling lets the pager build its page fragments before the tests look for them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(MsHotelDetailFragmentActivity activity, ChildrenElement child) {
        // Pages are matched by the child in their arguments, so the result does not depend on the
        // order in which the manager lists fragments. If the child's page has not been built, the
        // helper throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ChildrenElement shown = (ChildrenElement) fragment.getArguments().getSerializable(HotelDetailSectionFragment.PARAM_CHILD);
            if (shown.getId().equals(child.getId())) return fragment.getView();
        }
        throw new AssertionError("no page for " + child.getId());
    }

    private static int scrollListeners(View view) {
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view.getViewTreeObserver(), "mOnScrollChangedListeners"), "size");
    }

    @Test
    public void opensOnTheGivenChildWithItsTextsAndButtons() {
        ChildrenElement child = children.get(1);
        MsHotelDetailFragmentActivity activity = open(detail(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, child.getId()));
        // Opening by item id selects that child's position, here 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        View page = page(activity, child);
        assertEquals(child.getName(), ((TextView) page.findViewById(R.id.textTitle)).getText().toString());
        // Only the end is compared, as other text comes before the price.
        assertTrue(((TextView) page.findViewById(R.id.textPrice)).getText().toString().endsWith(" " + child.getPrice()));
        String description = ((TextView) page.findViewById(R.id.expandableLayout).findViewById(R.id.textContent)).getText().toString();
        // The body's markdown emphasis is rendered, not shown as asterisks.
        assertEquals(child.getBody().replace("*", ""), description.trim());

        ViewGroup pdfRows = (ViewGroup) page.findViewById(R.id.expandableLayout3).findViewById(R.id.root);
        // The last PDF row is the English one.
        pdfRows.getChildAt(pdfRows.getChildCount() - 1).performClick();
        // The English PDF has no URL of its own: its default URL opens.
        assertEquals(child.getPdfs().get(0).getDefaultUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

        page.findViewById(R.id.buttonShare).performClick();
        assertEquals("com.velnono.app.other.ShareActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.buttonBookNow).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        // This child's book action is "contact": the contact screen gets its phone.
        assertEquals("com.velnono.app.other.ContactActivity", book.getComponent().getClassName());
        assertEquals(child.getBookButton().getPhone(), book.getStringExtra("phone"));

        // An item of no section opens an empty pager.
        assertEquals(0, ((ViewPager) open(detail(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, "no-such-item")).findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void listChooserMovesThePager() {
        MsHotelDetailFragmentActivity activity = open(detail(MsHotelDetailFragmentActivity.PARAM_SECTION_ID, sectionId));
        // The list icon starts the chooser; one second of looper time lets a delayed start run.
        activity.findViewById(R.id.toolbar_list_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent listIntent = shadowOf(activity).getNextStartedActivity();

        SectionListViewActivity list = Robolectric.buildActivity(SectionListViewActivity.class, listIntent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.section_list_view);
        // The chooser lists every child of the section.
        assertEquals(children.size(), listView.getCount());
        listView.performItemClick(null, 1, 1);
        // The chooser's result intent is fed back, and the pager moves to the picked position 1.
        shadowOf(activity).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // Another section's screen opened on top leaves this one's page count alone.
        open(detail(MsHotelDetailFragmentActivity.PARAM_SECTION_ID, "sec-rooms"));
        // The first screen's adapter keeps its own count after another section's screen is opened.
        assertEquals(children.size(), ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void pagesBuiltAgainLeaveNoScrollListenerBehind() {
        // Four tours, so going to the last page destroys the first two.
        children.addAll(new ArrayList<>(children));
        // The pager now has four pages; the listener count is taken while pages 0 and 1 are built.
        ViewPager pager = (ViewPager) open(detail(MsHotelDetailFragmentActivity.PARAM_SECTION_ID, sectionId)).findViewById(R.id.pager);
        int listeners = scrollListeners(pager);
        // ViewPager keeps one page on each side of the current one by default, so page 3 destroys
        // pages 0 and 1, and going back to 0 builds them again. An equal count shows that each
        // destroyed page removed the listener it had added.
        pager.setCurrentItem(3);
        pager.setCurrentItem(0);
        assertEquals(listeners, scrollListeners(pager));
    }

    @Test
    public void imageStripOpensTheFullScreenGalleryOnTheTappedImage() {
        ChildrenElement child = children.get(0);
        // The controller is kept so the screen can be recreated later in the test.
        ActivityController<MsHotelDetailFragmentActivity> controller = Robolectric.buildActivity(MsHotelDetailFragmentActivity.class,
                detail(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, child.getId())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsHotelDetailFragmentActivity activity = controller.get();
        // The page's image strip, whose page 1 (the second image) is already built.
        ViewPager strip = (ViewPager) page(activity, child).findViewById(R.id.pager);
        ((Fragment) strip.getAdapter().instantiateItem(strip, 1)).getView().performClick();
        // The tapped image is the second one, so the gallery started with the child's whole
        // gallery list should open on index 1.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getGallery gives an array, which is compared as a list with the string-list extra.
        assertEquals(Arrays.asList(child.getGallery()), intent.getStringArrayListExtra(GfiImageGalleryActivity.PARAM_IMAGE_LIST));

        GfiImageGalleryActivity gallery = Robolectric.buildActivity(GfiImageGalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        // The gallery opens on the tapped index.
        assertEquals(1, pager.getCurrentItem());

        // A data-set change, then past the last image and back: pages 0 to 2 each show their image again.
        pager.getAdapter().notifyDataSetChanged();
        // After the change notice, the pager jumps to 5 and back to 1 without animation.
        pager.setCurrentItem(5, false);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With page 1 current and one page kept on each side, three pages are attached.
        assertEquals(3, pager.getChildCount());

        // The strip of the screen built again, as on rotation, opens the gallery from the new screen.
        activity = controller.recreate().get();
        // recreate gives a new activity instance. The strip is looked up again on it, and its tap
        // must start the gallery from this new screen.
        shadowOf(Looper.getMainLooper()).idle();
        strip = (ViewPager) page(activity, child).findViewById(R.id.pager);
        ((Fragment) strip.getAdapter().instantiateItem(strip, 1)).getView().performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(child.getGallery()), intent.getStringArrayListExtra(GfiImageGalleryActivity.PARAM_IMAGE_LIST));
    }

    @Test
    public void pushOpenReloadsTheHotelContentFromTheCache() throws Exception {
        // The cache file the content is read from; a title in it is rewritten before the screen
        // opens.
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "content_vi.json");
        String content = FileUtil.readText(new FileInputStream(cache));
        // The replace matches the quoted title exactly. The children loaded before the test still
        // hold the old name, but the page is found by id.
        Files.write(cache.toPath(), content.replace("\"Seine cruise\"", "\"Seine cruise, renewed\"").getBytes("UTF-8"));

        ChildrenElement child = children.get(0);
        MsHotelDetailFragmentActivity activity = open(detail(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, child.getId())
                .putExtra(MsHotelDetailFragmentActivity.PARAM_OUTSIDE_ACCESS, true));
        // With PARAM_OUTSIDE_ACCESS set, the screen reloads from the rewritten cache, so the page
        // shows the new title.
        assertEquals("Seine cruise, renewed", ((TextView) page(activity, child).findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void visitTriggerIsSentOnceOnly() throws Exception {
        ContentServer server = StandInServer.get();
        // Counts the triggers the content server has received that mention this tour.
        Callable<Long> triggers = () -> server.getTriggers().stream().filter(t -> t.contains("tour-seine")).count();
        // Taken first, as triggers from earlier tests may already be recorded.
        long before = triggers.call();
        ChildrenElement child = children.get(0);
        // Two visits, each a new screen scrolled by a full screen height, with the scroll
        // listeners run directly.
        for (int visit = 0; visit < 2; visit++) {
            MsHotelDetailFragmentActivity activity = open(detail(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, child.getId()));
            ScrollView scroll = (ScrollView) page(activity, child).findViewById(R.id.ms_detail_section_parallax_scroll_view);
            scroll.scrollTo(0, DisplayUtil.getInstance().getScreenHeight());
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        }
        // Waits until the first trigger arrives; the extra 300 ms gives a duplicate send time to
        // arrive before the exact count is checked.
        StandInServer.await(() -> triggers.call() > before);
        Thread.sleep(300);
        // Exactly one trigger over both visits.
        assertEquals(before + 1, (long) triggers.call());
    }
}
