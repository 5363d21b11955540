/*
 * Drives the gift dialogs end to end. open() launches, clicks the gift button and waits for six
 * centre rows. view and text look a view up in a dialog or a list row; after runs an action and
 * returns the next dialog; toast returns the toast an action raises; detail opens row i's detail
 * and waits for its data; clip reads the clipboard. The tests check row states, claiming and
 * copying codes, the TV and portrait variants, detail figures and errors, and claims that hand off
 * instead of claiming.
 */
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

/**
 * Landscape at tablet size by default; single tests add +television or +port on top of it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GiftTest extends AppTest {
    ListView center, mine;
    Dialog giftDialog;

    void open() {
        launch().findViewById(btn_gift).performClick();
        center = (giftDialog = getLatestDialog()).findViewById(lv_gift_package_center);
        mine = giftDialog.findViewById(lv_my_gift_package);
        // Six rows, one for each gift the server seeds; getChildCount counts only rows that have
        // been laid out.
        waitFor(() -> center.getChildCount() == 6);
    }

    View view(Object o, int i, int id) {
        // For a Dialog, i is ignored. For a ListView, i is a child index among the visible rows,
        // not an adapter position.
        return o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((ListView) o).getChildAt(i).findViewById(id);
    }

    String text(Object o, int id) {
        return "" + ((TextView) view(o, 0, id)).getText();
    }

    void assertVisibility(int e, View... vs) {
        for (View x : vs) assertEquals(e, x.getVisibility());
    }

    Dialog after(Runnable r) {
        Dialog d = getLatestDialog();
        r.run();
        int[] k = {0};
        // The condition must hold twice. The first time, k goes from 0 to 1 and the check fails,
        // so waitFor idles the looper once more and the new dialog's own posts run before it is
        // returned.
        waitFor(() -> getLatestDialog() != d && k[0]++ > 0);
        return getLatestDialog();
    }

    String toast(Runnable r) {
        // Counting first keeps an earlier toast with the same text from passing the check.
        int n = shownToastCount();
        r.run();
        waitFor(() -> shownToastCount() > n);
        return getTextOfLatestToast();
    }

    Dialog detail(int i) {
        // Passes i as both position and id.
        Dialog d = after(() -> center.performItemClick(center.getChildAt(i), i, i));
        // The detail fills asynchronously; a non-empty title means its data is bound.
        waitFor(() -> !text(d, tv_gift_package_detail_game_title).isEmpty());
        return d;
    }

    String clip() {
        // "clipboard" is Context.CLIPBOARD_SERVICE. getPrimaryClip() is null, so this throws, if
        // nothing has been copied.
        return "" + ((ClipboardManager) center.getContext().getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText();
    }

    @Test public void centerRowClaimAndMyCopy() {
        open();
        View claim1 = view(center, 0, tv_get_game_gift_package);
        // Row 4 is gift 5, whose two codes the server seeds as taken by other users, so the row
        // shows the state icon instead of the claim area.
        TextView claim5 = (TextView) view(center, 4, tv_get_game_gift_package);
        assertEquals("领取", text(center, tv_get_game_gift_package));
        // Outside TV mode, the TV claim view stays hidden.
        assertVisibility(GONE, view(center, 0, tv_get_game_gift_package_TV), view(center, 4, rl_get_game_gift_package));
        assertVisibility(VISIBLE, view(center, 4, iv_get_gift_package_icon));
        // Binds position 0 into row 4's view to check that recycling resets both views. The call
        // on the next step binds position 4 back, so the on-screen row is as it was.
        View recycled = center.getAdapter().getView(0, center.getChildAt(4), center);
        assertVisibility(VISIBLE, recycled.findViewById(rl_get_game_gift_package));
        assertVisibility(GONE, recycled.findViewById(iv_get_gift_package_icon));
        center.getAdapter().getView(4, recycled, center);
        Dialog board = after(claim1::performClick);
        assertEquals("领取成功", text(board, tv_get_success));
        String code = text(board, tv_gift_package_code);
        // Gift 1's codes run from GIFT-1-1 to GIFT-1-5. The claimed code is also copied to the
        // clipboard.
        assertTrue(code.startsWith("GIFT-1-") && code.equals(clip()));
        // 0 is HORIZONTAL in this landscape config; the portrait test expects 1, VERTICAL.
        assertEquals(0, ((LinearLayout) view(board, 0, btu_close).getParent()).getOrientation());
        view(board, 0, btu_close).performClick();
        assertFalse(board.isShowing());
        // After the board closes, the lists reload: my list gains the claim and centre row 0 turns
        // to the claimed icon.
        waitFor(() -> mine.getChildCount() == 1 && view(center, 0, iv_get_gift_package_icon).getVisibility() == VISIBLE);
        assertVisibility(GONE, view(center, 0, rl_get_game_gift_package));
        assertEquals("新手礼包", text(mine, tv_game_gift_package_title));
        assertEquals("已经领取过", toast(claim1::performClick));
        // Gift 5 has no codes left for this user.
        assertEquals("该礼包没有可以使用的领取码", toast(claim5::performClick));
        assertTrue("已领取".contentEquals(claim5.getText()) && !claim5.isClickable());
        // Clicking the row in my list copies the stored code again instead of claiming.
        board = after(view(mine, 0, tv_get_game_gift_package)::performClick);
        assertEquals("复制成功", text(board, tv_get_success));
        assertTrue(text(board, tv_gift_package_code).equals(code) && code.equals(clip()));
    }

    /**
     * +television switches the rows to their TV claim view.
     */
    @Test @Config(qualifiers = "+television")
    public void tvRowsAndQrCode() {
        open();
        assertVisibility(GONE, view(center, 0, tv_get_game_gift_package));
        assertVisibility(VISIBLE, view(center, 0, tv_get_game_gift_package_TV));
        // Row 2 is gift 3, with drainage "3" on the server. On TV, its detail claim opens a dialog
        // with a QR image.
        Dialog q = after(view(detail(2), 0, tv_get_game_gift_package)::performClick);
        assertNotNull(((ImageView) view(q, 0, iv_qr_code)).getDrawable());
    }

    @Test public void detailByStatusAndError() {
        open();
        // Row 5 is gift 6: 8 codes, 3 seeded claims, and content "周年礼包" plus 8 × 100 gold.
        Dialog d = detail(5);
        assertEquals("周年礼包", text(d, tv_gift_package_detail_game_title));
        assertEquals("周年礼包：金币x800", text(d, tv_gift_package_content));
        assertEquals("有效期：2024-01-01 至 2030-12-31\n\n每个账号限领一次", text(d, tv_validity_date));
        // The rate 3 × 100 / 8 = 37.5 comes from the server as "37.5"; the bar rounds it to 38
        // while the label keeps 37.5%.
        assertEquals(38, ((ProgressBar) view(d, 0, pb_game_gift_package_progress)).getProgress());
        assertEquals("已领取37.5%", text(d, tv_gift_package_task_des));
        // Unknown id 999 gets the server's code 101, and its message shows as a toast. The
        // presenter is built directly on the open dialog.
        assertEquals("礼包不存在", toast(() -> new PackageDetailPresenter((GameGiftPackageDetailDialog) d).getGiftPackage("999")));
        d.dismiss();
        // Row 4 is gift 5 with 2 of 2 codes claimed: rate 100, state icon shown, claim and copy
        // buttons hidden.
        Dialog f = detail(4);
        assertEquals(100, ((ProgressBar) view(f, 0, pb_game_gift_package_progress)).getProgress());
        assertVisibility(VISIBLE, view(f, 0, iv_get_gift_package_state_icon));
        assertVisibility(GONE, view(f, 0, tv_get_game_gift_package), view(f, 0, tv_copy_gift_package_code));
    }

    /**
     * Portrait, to check the vertical button row on the claim board.
     */
    @Test @Config(qualifiers = "+port")
    public void detailClaimAndBackToGame() {
        open();
        Dialog d = detail(0), board = after(view(d, 0, tv_get_game_gift_package)::performClick);
        assertEquals("成功", getTextOfLatestToast());
        assertEquals("领取成功", text(board, tv_get_success));
        String code = clip();
        assertEquals(1, ((LinearLayout) view(board, 0, btu_close).getParent()).getOrientation());
        // After the claim, the detail reloads and shows the code after "礼包码：", and my list gains a
        // row.
        waitFor(() -> mine.getChildCount() == 1 && text(d, tv_gift_package_code).equals("礼包码：" + code));
        assertVisibility(GONE, view(d, 0, tv_get_game_gift_package));
        board = after(view(d, 0, tv_copy_gift_package_code)::performClick);
        assertEquals("复制成功", text(board, tv_get_success));
        // Back-to-game closes both dialogs and puts the code into the float tip.
        view(board, 0, btu_back_game).performClick();
        assertFalse(d.isShowing() || board.isShowing());
        assertTrue(("" + ((TextView) controller.get().findViewById(gift_float_view)).getText()).contains(code));
    }

    @Test public void detailClaimByDrainage() {
        open();
        // Rows 3 and 2 are gifts 4 and 3, with drainage "4" and "3". Their claim still ends with
        // that gift's code on the clipboard.
        for (int i = 3; i > 1; i--) {
            after(view(detail(i), 0, tv_get_game_gift_package)::performClick);
            assertTrue(clip().startsWith("GIFT-" + (i + 1)));
        }
        int[] got = {0};
        GameGiftPackageDetailDialog d = (GameGiftPackageDetailDialog) detail(1);
        // Row 1 is gift 2, with drainage "Y". Its claim passes 1 to the callback and closes the
        // dialog without a claim board.
        d.setBtuClickCallBack(x -> got[0] = x);
        view(d, 0, tv_get_game_gift_package).performClick();
        assertTrue(got[0] == 1 && !d.isShowing());
        synchronized (SERVER) { // a click before the next detail has loaded does nothing
            // Holding the server's monitor stalls its JSON answers, which are built under
            // synchronized(this), so row 5's detail stays unloaded. after() waits only for the
            // dialog to appear, not for its data.
            Dialog e = after(() -> center.performItemClick(center.getChildAt(5), 5, 5));
            view(e, 0, tv_get_game_gift_package).performClick();
            assertTrue(e.isShowing());
        }
    }
}
