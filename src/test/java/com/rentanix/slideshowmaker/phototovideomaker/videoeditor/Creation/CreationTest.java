/*
 * Robolectric tests for the creations screen, whose three tabs (0 video, 1 audio, 2 photo) list
 * files from their own folders under the app's external directory. The tests create files and then
 * drive the real rows, popup menus, dialogs and toolbar buttons. The helpers chain in this order:
 * write puts a file on disk and registers its media duration, open builds the activity on a tab,
 * row waits for the first row, and menu and rename operate the popup and dialog. MediaProvider is
 * registered under the media authority in the tests whose renames go through MediaStore.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.Creation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.MyApplication;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.R;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.VideoViewActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editPhoto.SaveAndShareActivity;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.ConvertedAudioPreview;
import com.rentanix.slideshowmaker.phototovideomaker.videoeditor.editVideo.Helper.VideoUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CreationTest {
    /**
     * Both arrays are indexed by tab number, giving each tab's folder and file extension.
     */
    private static final String[] FOLDERS = {"Video", "Audio", "Photo"};
    private static final String[] EXTENSIONS = {".mp4", ".mp3", ".jpg"};
    /**
     * Set by open and read after a tab's actions, so it always refers to the most recently built
     * activity.
     */
    private CreationActivity activity;

    @Before
    public void noAdTurn() {
        // A static field, set before each test so every activity built in it sees the same value.
        CreationActivity.is_ads_click = 1;
    }

    private static File write(int tab, String name) throws Exception {
        // For example, write(1, "tune.mp3") gives the file Audio/tune.mp3 under the external
        // directory.
        File file = new File(VideoUtils.getExternalDirectoryPathLast(null), FOLDERS[tab] + "/" + name);
        file.getParentFile().mkdirs();
        // The file's content is its own name, so later byte comparisons prove that the same file
        // survived a rename or a refused action.
        Files.write(file.toPath(), name.getBytes());
        return media(file);
    }

    private static File media(File file) {
        // The shadow answers only for registered absolute paths, each with a 5000 ms duration. A
        // renamed file must therefore be registered again under its new path.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    private RecyclerView open(int tab) {
        activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        // Switching the pager and then idling the main looper gives the chosen tab's fragment time
        // to load its list.
        activity.viewPager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return tab == 0 ? activity.fragment_video.gridView : tab == 1 ? activity.fragment_audio.gridView : activity.fragment_photo.gridView;
    }

    private static View row(RecyclerView list) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, until position 0 has a view
        // holder; if none appears, the final line throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 500 && list.findViewHolderForAdapterPosition(0) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void menu(View row, int item) {
        row.findViewById(R.id.img_more).performClick();
        // The menu item is found in the latest popup window tracked by the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private static void rename(View row, String title) {
        menu(row, R.id.txtRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTitle)).setText(title);
        dialog.findViewById(R.id.txtOk).performClick();
    }

    /** Lists the file, opens it with a tap, renames it, deletes it (no rows remain, also after a tab change); returns the tap's intent. */
    private Intent listOpenRenameDelete(int tab, String name, Class<?> screen, String pathExtra) throws Exception {
        File file = write(tab, name);
        RecyclerView list = open(tab);
        View row = row(list);
        // The row shows the file's full name, extension included.
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_musicname)).getText().toString());
        row.performClick();
        // The tap starts the tab's viewer, and the file path travels in the extra named by
        // pathExtra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), intent.getStringExtra(pathExtra));

        // The original extension is kept, so "clip.mp4" becomes "renamed.mp4". It is registered
        // with the media shadow before the rename so the renamed row has metadata.
        File renamed = media(new File(file.getParent(), "renamed" + name.substring(name.lastIndexOf('.'))));
        // The row is fetched again because the list rebinds after each change.
        rename(row(list), "renamed");
        assertFalse(file.exists());
        // Identical bytes under the new name show the content was moved, not recreated.
        assertArrayEquals(name.getBytes(), Files.readAllBytes(renamed.toPath()));

        menu(row(list), R.id.txtDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(renamed.exists());
        assertEquals(0, list.getChildCount());
        // Switching to the next tab and back checks that the deleted row does not come back when
        // the tab reloads.
        activity.viewPager.setCurrentItem((tab + 1) % 3);
        activity.viewPager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        return intent;
    }

    /** After a rotation or a restore the toolbar buttons act on the restored tabs that are shown. */
    @Test
    public void recreatedScreenButtonsReachTheShownTabs() throws Exception {
        write(0, "clip.mp4");
        ActivityController<CreationActivity> controller = Robolectric.buildActivity(CreationActivity.class).setup();
        // recreate destroys and rebuilds the activity; btnall and rel_delete are static fields, so
        // they are read from the rebuilt instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CreationActivity.btnall.performClick();
        // Select-all is expected to show the delete bar.
        assertEquals(View.VISIBLE, CreationActivity.rel_delete.getVisibility());
    }

    @Test
    public void videoTab() throws Exception {
        // The video tab opens VideoViewActivity with the path in "filepath" and a true
        // "backpressed" extra.
        Intent play = listOpenRenameDelete(0, "clip.mp4", VideoViewActivity.class, "filepath");
        assertTrue(play.getBooleanExtra("backpressed", false));
        assertEquals("No Video Found !", activity.fragment_video.txt_nodtafound.getText().toString());
    }

    /** MediaStore for a host that has none: no rows, and inserts that keep their values. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static and never cleared, so it holds the values of the most recent insert, from
         * whichever test made it.
         */
        static ContentValues inserted;

        public boolean onCreate() { return true; }
        /**
         * Returning null makes every MediaStore query here find no rows.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        /**
         * Answers each insert with the given uri plus "/1".
         */
        public Uri insert(Uri uri, ContentValues values) { inserted = values; return Uri.withAppendedPath(uri, "1"); }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void audioTab() throws Exception {
        // Registers MediaProvider under the "media" authority, so MediaStore calls from the audio
        // tab reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        listOpenRenameDelete(1, "tune.mp3", ConvertedAudioPreview.class, "path");
        // The audio rename is expected to insert the new file path into MediaStore as "_data".
        assertEquals(VideoUtils.getExternalDirectoryPathLast(null) + "/Audio/renamed.mp3", MediaProvider.inserted.getAsString("_data"));
        assertEquals("No Audio Found !", activity.fragment_audio.txt_nodtafound.getText().toString());
    }

    @Test
    public void photoTab() throws Exception {
        Intent edit = listOpenRenameDelete(2, "pic.jpg", SaveAndShareActivity.class, "path");
        // The photo tab opens SaveAndShareActivity with "type" set to "edit".
        assertEquals("edit", edit.getStringExtra("type"));
        assertEquals("No Image Found !", activity.fragment_photo.txt_nodtafound.getText().toString());
    }

    /** Deleting all the selected files of a tab leaves no rows behind. */
    @Test
    public void deleteAllSelectedLeavesNoRows() throws Exception {
        // Each pass builds a fresh activity on one tab, holding a single file.
        for (int tab = 0; tab < 3; tab++) {
            File file = write(tab, "gone" + EXTENSIONS[tab]);
            RecyclerView list = open(tab);
            row(list);
            // Selects every row, then deletes the selection.
            CreationActivity.btnall.performClick();
            CreationActivity.img_delete.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(file.exists());
            assertEquals(0, list.getChildCount());
        }
    }

    /** The video and photo tabs; the audio tab had this guard already. */
    @Test
    public void renameToTheSameNameKeepsTheFile() throws Exception {
        // The step of 2 visits tabs 0 and 2. Both get a file named "same.mp4", whatever the tab's
        // usual extension.
        for (int tab = 0; tab < 3; tab += 2) {
            File file = write(tab, "same.mp4");
            // Renaming to the current base name must leave the file and its bytes as they were.
            rename(row(open(tab)), "same");
            assertArrayEquals("same.mp4".getBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    /** Renaming onto the name of another file of the folder keeps both files as they were. */
    @Test
    public void renameOntoAnotherFileKeepsBoth() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (int tab = 0; tab < 3; tab++) {
            File other = write(tab, "other" + EXTENSIONS[tab]);
            // Makes other one minute older than file, so a list ordered newest first puts file at
            // position 0, which is the row renamed below.
            other.setLastModified(other.lastModified() - 60000);
            File file = write(tab, "file" + EXTENSIONS[tab]);
            rename(row(open(tab)), "other");
            // The existing other file keeps its own bytes, and file still exists.
            assertArrayEquals(("other" + EXTENSIONS[tab]).getBytes(), Files.readAllBytes(other.toPath()));
            assertTrue(file.exists());
        }
    }

    /** A rename whose copy fails (the title names a folder that does not exist) keeps the original. */
    @Test
    public void renameThatCannotCopyKeepsTheOriginal() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (int tab = 0; tab < 3; tab++) {
            File file = write(tab, "kept" + EXTENSIONS[tab]);
            // Its content must stay the original bytes after the failed rename.
            rename(row(open(tab)), "missing/kept");
            assertArrayEquals(("kept" + EXTENSIONS[tab]).getBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    /** Sharing the selected files trips no file-Uri check (on a device of this target SDK it throws, sharing nothing). */
    @Test
    public void shareSelectedFilesPassesTheFileUriCheck() throws Exception {
        List<Violation> exposed = new ArrayList<>();
        for (int tab = 0; tab < 3; tab++) {
            // The policy is rebuilt on every pass. Runnable::run delivers each violation
            // synchronously to exposed::add on the violating thread.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyListener(Runnable::run, exposed::add).build());
            write(tab, "shared" + EXTENSIONS[tab]);
            open(tab);
            CreationActivity.btnall.performClick();
            CreationActivity.img_share.performClick();
            // A multi-file share intent must have been started.
            assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(activity).getNextStartedActivity().getAction());
            String shared = "shared" + EXTENSIONS[tab];
            // Only violations whose message names this tab's file count; on failure the message
            // shows all of them.
            assertTrue(exposed.toString(), exposed.stream().noneMatch(v -> String.valueOf(v.getMessage()).contains(shared)));
        }
    }
}
