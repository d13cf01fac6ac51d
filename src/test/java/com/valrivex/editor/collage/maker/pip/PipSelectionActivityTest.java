/*
 * Tests the frame library and the frame thumbnail service against the shared stub server, on an
 * index filled by the first-launch job. A frame that is not on the device is fetched through a
 * download dialog, but it is recorded as downloaded only when Done is pressed. A frame already on
 * the device goes to the photo picker, or straight to the editor once a selection is stored. The
 * thumbnail service fills in thumbnail locations and sets the "setpipThumb" flag. frame() reads a
 * frame's current row with a fresh index each time, so each check sees what the index holds at
 * that moment.
 */
package com.valrivex.editor.collage.maker.pip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.editor.collage.maker.R;
import com.valrivex.editor.collage.maker.host.StubServer;
import com.valrivex.editor.collage.maker.model.PIP;
import com.valrivex.editor.collage.maker.util.ImageIndex;
import com.valrivex.editor.collage.maker.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static com.valrivex.editor.collage.maker.ScreenTestSupport.item;
import static com.valrivex.editor.collage.maker.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PipSelectionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        PIPActivityTest.indexFrames(context);
    }

    private PIP frame(String name) {
        // A new index is opened and closed for each lookup, so no connection is held across a test
        // and each read reflects writes made since the last one.
        ImageIndex index = new ImageIndex(context);
        PIP pip = index.getPip(name);
        index.close();
        return pip;
    }

    @Test
    public void aFrameNotOnTheDeviceIsDownloaded() throws Exception {
        PipSelectionActivity library = Robolectric.buildActivity(PipSelectionActivity.class).setup().get();
        RecyclerView grid = library.findViewById(R.id.rvPIP);
        // 33 is the 32 indexed frames plus one section header; positions 2 and 7 then land on
        // pip_1_2 and pip_1_7.
        assertEquals(33, grid.getAdapter().getItemCount());
        item(grid, 7).findViewById(R.id.imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The download runs in the background; the Done row turning visible is the signal that it
        // has finished.
        waitFor(() -> dialog.findViewById(R.id.llDone).getVisibility() == android.view.View.VISIBLE);
        File image = new File(context.getFilesDir(), "pip/pip_1_7_img.png");
        assertTrue(image.isFile());
        assertTrue(new File(context.getFilesDir(), "pip/pip_1_7_s1.png").isFile());
        // Both the frame image and its s1 part are on disk, yet the index still says not
        // downloaded, because only Done records the download.
        assertFalse(frame("pip_1_7").isDownloaded());
        // Closed without Done, the frame stays undownloaded; fetched again, its files are all there.
        dialog.cancel();
        item(grid, 7).findViewById(R.id.imageView).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        waitFor(() -> again.findViewById(R.id.llDone).getVisibility() == android.view.View.VISIBLE);
        // A second fetch of the same frame must also end in the success text, even though its
        // files are already there.
        assertEquals("Downloaded successfully.", ((TextView) again.findViewById(R.id.txtDownloadedText)).getText().toString());
        again.findViewById(R.id.txtDone).performClick();
        assertTrue(frame("pip_1_7").isDownloaded());
        // After Done the index points at the downloaded image file in internal storage, not at the
        // server.
        assertEquals(image.getAbsolutePath(), frame("pip_1_7").getImage());
    }

    @Test
    public void aDownloadedFrameOpensThePickerThenTheEditor() {
        PipSelectionActivity library = Robolectric.buildActivity(PipSelectionActivity.class).setup().get();
        RecyclerView grid = library.findViewById(R.id.rvPIP);
        // With no stored selection, a downloaded frame opens the picker and passes its name along.
        item(grid, 2).findViewById(R.id.imageView).performClick();
        Intent picker = shadowOf(library).getNextStartedActivity();
        assertEquals(ImageSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("pip_1_2", picker.getStringExtra("currentPipName"));

        // Any non-empty stored selection is enough to skip the picker; the path is never opened
        // here.
        PreferenceStore.saveList(context, new ArrayList<>(Collections.singletonList("/photo.jpg")), "selectedImgList");
        item(grid, 2).findViewById(R.id.imageView).performClick();
        assertEquals(PIPActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thumbnailServiceFillsTheIndex() throws Exception {
        PIPThumbDownloadIntentService service = Robolectric.buildService(PIPThumbDownloadIntentService.class).create().get();
        // onHandleIntent is called directly on the created service, and the test then waits for
        // the flag the service sets when it is done.
        service.onHandleIntent(new Intent());
        waitFor(() -> PreferenceStore.getString(context, "setpipThumb").equals("1"));
        // A frame not on the device, here frame 20, gets the stub server's thumbnail URL.
        assertEquals(server.url() + "/pip/pip_1_20_thumb.jpg", frame("pip_1_20").getThumb());
        // A bundled frame keeps its local thumbnail path and is not overwritten with a server URL.
        assertEquals(new File(context.getFilesDir(), "pip/pip_1_2_thumb.jpg").getAbsolutePath(), frame("pip_1_2").getThumb());
    }
}
