package com.lordalia.stvgamesdk.plugin.module.strategy;

import static android.view.KeyEvent.*;
import static android.view.View.*;
import static com.lordalia.stvgamesdk.plugin.R.id.*;
import static android.widget.AbsListView.OnScrollListener.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import com.lordalia.stvgamesdk.plugin.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;

public class StrategyTest extends AppTest {
    static final String H = "http://127.0.0.1:18080/";
    MainActivity a;
    ListView l;
    List<?> fs;

    static Object get(Object o, String f) throws Exception {
        Field x = o.getClass().getDeclaredField(f);
        x.setAccessible(true);
        return x.get(o);
    }

    void start() throws Exception {
        a = launch();
        l = a.findViewById(lv_strategy);
        fs = (List<?>) get(get(a, "fragmentLayoutManager"), "fragments");
        waitFor(() -> l.getCount() == 10);
    }

    StrategyDetailFragment d() {
        return (StrategyDetailFragment) fs.get(fs.size() - 1);
    }

    String t(int r, int id) {
        return ((TextView) l.getAdapter().getView(r, null, l).findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void listPagesAtBottom() throws Exception {
        start();
        Object s = ((List<?>) get(SERVER, "strategies")).get(9);
        assertEquals("" + get(s, "praiseNum"), t(9, tv_like_num));
        assertEquals("" + get(s, "viewNum"), t(9, tv_view_num));
        var o = shadowOf(l).getOnScrollListener();
        int[] n = {0};
        ((StrategyCenterFragment) fs.get(0)).strategyVM.getResultMutableLiveData().observe(null, x -> n[0]++);
        for (int i : new int[] {1, 2}) {
            synchronized (SERVER) { // server answers wait
                o.onScrollStateChanged(l, SCROLL_STATE_IDLE);
                l.setSelection(l.getCount() - 1);
                idle();
                o.onScrollStateChanged(l, SCROLL_STATE_FLING);
                o.onScrollStateChanged(l, SCROLL_STATE_IDLE);
            }
            waitFor(() -> n[0] == i);
            assertEquals(12, l.getCount());
            assertTrue(l.isShown());
        }
        assertEquals("攻略12", t(11, tv_title));
        l.performItemClick(null, 11, 11);
        var d = d();
        Boolean[] busy = {true};
        d.strategyVM.loadingLiveData.observe(null, x -> busy[0] = x);
        waitFor(() -> !busy[0]);
        assertEquals("攻略12", d.tv_title.getText());
        assertNull(shadowOf(d.wb_strategy).getLastLoadedUrl());
    }

    @Test
    public void detailLikeAndBack() throws Exception {
        start();
        String p = t(0, tv_like_num), q = Integer.parseInt(p) + 1 + "";
        int v = Integer.parseInt(t(0, tv_view_num)) + 1;
        new URL(H + "strategy/detail?id=1").openStream().close();
        l.getChildAt(0).performClick();
        var d = d();
        assertFalse(l.isShown());
        assertTrue(d.sc_container.isShown());
        assertEquals(0.5f, l.getAdapter().getView(0, null, l).getAlpha(), 0);
        assertEquals(v + "", t(0, tv_view_num));
        waitFor(() -> (H + "strategy/page/1.html").equals(shadowOf(d.wb_strategy).getLastLoadedUrl()));
        assertEquals("攻略1", d.tv_title.getText());
        assertEquals(p, d.tv_like_num.getText());
        assertEquals(v + 1 + "", d.tv_view_num.getText());
        assertEquals(v + 1 + "", t(0, tv_view_num));
        d.ll_like_layout.performClick();
        assertEquals(q, d.tv_like_num.getText());
        assertTrue(d.iv_like_icon.isSelected());
        waitFor(() -> t(0, tv_like_num).equals(q));
        d.iv_back.performClick();
        assertTrue(l.isShown());
        l.performItemClick(null, 0, 0);
        var e = d();
        waitFor(() -> e.iv_like_icon.isSelected());
        assertEquals(q, e.tv_like_num.getText());
        e.ll_like_layout.performClick();
        assertEquals(p, e.tv_like_num.getText());
        assertFalse(e.iv_like_icon.isSelected());
        waitFor(() -> t(0, tv_like_num).equals(p));
        a.onBackPressed();
        assertTrue(l.isShown());
    }

    @Test
    public void emptyFirstPage() throws Exception {
        List<Object> st = (List<Object>) get(SERVER, "strategies"), keep = new ArrayList<>(st);
        st.clear();
        try {
            a = launch();
            ViewGroup e = a.findViewById(empty_view);
            waitFor(e::isShown);
            assertEquals("暂无攻略哦", ((TextView) e.getChildAt(1)).getText());
            assertFalse(a.findViewById(rl_root).isShown());
        } finally {
            st.addAll(keep);
        }
    }

    @Test
    public void dpadAndWebImages() throws Exception {
        start();
        assertSame(a.findViewById(btn_strategy), ((ViewGroup) a.findViewById(root_view)).focusSearch(l, FOCUS_LEFT));
        l.getChildAt(0).performClick();
        var d = d();
        var s = d.sc_container;
        assertSame(d.ll_like_layout, d.root_view.focusSearch(s, FOCUS_RIGHT));
        for (int k : new int[] {FOCUS_UP, FOCUS_LEFT, FOCUS_DOWN}) assertSame(s, d.root_view.focusSearch(d.ll_like_layout, k));
        s.removeAllViews();
        s.addView(new View(a) {{ setMinimumHeight(3000); }});
        idle();
        for (int k : new int[] {KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP}) {
            assertTrue(s.onKeyDown(k, null));
            idle();
            s.computeScroll();
        }
        assertEquals(150, s.getScrollY());
        var w = shadowOf(d.wb_strategy).getWebViewClient();
        String u = H + "assets.example/web/x.";
        for (String x : new String[] {"png", "jpg"}) {
            var f = new FutureTask<WebResourceResponse>(() -> w.shouldInterceptRequest(d.wb_strategy, u + x));
            new Thread(f).start();
            waitFor(f::isDone);
            assertEquals("image/png", f.get().getMimeType());
        }
        assertNull(w.shouldInterceptRequest(d.wb_strategy, u + "gif"));
        assertNull(w.shouldInterceptRequest(d.wb_strategy, H + "x.png"));
    }
}
