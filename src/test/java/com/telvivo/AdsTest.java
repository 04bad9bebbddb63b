/*
 * Checks Editor's ads under Robolectric's paused main looper, where idleFor advances the clock and
 * runs due callbacks. A tall screen gets a banner plus a looping native strip that advances every
 * three seconds and halts while held. The default screen gets only the banner. The last test
 * drives the shared AdHelper through the static click counter and its stop and reload calls.
 */
package com.telvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.helper.AdHelper;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void longScreenShowsABannerAndAStripThatScrollsUntilTouched() throws Exception {
        Editor editor = Launch.open(0, Launch.jpeg(10, 10, 0));
        assertTrue(((ViewGroup) editor.findViewById(R.id.rlAdViewHolder)).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.nativeAdLayout).getVisibility());
        LoopRecyclerViewPager strip = editor.findViewById(R.id.native_view);
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals("Ad\nnative-editor 1", ((TextView) strip.getChildAt(0)).getText().toString());
        // On the four-item strip, pages move to 1, 2 and 3, then wrap to 0, one step per three
        // seconds.
        for (int page : new int[]{1, 2, 3, 0, 1}) {
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertEquals(page, strip.getCurrentPosition());
        }
        assertTrue(strip.computeHorizontalScrollOffset() > 0);
        Launch.touch(strip, MotionEvent.ACTION_DOWN, 5, 5);
        // Nine seconds while held would be three steps, yet the page stays at 1.
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        assertEquals(1, strip.getCurrentPosition());
        Launch.touch(strip, MotionEvent.ACTION_UP, 5, 5);
        // Restarts the loop so onDestroy has a pending callback to remove.
        editor.animateNative(3000);
        Handler loop = editor.animateLoopHandler;
        editor.onDestroy();
        assertFalse(loop.hasCallbacks(editor.animateCallback));
    }

    @Test
    public void shortScreenShowsABannerAndNoStrip() throws Exception {
        Editor editor = Launch.open(0, Launch.jpeg(10, 10, 0));
        assertTrue(((ViewGroup) editor.findViewById(R.id.rlAdViewHolder)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, editor.findViewById(R.id.nativeAdLayout).getVisibility());
        assertNull(((LoopRecyclerViewPager) editor.findViewById(R.id.native_view)).getAdapter());
    }

    @Test
    public void interstitialsFollowTheClickCountAndPauseWhileStopped() {
        AdHelper ads = AdHelper.getInstance(RuntimeEnvironment.getApplication());
        // Main.counterClik is static and AdHelper is a single instance, so these values carry
        // between the calls of this test.
        Main.counterClik = 10;
        assertTrue(ads.showInterstitalForActionName("onClick"));
        Main.counterClik = 11;
        assertFalse(ads.showInterstitalForActionName("onClick"));
        // onBack shows an interstitial even at a count where onClick does not.
        assertTrue(ads.showInterstitalForActionName("onBack"));
        ads.onStop();
        assertFalse(ads.showInterstitalForActionName("onSaveShare"));
        // After onStop, no interstitial is shown until onReload with ACTION_AD_ONLY.
        ads.onReload(AdHelper.ACTION_AD_ONLY);
        assertTrue(ads.showInterstitalForActionName("onSaveShare"));
    }
}
