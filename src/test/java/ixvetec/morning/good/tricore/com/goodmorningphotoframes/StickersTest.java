/*
 * Tests the sticker picker StickersActivity against a local StickerServer that is started before
 * each test and stopped after it. The download history is a comma-separated list in the
 * "download_history" preferences under "key_name", starting with "0". open and fromEditor write
 * that list before they build the picker, so the tabs and the packs dialog are derived from it.
 * Pack downloads run as background tasks, so tests either poll with waitFor while running the main
 * looper, or wait on AsyncTask.SERIAL_EXECUTOR with afterDownloads. Downloaded files land in
 * dir(cat), and seed copies pack files straight into that folder.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Set_Image_In_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.StickersActivity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;
import stickers.ImageSticker;
import stubs.stickerserver.StickerServer;

/** Issue 7: the sticker picker, its packs dialog and pack downloads from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    /**
     * The application context, shared by the preferences, the storage folder and the connectivity
     * service used below.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private StickerServer server;
    private Set_Image_In_Frame_Activity editor;
    private Intent pickerIntent;

    @Before
    public void fresh() throws Exception {
        StorageUtils.cachedStorageDir = null; // each test has its own files folder
        server = new StickerServer(0, StickerServer.defaultRoot());
        // stickerBaseUrl is a static field, so it has to point at this test's server before any
        // picker is built.
        StickersActivity.stickerBaseUrl = server.url();
    }

    @After
    public void stop() {
        // fileMissingOnServerIsSkipped swaps in a new server, and this stop then shuts down that
        // replacement.
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void generalTabReturnsStickerTabAndPosition() throws Exception {
        // With the history "0" there is only the general tab, so the tab bar is hidden and the
        // pager holds a single page.
        StickersActivity a = fromEditor("0");
        assertEquals(View.GONE, tabs(a).getVisibility());
        assertEquals(1, pager(a).getAdapter().getCount());
        RecyclerView grid = grid(a, 0);
        // The general grid shows one cell for each entry of IdArrays.stickerIds.
        assertEquals(IdArrays.stickerIds.length, grid.getAdapter().getItemCount());
        settle();
        Screens.save(a, "stickers-general");
        // Tapping cell 7 finishes the picker with the tab "stickerTab" and position 7.
        // assertOnCanvas then hands that result back to the editor.
        tap(grid, 7);
        assertResult(a, "stickerTab", 7);
        assertOnCanvas(a);
    }

    @Test
    public void packsDialogListsPacksAndButtonHidesWhenAllDownloaded() {
        RecyclerView packs = packs(open("0"));
        // With only "0" in the history all 12 packs are offered. The 12th cell carries the title
        // "Stickers Pack-12" and a loaded preview image.
        assertEquals(12, packs.getAdapter().getItemCount());
        View cell = holder(packs, 11).itemView;
        assertEquals("Stickers Pack-12", ((TextView) cell.findViewById(ResourceTableThree.tv_title)).getText().toString());
        assertNotNull(((android.widget.ImageView) cell.findViewById(ResourceTableThree.img_preview)).getDrawable());
        // When the history lists all twelve pack names the dialog button is made INVISIBLE.
        StickersActivity all = open("0,birthday1,birthday2,character1,character2,expression1,expression2,love1,love2,flower1,flower2,smiley1,smiley2");
        assertEquals(View.INVISIBLE, all.findViewById(ResourceTableThree.img_stickerBut).getVisibility());
    }

    @Test
    public void downloadPutsFilesInFolderAddsTabAndHistory() throws Exception {
        StickersActivity a = open("0");
        RecyclerView packs = packs(a);
        // Position 0 in the full list is birthday1. waitFor keeps the looper running until the
        // history gains it.
        tap(packs, 0); // birthday1
        waitFor(() -> history().equals("0,birthday1"));
        assertEquals(View.VISIBLE, tabs(a).getVisibility());
        assertEquals("BIRTHDAY", pager(a).getAdapter().getPageTitle(1));
        assertEquals(1, pager(a).getCurrentItem());
        // After the download BIRTHDAY is tab 1 and is selected, one pack fewer (11) is offered,
        // and the dialog is closed.
        assertEquals(11, packs.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (int n = 1; n <= 9; n++) {
            // Files.mismatch returns -1 when both files hold the same bytes, so each of 1.png to
            // 9.png must equal the server's copy.
            assertEquals(-1, Files.mismatch(new File(dir("Birthday") + n + ".png").toPath(), new File(StickerServer.defaultRoot(), "birthday/" + n + ".png").toPath()));
        }
        assertEquals(9, grid(a, 1).getAdapter().getItemCount());
    }

    @Test
    public void downloadIntoTabWhoseViewWasNeverCreatedReloadsWithoutCrash() throws Exception {
        // Seeds files 1 to 9 of each of these three packs, which matches a history of birthday1,
        // character1 and love1.
        seed("birthday", "Birthday", 1);
        seed("character", "Character", 1);
        seed("love", "Love", 1);
        StickerGalleryFragment.recyclerView = null; // as in a fresh process: LOVE (tab 3) is off screen
        StickersActivity a = open("0,birthday1,character1,love1");
        RecyclerView packs = packs(a);
        // Titles are looked up because a pack's position in the dialog depends on which packs are
        // left. love2 adds nine more files to LOVE's folder, giving 18.
        tap(packs, indexOf(packs, "Stickers Pack-8")); // love2
        waitFor(() -> history().endsWith(",love2"));
        assertEquals(4, pager(a).getAdapter().getCount());
        assertEquals(18, new File(dir("Love")).list().length);
    }

    @Test
    public void twoPacksTappedTogetherEachFillAndShowTheirOwnTab() throws Exception {
        // As in a fresh process, with the three tabs' folders still empty when they are shown.
        CharacterStickersFragment.fileNames = null;
        // Clears the static file lists of the three tab fragments, so each tab starts from an
        // empty folder.
        StickerFragment.fileNames = null;
        FlowerStickersFragment.stickerFiles = null;
        StickersActivity a = open("0,character1,expression1,flower1");
        pager(a).setCurrentItem(2); // CHARACTER, EXPRESSION and FLOWER (tabs 1 to 3) now have their grids
        settle();
        RecyclerView packs = packs(a);
        // The second and third taps come while the first pack's task still runs.
        int[] at = {indexOf(packs, "Stickers Pack-4"), indexOf(packs, "Stickers Pack-6"), indexOf(packs, "Stickers Pack-10")};
        // The three clicks are made without settling in between, so the second and third arrive
        // while the first download is still running.
        for (int position : at) {
            holder(packs, position).itemView.performClick();
        }
        afterDownloads();
        // The history records the three packs in tap order. What remains on offer is the 12 packs
        // minus the six now in the history.
        assertEquals("0,character1,expression1,flower1,character2,expression2,flower2", history());
        assertEquals("1 2 7 8 11 12", titles(packs));
        for (int tab = 1; tab <= 3; tab++) {
            View page = ((androidx.fragment.app.FragmentPagerAdapter) pager(a).getAdapter()).getItem(tab).getView();
            // A holder at position 8 means the tab's grid reached its ninth sticker, so each tab
            // was filled with its own pack.
            assertNotNull("tab " + tab, holder(page.findViewById(ResourceTableThree.stickerGrid), 8));
        }
    }

    @Test
    public void screenRecreatedDuringDownloadOffersThePackAgain() throws Exception {
        ctx.getSharedPreferences("download_history", Context.MODE_PRIVATE).edit().putString("key_name", "0").commit();
        // The controller is kept so that c.get() returns the new instance after recreate.
        ActivityController<StickersActivity> c = Robolectric.buildActivity(StickersActivity.class).setup();
        settle();
        holder(packs(c.get()), 0).itemView.performClick(); // birthday1, its task now running
        // Recreating the picker while birthday1 is still downloading still leaves its files on
        // disk. The history stays "0", though, and all 12 packs are offered again.
        c.recreate();
        settle();
        afterDownloads();
        assertTrue(new File(dir("Birthday") + "9.png").exists());
        assertEquals("0", history());
        assertEquals(12, packs(c.get()).getAdapter().getItemCount());
    }

    @Test
    public void offlineTapOnlyShowsNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a disconnected Wi-Fi network, so the tap gets only a toast and leaves the packs,
        // tabs, history and folder as they were.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        StickersActivity a = open("0");
        RecyclerView packs = packs(a);
        tap(packs, 0);
        settle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(12, packs.getAdapter().getItemCount());
        assertEquals(View.GONE, tabs(a).getVisibility());
        assertEquals("0", history());
        assertFalse(new File(dir("Birthday") + "1.png").exists());
    }

    @Test
    public void historyBuildsTabsAndOffersTheRest() {
        StickersActivity a = open("0,birthday1,love2");
        // Two packs in the history leave 10 of the 12 on offer and give three tabs named by
        // category, love2 included as LOVE.
        assertEquals(10, packs(a).getAdapter().getItemCount());
        ViewPager pager = pager(a);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("GENERAL BIRTHDAY LOVE", pager.getAdapter().getPageTitle(0) + " "
                + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        assertEquals(View.VISIBLE, tabs(a).getVisibility());
    }

    @Test
    public void tapOnDownloadedTabReturnsItsNameAndPosition() throws Exception {
        // Starting at 10 seeds files 10 to 18, which are the files of smiley2 in this history.
        seed("smiley", "Smiley", 10);
        StickersActivity a = fromEditor("0,smiley2");
        tabs(a).getTabAt(1).select();
        RecyclerView grid = grid(a, 1);
        assertEquals(9, grid.getAdapter().getItemCount());
        tap(grid, 3);
        // A tab built from a download reports its own name, here "SmileyStickers", in place of
        // "stickerTab".
        assertResult(a, "SmileyStickers", 3);
        assertOnCanvas(a);
    }

    @Test
    public void fileMissingOnServerIsSkipped() throws Exception {
        server.stop();
        // The new server root has every flower file except 5.png. Position 8 in the full list is
        // flower1.
        File root = Files.createTempDirectory("stickers").toFile();
        new File(root, "flower").mkdirs();
        for (int n = 1; n <= 9; n++) {
            if (n != 5) {
                Files.copy(new File(StickerServer.defaultRoot(), "flower/" + n + ".png").toPath(), new File(root, "flower/" + n + ".png").toPath());
            }
        }
        server = new StickerServer(0, root);
        StickersActivity.stickerBaseUrl = server.url();
        StickersActivity a = open("0");
        tap(packs(a), 8); // flower1
        waitFor(() -> history().equals("0,flower1"));
        String[] got = new File(dir("Flower")).list();
        Arrays.sort(got);
        // The file missing on the server is left out, while the other eight are saved and the
        // FLOWER tab is still added.
        assertEquals("[1.png, 2.png, 3.png, 4.png, 6.png, 7.png, 8.png, 9.png]", Arrays.toString(got));
        assertEquals("FLOWER", pager(a).getAdapter().getPageTitle(1));
    }

    // --- helpers ---

    private StickersActivity open(String history) {
        // commit writes at once, so the history is in place before the activity reads it in
        // onCreate.
        ctx.getSharedPreferences("download_history", Context.MODE_PRIVATE).edit().putString("key_name", history).commit();
        StickersActivity a = Robolectric.buildActivity(StickersActivity.class, new Intent(ctx, StickersActivity.class)).setup().get();
        settle();
        return a;
    }

    /** The editor's sticker button starts the picker (request 5), as a user would open it. */
    private StickersActivity fromEditor(String history) {
        Intent intent = new Intent(ctx, Set_Image_In_Frame_Activity.class).putExtra("comming_from", 2).putExtra("position", 0);
        // The editor in mode 2 needs no photo. It and pickerIntent stay in fields because
        // assertOnCanvas sends the result back through them.
        editor = Robolectric.buildActivity(Set_Image_In_Frame_Activity.class, intent).setup().get();
        settle();
        editor.findViewById(ResourceTableThree.stickerButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        pickerIntent = started.intent;
        // The history is written after the editor is up but before the picker is built from the
        // intent the editor sent.
        ctx.getSharedPreferences("download_history", Context.MODE_PRIVATE).edit().putString("key_name", history).commit();
        StickersActivity a = Robolectric.buildActivity(StickersActivity.class, Screens.viaParcel(pickerIntent)).setup().get();
        settle();
        return a;
    }

    /** Hands the picker's result back to the editor, which puts the sticker on its canvas. */
    private void assertOnCanvas(Activity picker) {
        // receiveResult hands the picker's result code and data to the editor as the answer to
        // pickerIntent. The canvas should then hold exactly one image sticker, and it is selected.
        shadowOf(editor).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), Screens.viaParcel(shadowOf(picker).getResultIntent()));
        settle();
        StickerViewString canvas = editor.findViewById(ResourceTableThree.stickerView);
        assertEquals(1, canvas.getStickerCount());
        assertTrue(canvas.getCurrentSticker() instanceof ImageSticker);
    }

    private String history() {
        // With no saved entry the history reads as "0", just the general tab.
        return ctx.getSharedPreferences("download_history", Context.MODE_PRIVATE).getString("key_name", "0");
    }

    private String dir(String cat) {
        // This is a hidden folder named after the category, for example ".BirthdayStickers/".
        // Callers append the file name straight after the trailing slash.
        return StorageUtils.getCachedStorageDirectory(ctx) + "/" + StorageUtils.appFolderName + "/." + cat + "Stickers/";
    }

    /** Puts the nine files of a pack (from the stand-in's folder) where a download would. */
    private void seed(String category, String cat, int first) throws Exception {
        // Copies files numbered first to first+8, so a first of 10 gives 10.png to 18.png.
        new File(dir(cat)).mkdirs();
        for (int n = first; n < first + 9; n++) {
            Files.copy(new File(StickerServer.defaultRoot(), category + "/" + n + ".png").toPath(), new File(dir(cat) + n + ".png").toPath());
        }
    }

    private static TabLayout tabs(Activity a) {
        return a.findViewById(ResourceTableThree.tabs1);
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(ResourceTableThree.pager1);
    }

    private RecyclerView grid(StickersActivity a, int tab) {
        pager(a).setCurrentItem(tab);
        settle();
        // getItem is given the tab index, and its view's stickerGrid is read after the pager has
        // moved to that tab and the looper has run.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager(a).getAdapter()).getItem(tab).getView().findViewById(ResourceTableThree.stickerGrid);
    }

    /** Opens the packs dialog with the animated button and returns its grid. */
    private RecyclerView packs(Activity a) {
        // Each call clicks the button again and returns the grid of the newest dialog, which must
        // be showing.
        a.findViewById(ResourceTableThree.img_stickerBut).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.findViewById(ResourceTableThree.rv_stickers);
    }

    private static int indexOf(RecyclerView packs, String title) {
        // Scans up from position 0 and returns the first position whose title matches exactly.
        for (int i = 0; ; i++) {
            if (((TextView) holder(packs, i).itemView.findViewById(ResourceTableThree.tv_title)).getText().toString().equals(title)) {
                return i;
            }
        }
    }

    /** The numbers of the packs still on offer, in dialog order. */
    private static String titles(RecyclerView packs) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < packs.getAdapter().getItemCount(); i++) {
            // Strips "Stickers Pack-" from each title, so the result reads like "1 2 7 8".
            numbers.append(' ').append(((TextView) holder(packs, i).itemView.findViewById(ResourceTableThree.tv_title)).getText().toString().replace("Stickers Pack-", ""));
        }
        return numbers.toString().trim();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int pos) {
        // Scrolls to the position and lays the list out at 480x800.
        // findViewHolderForAdapterPosition only finds holders that are bound in the layout.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    private void tap(RecyclerView rv, int pos) {
        holder(rv, pos).itemView.performClick();
        settle();
    }

    private static void assertResult(Activity a, String tab, int position) {
        // The picker must have finished itself with RESULT_OK, its tab name under "fromWhichTab"
        // and the cell under "clickPosition".
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(tab, data.getStringExtra("fromWhichTab"));
        assertEquals(position, data.getIntExtra("clickPosition", -1));
    }

    private static void settle() {
        // Runs every message that is due on the main looper, including results posted back by the
        // download tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the download tasks, which run one after another, then runs their results. */
    private static void afterDownloads() throws Exception {
        // SERIAL_EXECUTOR runs its tasks one after another, so this empty task completes only
        // after every task queued before it. The wait is capped at 15 seconds, and settle then
        // applies their posted results.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(15, TimeUnit.SECONDS);
        settle();
    }

    /** Runs the main looper while the download task works on its background thread. */
    private static void waitFor(BooleanSupplier done) {
        // Checks the condition every 20 ms and fails once 15000 ms have passed. It runs the looper
        // each round so that finished downloads can update the preferences and screens.
        for (int waited = 0; !done.getAsBoolean(); waited += 20) {
            assertTrue("timed out", waited < 15000);
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        settle();
    }
}
