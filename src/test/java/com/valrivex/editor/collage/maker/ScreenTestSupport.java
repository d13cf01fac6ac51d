package com.valrivex.editor.collage.maker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valrivex.editor.collage.maker.R;

import com.valrivex.editor.collage.maker.host.MediaStoreProvider;
import com.valrivex.editor.collage.maker.host.StubServer;
import com.valrivex.editor.collage.maker.util.CollageUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos on the device, the media store over them, and ways to wait for and touch a screen. */
public class ScreenTestSupport {
    /** Writes count photos of different colours into the album folder and serves them from the media store. */
    public static ArrayList<String> writePhotos(String album, int count) throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), album);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff000000 | (0x30 * (i + 1)) << 16 | 0x80);
            File file = new File(dir, album + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The item view at the adapter position, laid out. */
    public static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 320), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 100), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the item, as RecyclerItemClickListener sees it. */
    public static void tapItem(RecyclerView list, int position) {
        View item = item(list, position);
        tap(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** A tap on tab position of the bottom tab strip (viewPagerBottomTab). */
    public static void selectTab(Activity activity, int position) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewPagerBottomTab)).getChildAt(0);
        strip.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the middle of the view as drawn. */
    public static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A finger tap on the view at x, y. */
    public static void tap(View view, float x, float y) {
        tap(view, x, y, 1);
    }

    /** Taps in quick succession (2: a double tap). */
    public static void tap(View view, float x, float y, int times) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type inside the group, depth first. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The sticker job on a screen's sticker tab: the category on the device (wow) opens its pages
     * and a tapped sticker lands on the sticker layer; the category at downloadPosition is fetched
     * from the stub server, unzipped into files/stickers/name and opened.
     */
    public static void checkStickers(Activity activity, int stickerLayerId, int downloadPosition, String name) throws InterruptedException {
        CollageUtils.copyStickerAssets(activity);
        RecyclerView categories = activity.findViewById(R.id.rvStickers);
        tapItem(categories, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerLayout).getVisibility());
        ViewPager pager = activity.findViewById(R.id.stickerPager);
        waitFor(() -> pager.getChildCount() > 0);
        View stickers = activity.findViewById(stickerLayerId);
        int before = centre(stickers);
        GridView page = (GridView) pager.getChildAt(0);
        assertEquals(3, page.getAdapter().getCount());
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        assertNotEquals(before, centre(stickers));

        item(categories, downloadPosition).findViewById(R.id.sticker_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
        activity.findViewById(R.id.btnDownloadSticker).performClick();
        waitFor(() -> activity.findViewById(R.id.stickerLayout).getVisibility() == View.VISIBLE);
        assertTrue(new File(activity.getFilesDir(), "stickers/" + name + "/" + name + "_1.png").isFile());
        assertEquals(1, pager.getAdapter().getCount());
    }

    /**
     * The sticker download's faults on a screen's sticker tab: a connection that breaks halfway
     * shows the retry message, and a cancel halfway unzips nothing; neither opens the category.
     */
    public static void checkStickerDownloadFaults(Activity activity, int downloadPosition, String name) throws Exception {
        byte[] zip = Files.readAllBytes(new File("stubs/files/StickersZip/" + name + ".zip").toPath());
        RecyclerView categories = activity.findViewById(R.id.rvStickers);
        for (boolean whole : new boolean[]{false, true}) {
            try (HalfServer server = new HalfServer(zip, whole)) {
                item(categories, downloadPosition).findViewById(R.id.sticker_img).performClick();
                activity.findViewById(R.id.btnDownloadSticker).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                waitFor(() -> ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress() > 0);
                if (whole) {
                    dialog.findViewById(R.id.txtCancel).performClick();
                }
                server.letGo();
                waitFor(() -> !dialog.isShowing() || dialog.findViewById(R.id.llDone).getVisibility() == View.VISIBLE);
                CountDownLatch drained = new CountDownLatch(1);
                AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
                drained.await();
                shadowOf(Looper.getMainLooper()).idle();
                if (!whole) {
                    assertEquals("Some Issue In Download! Try Again.", ((TextView) dialog.findViewById(R.id.txtDownloadedText)).getText().toString());
                    dialog.findViewById(R.id.txtDone).performClick();
                }
                assertFalse(new File(activity.getFilesDir(), "stickers/" + name + "/" + name + "_1.png").exists());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
            }
        }
    }

    /**
     * A download server for the app's server setting: every answer carries the body's whole length
     * but only its first half, then, once let go, the rest (whole) or a connection reset.
     */
    public static class HalfServer implements AutoCloseable {
        private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final CountDownLatch gate = new CountDownLatch(1);

        public HalfServer(byte[] body, boolean whole) throws IOException {
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        Socket client = socket.accept();
                        new Thread(() -> answer(client, body, whole)).start();
                    }
                } catch (IOException closed) {
                    // The server is closed.
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
            System.setProperty("collage.server", "http://127.0.0.1:" + socket.getLocalPort());
        }

        private void answer(Socket client, byte[] body, boolean whole) {
            try {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                while (!request.readLine().isEmpty()) {
                    // Reads the request's header lines.
                }
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                out.write(body, 0, body.length / 2);
                out.flush();
                gate.await();
                if (whole) {
                    out.write(body, body.length / 2, body.length - body.length / 2);
                    out.flush();
                } else {
                    client.setSoLinger(true, 0);
                }
                client.close();
            } catch (Exception closed) {
                // The app closed the connection.
            }
        }

        public void letGo() {
            gate.countDown();
        }

        @Override
        public void close() throws IOException {
            letGo();
            socket.close();
            System.setProperty("collage.server", StubServer.shared().url());
        }
    }

    /** Types the text into the text-and-colour dialog, picks its first colour and confirms. */
    public static void answerTextColorDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        first(content, EditText.class).setText(text);
        item(first(content, RecyclerView.class), 0).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
