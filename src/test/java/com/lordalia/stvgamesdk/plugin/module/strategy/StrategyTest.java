/*
 * Exercises the strategy list and detail screens. start() launches, reads the activity's private
 * fragment list by reflection and waits for the first page. detail() takes the last fragment as
 * the open detail, text renders a fresh adapter row, and idle runs one second of looper time. The
 * tests cover paging at the bottom of the list, view and like counts across list, detail and
 * server, an empty first page, D-pad focus and scrolling, and the web view's image interception.
 */
package com.lordalia.stvgamesdk.plugin.module.strategy;

import static android.view.KeyEvent.*;
import static android.view.View.*;
import static com.lordalia.stvgamesdk.plugin.R.id.*;
import static android.widget.AbsListView.OnScrollListener.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.os.Looper;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import com.lordalia.stvgamesdk.plugin.*;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;

public class StrategyTest extends AppTest {
    /**
     * The port AppTest starts the server on.
     */
    static final String BASE = "http://127.0.0.1:18080/";
    MainActivity activity;
    ListView list;
    List<?> fragments;

    void start() throws Exception {
        activity = launch();
        list = activity.findViewById(lv_strategy);
        // Private fields read by reflection, so renaming them breaks these tests.
        fragments = (List<?>) getField(getField(activity, "fragmentLayoutManager"), "fragments");
        waitFor(() -> list.getCount() == 10);
    }

    StrategyDetailFragment detail() {
        return (StrategyDetailFragment) fragments.get(fragments.size() - 1);
    }

