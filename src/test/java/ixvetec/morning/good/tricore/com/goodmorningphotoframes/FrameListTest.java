package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Background_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Photo_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Set_Image_In_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.gallery.GalleryActivity;

/** Issue 4, jobs 1-3: the frame list and the background list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameListTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until Glide (on its own threads) has put a drawable into the view. */
    static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertNotNull("image loaded", view.getDrawable());
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        idle(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the image of list row position and plays the click animation to its end. */
    static void tapRow(RecyclerView list, int position) {
        row(list, position).itemView.findViewById(R.id.frnToll).performClick();
        idle(500);
    }

    /** Checks the list: 30 entries plus empty ad rows at 9 and 19, 250 dp rows, pictures loaded. */
    static void checkList(Activity activity, String screen) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rcvAllFrames);
        assertEquals(32, list.getAdapter().getItemCount());
        for (int position : new int[]{9, 19}) {
            // The empty ad row has no height: it is looked up below the frame row before it.
            row(list, position - 1);
            ViewGroup adContainer = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_adplaceholder_cell_item);
            assertEquals(0, adContainer.getChildCount());
        }
        RecyclerView.ViewHolder first = row(list, 0);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (250 * density), first.itemView.getHeight());
        waitForImage(first.itemView.findViewById(R.id.frnToll));
        waitForImage(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frnToll));
        Screens.save(activity, screen);
    }

    /** Job 1: frames, empty ad rows, banner container hidden after the stand-in's "no fill", back leaves. */
    @Test
    public void frameListShowsFramesAndHidesEmptyBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Host state after a first launch: consent settled and the splash has sized the banner.
        app.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE).edit().putInt("consent_status", ConsentInformation.ConsentStatus.NOT_REQUIRED).commit();
        GoodMorningFramesApplication.getInstance().getAdsManager().setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(app, 320));
        Photo_Frame_Activity frames = Robolectric.buildActivity(Photo_Frame_Activity.class).setup().get();
        idle(500);
        checkList(frames, "frame_list");
        assertEquals(View.GONE, frames.findViewById(R.id.banner_container_nested).getVisibility());

        frames.findViewById(R.id.imgbck).performClick();
        idle(500);
        assertTrue(frames.isFinishing());
    }

    /** Job 2: a frame tap opens the picker (25); the picked photo opens the editor with the frame index. */
    @Test
    public void pickFrameThenPhotoOpensEditor() {
        Photo_Frame_Activity frames = Robolectric.buildActivity(Photo_Frame_Activity.class).setup().get();
        idle(200);
        // Row 20 comes after both ad rows: it is frame index 18.
        tapRow(frames.findViewById(R.id.rcvAllFrames), 20);
        ShadowActivity.IntentForResult gallery = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(25, gallery.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(frames).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", photo));
        idle(100);
        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(Set_Image_In_Frame_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getParcelableExtra("original_img"));
        assertEquals(18, editor.getIntExtra("position", -1));
        assertEquals(1, editor.getIntExtra("comming_from", -1));
    }

    /** Job 3: the 30 backgrounds; a tap opens the editor with comming_from=2 and the index. */
    @Test
    public void backgroundListOpensEditor() throws Exception {
        Background_Frame_Activity backgrounds = Robolectric.buildActivity(Background_Frame_Activity.class).setup().get();
        idle(200);
        checkList(backgrounds, "background_list");
        tapRow(backgrounds.findViewById(R.id.rcvAllFrames), 2);
        Intent editor = shadowOf(backgrounds).getNextStartedActivity();
        assertEquals(Set_Image_In_Frame_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("comming_from", -1));
        assertEquals(2, editor.getIntExtra("position", -1));

        backgrounds.findViewById(R.id.imgbck).performClick();
        idle(500);
        assertTrue(backgrounds.isFinishing());
    }

    /** Rule: a list position maps to a frame index without the ad rows before it. */
    @Test
    public void positionSkipsAdRows() {
        Background_Frame_Activity backgrounds = Robolectric.buildActivity(Background_Frame_Activity.class).setup().get();
        idle(200);
        RecyclerView list = backgrounds.findViewById(R.id.rcvAllFrames);
        int[][] positionToIndex = {{8, 8}, {10, 9}, {18, 17}, {20, 18}, {31, 29}};
        for (int[] pair : positionToIndex) {
            tapRow(list, pair[0]);
            assertEquals("row " + pair[0], pair[1], shadowOf(backgrounds).getNextStartedActivity().getIntExtra("position", -1));
        }
    }

    /** Rule: ads allowed only after setup (network back) add the two ad rows with a notice; rows keep their frames. */
    @Test
    public void adRowsComeInWhenTheNetworkComesBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Photo_Frame_Activity frames = Robolectric.buildActivity(Photo_Frame_Activity.class).setup().get();
        idle(200);
        RecyclerView list = frames.findViewById(R.id.rcvAllFrames);
        assertEquals(30, list.getAdapter().getItemCount());
        int[] inserted = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        shadowOf(cm).setActiveNetworkInfo(online);
        row(list, 5);
        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals(2, inserted[0]);
        assertEquals(1, row(list, 9).getItemViewType());
        assertEquals(0, row(list, 10).getItemViewType());
        assertEquals(1, row(list, 19).getItemViewType());
    }
}
