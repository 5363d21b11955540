/*
 * Launches the main screen and checks its first state: the two menu button labels, the strategy
 * list filling with its first page, the gift button opening a GameGiftPackageDialog, and the float
 * tip becoming visible with text.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsMenuStrategiesAndFloatTip() {
        MainActivity activity = launch();
        assertEquals("礼包", ((Button) activity.findViewById(R.id.btn_gift)).getText().toString());
        assertEquals("攻略", ((Button) activity.findViewById(R.id.btn_strategy)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_strategy);
        // Rows arrive over the network, so the looper runs until the first page is in; the
        // server's default page size is 10.
        waitFor(() -> list.getCount() == 10);
        // Row 0 is the first strategy, whose title is "攻略" followed by its id 1.
        assertEquals("攻略1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        TextView tip = activity.findViewById(R.id.gift_float_view);
        activity.findViewById(R.id.btn_gift).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameGiftPackageDialog);
        // The float-menu prompts are under way: the first shows within 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Polls because the prompt text depends on network data, which may land after the 2 s of
        // looper time.
        waitFor(() -> tip.getVisibility() == View.VISIBLE && tip.getText().length() > 0);
    }
}
