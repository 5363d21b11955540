package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import static android.view.View.*;
import static com.lordalia.stvgamesdk.plugin.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.*;
import com.lordalia.stvgamesdk.plugin.AppTest;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.presenter.PackageDetailPresenter;
import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w1280dp-h800dp-land")
public class GiftTest extends AppTest {
    ListView c, m;
    Dialog g;

    void open() {
        launch().findViewById(btn_gift).performClick();
        c = (g = getLatestDialog()).findViewById(lv_gift_package_center);
        m = g.findViewById(lv_my_gift_package);
        waitFor(() -> c.getChildCount() == 6);
    }

    View v(Object o, int i, int id) {
        return o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((ListView) o).getChildAt(i).findViewById(id);
    }

    String t(Object o, int id) {
        return "" + ((TextView) v(o, 0, id)).getText();
    }

    void vis(int e, View... vs) {
        for (View x : vs) assertEquals(e, x.getVisibility());
    }

    Dialog after(Runnable r) {
        Dialog d = getLatestDialog();
        r.run();
        int[] k = {0};
        waitFor(() -> getLatestDialog() != d && k[0]++ > 0);
        return getLatestDialog();
    }

    String toast(Runnable r) {
        int n = shownToastCount();
        r.run();
        waitFor(() -> shownToastCount() > n);
        return getTextOfLatestToast();
    }

    Dialog detail(int i) {
        Dialog d = after(() -> c.performItemClick(c.getChildAt(i), i, i));
        waitFor(() -> !t(d, tv_gift_package_detail_game_title).isEmpty());
        return d;
    }

    String clip() {
        return "" + ((ClipboardManager) c.getContext().getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText();
    }

    @Test public void centerRowClaimAndMyCopy() {
        open();
        View b = v(c, 0, tv_get_game_gift_package);
        TextView b5 = (TextView) v(c, 4, tv_get_game_gift_package);
        assertEquals("领取", t(c, tv_get_game_gift_package));
        vis(GONE, v(c, 0, tv_get_game_gift_package_TV), v(c, 4, rl_get_game_gift_package));
        vis(VISIBLE, v(c, 4, iv_get_gift_package_icon));
        Dialog cb = after(b::performClick);
        assertEquals("领取成功", t(cb, tv_get_success));
        String code = t(cb, tv_gift_package_code);
        assertTrue(code.startsWith("GIFT-1-") && code.equals(clip()));
        assertEquals(0, ((LinearLayout) v(cb, 0, btu_close).getParent()).getOrientation());
        v(cb, 0, btu_close).performClick();
        assertFalse(cb.isShowing());
        waitFor(() -> m.getChildCount() == 1 && v(c, 0, iv_get_gift_package_icon).getVisibility() == VISIBLE);
        vis(GONE, v(c, 0, rl_get_game_gift_package));
        assertEquals("新手礼包", t(m, tv_game_gift_package_title));
        assertEquals("已经领取过", toast(b::performClick));
        assertEquals("该礼包没有可以使用的领取码", toast(b5::performClick));
        assertTrue("已领取".contentEquals(b5.getText()) && !b5.isClickable());
        cb = after(v(m, 0, tv_get_game_gift_package)::performClick);
        assertEquals("复制成功", t(cb, tv_get_success));
        assertTrue(t(cb, tv_gift_package_code).equals(code) && code.equals(clip()));
    }

    @Test @Config(qualifiers = "+television")
    public void tvRowsAndQrCode() {
        open();
        vis(GONE, v(c, 0, tv_get_game_gift_package));
        vis(VISIBLE, v(c, 0, tv_get_game_gift_package_TV));
        Dialog q = after(v(detail(2), 0, tv_get_game_gift_package)::performClick);
        assertNotNull(((ImageView) v(q, 0, iv_qr_code)).getDrawable());
    }

    @Test public void detailByStatusAndError() {
        open();
        Dialog d = detail(5);
        assertEquals("周年礼包", t(d, tv_gift_package_detail_game_title));
        assertEquals("周年礼包：金币x800", t(d, tv_gift_package_content));
        assertEquals("有效期：2024-01-01 至 2030-12-31\n\n每个账号限领一次", t(d, tv_validity_date));
        assertEquals(38, ((ProgressBar) v(d, 0, pb_game_gift_package_progress)).getProgress());
        assertEquals("已领取37.5%", t(d, tv_gift_package_task_des));
        assertEquals("礼包不存在", toast(() -> new PackageDetailPresenter((GameGiftPackageDetailDialog) d).getGiftPackage("999")));
        d.dismiss();
        Dialog f = detail(4);
        assertEquals(100, ((ProgressBar) v(f, 0, pb_game_gift_package_progress)).getProgress());
        vis(VISIBLE, v(f, 0, iv_get_gift_package_state_icon));
        vis(GONE, v(f, 0, tv_get_game_gift_package), v(f, 0, tv_copy_gift_package_code));
    }

    @Test @Config(qualifiers = "+port")
    public void detailClaimAndBackToGame() {
        open();
        Dialog d = detail(0), cb = after(v(d, 0, tv_get_game_gift_package)::performClick);
        assertEquals("成功", getTextOfLatestToast());
        assertEquals("领取成功", t(cb, tv_get_success));
        String code = clip();
        assertEquals(1, ((LinearLayout) v(cb, 0, btu_close).getParent()).getOrientation());
        waitFor(() -> m.getChildCount() == 1 && t(d, tv_gift_package_code).equals("礼包码：" + code));
        vis(GONE, v(d, 0, tv_get_game_gift_package));
        cb = after(v(d, 0, tv_copy_gift_package_code)::performClick);
        assertEquals("复制成功", t(cb, tv_get_success));
        v(cb, 0, btu_back_game).performClick();
        assertFalse(d.isShowing() || cb.isShowing());
        assertTrue(("" + ((TextView) controller.get().findViewById(gift_float_view)).getText()).contains(code));
    }

    @Test public void detailClaimByDrainage() {
        open();
        for (int i = 3; i > 1; i--) {
            after(v(detail(i), 0, tv_get_game_gift_package)::performClick);
            assertTrue(clip().startsWith("GIFT-" + (i + 1)));
        }
        int[] got = {0};
        GameGiftPackageDetailDialog d = (GameGiftPackageDetailDialog) detail(1);
        d.setBtuClickCallBack(x -> got[0] = x);
        v(d, 0, tv_get_game_gift_package).performClick();
        assertTrue(got[0] == 1 && !d.isShowing());
    }
}