    String text(int r, int id) {
        // Binds with no convertView, so it reads adapter data even for rows off screen, such as 9
        // or 11.
        return ((TextView) list.getAdapter().getView(r, null, list).findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs delayed posts that fall due within the next second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void listPagesAtBottom() throws Exception {
        start();
        // The server's 10th strategy has praise 2 × 10 = 20 and views 10 × 10 = 100.
        Object s = ((List<?>) getField(SERVER, "strategies")).get(9);
        assertEquals("" + getField(s, "praiseNum"), text(9, tv_like_num));
        assertEquals("" + getField(s, "viewNum"), text(9, tv_view_num));
        var o = shadowOf(list).getOnScrollListener();
        int[] n = {0};
        ((StrategyCenterFragment) fragments.get(0)).strategyVM.getResultMutableLiveData().observe(null, x -> n[0]++);
        for (int i : new int[] {1, 2}) {
            synchronized (SERVER) { // server answers wait
                // The scroll events reach the list while the server is held, so no answer lands
                // mid-sequence.
                o.onScrollStateChanged(list, SCROLL_STATE_IDLE);
                list.setSelection(list.getCount() - 1);
                idle();
                o.onScrollStateChanged(list, SCROLL_STATE_FLING);
                o.onScrollStateChanged(list, SCROLL_STATE_IDLE);
            }
            // Exactly one result per round, so the count reaches 1 and then 2.
            waitFor(() -> n[0] == i);
            // There are 12 strategies in all: page 0 gives 10, page 1 the last 2 and page 2 none,
            // so the count stays 12 after the second round.
            assertEquals(12, list.getCount());
            assertTrue(list.isShown());
        }
        assertEquals("攻略12", text(11, tv_title));
        // Opens strategy 12, the only one the server gives no page URL.
        list.performItemClick(null, 11, 11);
        var detail = detail();
        Boolean[] busy = {true};
        detail.strategyVM.loadingLiveData.observe(null, x -> busy[0] = x);
        // Waits until loadingLiveData reports false.
        waitFor(() -> !busy[0]);
        assertEquals("攻略12", detail.tv_title.getText());
        // raidersUrl is empty, so the web view loads nothing.
        assertNull(shadowOf(detail.wb_strategy).getLastLoadedUrl());
    }

    @Test
    public void detailLikeAndBack() throws Exception {
        start();
        // p is the current like count and q the count after one like.
        String p = text(0, tv_like_num), q = Integer.parseInt(p) + 1 + "";
        int v = Integer.parseInt(text(0, tv_view_num)) + 1;
        // Reads strategy 1 outside the app, with no userTk, which raises the server's view count
        // by one.
        new URL(BASE + "strategy/detail?id=1").openStream().close();
        list.getChildAt(0).performClick();
        var detail = detail();
        assertFalse(list.isShown());
        assertTrue(detail.sc_container.isShown());
        // Half alpha marks the row as read.
        assertEquals(0.5f, list.getAdapter().getView(0, null, list).getAlpha(), 0);
        // The row's count rises by one on the click itself, before any reply.
        assertEquals(v + "", text(0, tv_view_num));
        // Waits for the page URL the server gives strategy 1.
        waitFor(() -> (BASE + "strategy/page/1.html").equals(shadowOf(detail.wb_strategy).getLastLoadedUrl()));
        assertEquals("攻略1", detail.tv_title.getText());
        assertEquals(p, detail.tv_like_num.getText());
        assertEquals(v + 1 + "", detail.tv_view_num.getText());
        assertEquals(v + 1 + "", text(0, tv_view_num));
        detail.ll_like_layout.performClick();
        // The like shows at once in the detail; the list row only catches up later, hence the wait
        // below.
        assertEquals(q, detail.tv_like_num.getText());
        assertTrue(detail.iv_like_icon.isSelected());
        waitFor(() -> text(0, tv_like_num).equals(q));
        detail.iv_back.performClick();
        assertTrue(list.isShown());
        list.performItemClick(null, 0, 0);
        var e = detail();
        // Reopening reads the like back from the server for this user.
        waitFor(() -> e.iv_like_icon.isSelected());
        assertEquals(q, e.tv_like_num.getText());
        e.ll_like_layout.performClick();
        // A second like on the same strategy toggles it off on the server, back to p.
        assertEquals(p, e.tv_like_num.getText());
        assertFalse(e.iv_like_icon.isSelected());
        waitFor(() -> text(0, tv_like_num).equals(p));
        // The system back also closes the detail.
        activity.onBackPressed();
        assertTrue(list.isShown());
    }

    @Test
    public void emptyFirstPage() throws Exception {
        // The server is shared by every test in the JVM, so its list is emptied here and restored
        // in finally.
        List<Object> st = (List<Object>) getField(SERVER, "strategies"), keep = new ArrayList<>(st);
        st.clear();
        try {
            activity = launch();
            ViewGroup e = activity.findViewById(empty_view);
            waitFor(e::isShown);
            // Child 1 of the empty view holds the message.
            assertEquals("暂无攻略哦", ((TextView) e.getChildAt(1)).getText());
            assertFalse(activity.findViewById(rl_root).isShown());
        } finally {
            st.addAll(keep);
        }
    }

    @Test
    public void dpadAndWebImages() throws Exception {
        start();
        // Left from the list goes to the strategy menu button.
        assertSame(activity.findViewById(btn_strategy), ((ViewGroup) activity.findViewById(root_view)).focusSearch(list, FOCUS_LEFT));
        list.getChildAt(0).performClick();
        var detail = detail();
        var s = detail.sc_container;
        assertSame(detail.ll_like_layout, detail.root_view.focusSearch(s, FOCUS_RIGHT));
        // From the like button, up, left and down all return to the scroll container.
        for (int k : new int[] {FOCUS_UP, FOCUS_LEFT, FOCUS_DOWN}) assertSame(s, detail.root_view.focusSearch(detail.ll_like_layout, k));
        s.removeAllViews();
        // A 3000 px child gives the container room to scroll.
        s.addView(new View(activity) {{ setMinimumHeight(3000); }});
        idle();
        for (int k : new int[] {KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP}) {
            // computeScroll after idling advances the scroller, so getScrollY reflects each step.
            assertTrue(s.onKeyDown(k, null));
            idle();
            s.computeScroll();
        }
        // Down, down, up nets one step, which the test fixes at 150 px.
        assertEquals(150, s.getScrollY());
        var w = shadowOf(detail.wb_strategy).getWebViewClient();
        // Only URLs on this path ending in png or jpg are intercepted.
        String u = BASE + "assets.example/web/x.";
        for (String x : new String[] {"png", "jpg"}) {
            // A real WebView calls shouldInterceptRequest on a background thread, so here it runs
            // on its own thread while waitFor keeps the main looper turning.
            var f = new FutureTask<WebResourceResponse>(() -> w.shouldInterceptRequest(detail.wb_strategy, u + x));
            new Thread(f).start();
            waitFor(f::isDone);
            // The server answers every .png and .jpg path as image/png.
            assertEquals("image/png", f.get().getMimeType());
        }
        // A gif, or a png off the assets path, returns null, which leaves the load to the WebView.
        assertNull(w.shouldInterceptRequest(detail.wb_strategy, u + "gif"));
        assertNull(w.shouldInterceptRequest(detail.wb_strategy, BASE + "x.png"));
    }
}
