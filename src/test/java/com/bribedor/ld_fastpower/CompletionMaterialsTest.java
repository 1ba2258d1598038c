/*
 * Drives the completion screen of order 506 as technician 10000002: the photo slots, manual plate
 * entry, the bar-code scanner and voice notes, checked against the stub server's stored files.
 * Screens opened with start are kept in the static screens list, and closeAll tears them down
 * after each test. Native graphics mode gives real Bitmap pixels and JPEG encoding, which the
 * colour checks and the size comparison depend on. The Microphone shadow replaces MediaRecorder,
 * so each recording leaves a file. The media-player info set before each test gives every clip a
 * fixed length.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.RecordViews.VoiceManager;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.fixer.FindQrActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderUploadActivity;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.qrapi.MyQrView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-4 of the completion screen (FixerOrderUploadActivity), reached as the technician does:
 * order 506 (arrived) → 开始作业 → 确认完成. The camera, gallery, scanner camera and microphone are
 * played by the test: it answers the app's intents with pictures it made, hands the scanner a code
 * picture, and lets the microphone write the file the app asked for.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CompletionMaterialsTest.Microphone.class)
public class CompletionMaterialsTest extends AppTestSupport {

    /** The device's microphone: recording writes a short AMR clip to the file the app gave. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * After the normal shadow stop, writes an AMR header and 320 zero bytes to the output path
         * the app set, so a recording leaves a non-empty file to play and upload. Any I/O failure
         * is rethrown unchecked, since stop declares none.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                out.write(new byte[320]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Static, so it is shared by all tests of the class; closeAll empties it after each one.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void device() {
        deviceSetUp();
    }

    /** A player for the recordings. */
    static void deviceSetUp() {
        // Every media source is reported as 3000 ms long with no preparation delay, which matches
        // the three seconds recordVoice records.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        // Lets pending main-thread work run first (ButterKnife re-enables clicks from a posted task).
        shadowOf(Looper.getMainLooper()).idle();
        // Each controller is paused, stopped and destroyed. An exception from one is swallowed, so
        // the remaining screens still close.
        for (ActivityController<?> c : screens) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        // Emptied so the next test starts with no tracked screens.
        screens.clear();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume before it is tracked for
        // closing.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** One order of the technician from the app's list route (tab 3 working, 4 finished). */
    static Order order(int tab, int id) throws Exception {
        // Asks the list route for the technician's orders in the given tab, with state set to the
        // tab number. It returns the order whose id matches, or null when none does.
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "index.php/Lidaoandroid/linelist")
                .post(new FormBody.Builder().add("login_id", "10000002").add("state", String.valueOf(tab))
                        .add("limit", "1").build()).build()).execute().body().string();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data")) {
            Order o = new Gson().fromJson(e, Order.class);
            if (o.getId() == id) return o;
        }
        return null;
    }

    /** What LookPicOrAudio answers for an order (the files the server holds). */
    static JsonObject files(int id) throws Exception {
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "index.php/Lidaoandroid/LookPicOrAudio")
                .post(new FormBody.Builder().add("login_id", "10000002").add("order_id", String.valueOf(id))
                        .build()).build()).execute().body().string();
        // Returns only the data object; callers read arrays such as "voice" from it.
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
    }

    static void logInTechnician() {
        LoginTest.typeLogin(MyConstants.LOGIN_TYPE_FIXER, "10000002", "TEST_PASSWORD");
        nextStarted(WebViewActivity.class);
    }

    /** The order's detail opened from a list row (as FixerFragment3/4 do), loaded and located. */
    static FixerOrderDetailActivity openDetail(Order order, int flag, int state) {
        // The extras order, order_flag and order_state are the ones a list row puts in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixerOrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("order_flag", flag);
        intent.putExtra("order_state", state);
        FixerOrderDetailActivity detail = start(FixerOrderDetailActivity.class, intent);
        // The newest dialog right after start is taken as the loading dialog; once it hides, the
        // detail has loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return detail;
    }

    /** Working order 506 (arrived): 开始作业, then 确认完成 opens the completion screen, loaded. */
    static FixerOrderUploadActivity openUpload() throws Exception {
        logInTechnician();
        Order order = order(3, 506);
        // The order_state extra is chosen by whether line_state is "3"; the two numbers are passed
        // as they stand.
        int state = "3".equals(order.getLine_state()) ? 1863254211 : 1863254228;
        FixerOrderDetailActivity detail = openDetail(order, 3, state);
        TextView go = detail.findViewById(R.id.btn_go);
        // If the button still reads 开始作业, the order is started first and the test waits for the
        // server to turn the button into 确认完成. Otherwise this step is skipped.
        if ("开始作业".equals(go.getText().toString())) {
            go.performClick();
            waitUntil(() -> "确认完成".equals(go.getText().toString()));
        }
        // This tap starts the completion screen, which is then built from the intent the app
        // started.
        go.performClick();
        FixerOrderUploadActivity upload = start(FixerOrderUploadActivity.class, nextStarted(FixerOrderUploadActivity.class));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        return upload;
    }

    /**
     * A JPEG of one colour written with Bitmap.compress: a small one, or (large) a camera-sized one
     * with a little grain, well over the 100 KB the app leaves uncompressed.
     */
    static void writePhoto(File file, int color, boolean large) throws Exception {
        file.getParentFile().mkdirs();
        // Large gives 800×600 = 480,000 pixels; small gives 48×36 = 1,728 pixels.
        int w = large ? 800 : 48, h = large ? 600 : 36;
        int[] pixels = new int[w * h];
        // The fixed seed gives the same grain every run. nextInt(24) - 12 ranges from -12 to 11
        // and is added equally to all three channels.
        java.util.Random grain = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            int n = large ? grain.nextInt(24) - 12 : 0;
            pixels[i] = Color.rgb(clamp(Color.red(color) + n), clamp(Color.green(color) + n), clamp(Color.blue(color) + n));
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            // Encoded at JPEG quality 95.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * Keeps a channel within 0..255; for example, 250 + 11 = 261 becomes 255.
     */
    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    static void givePhoto(Activity upload, int slot, boolean camera, int color) throws Exception {
        // Gives the small photo.
        givePhoto(upload, slot, camera, color, false);
    }

    /** Taps a photo slot, picks camera or gallery, and answers the started intent with a photo. */
    static void givePhoto(Activity upload, int slot, boolean camera, int color, boolean large) throws Exception {
        upload.findViewById(slot).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        // Picks camera or gallery in the chooser dialog the slot opened.
        pick.findViewById(camera ? R.id.tv_upload_camera : R.id.tv_upload_gallery).performClick();
        // The intent the app started for a result, which the test answers in place of a camera or
        // gallery app.
        ShadowActivity.IntentForResult asked = shadowOf(upload).getNextStartedActivityForResult();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Writes the photo where the app told the camera to write, resolving a FileProvider
            // Uri with cameraFile. It then returns RESULT_OK with no data, as a camera does when
            // given EXTRA_OUTPUT.
            writePhoto(cameraFile(out), color, large);
            shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            // The gallery answer is a uniquely named file in the external cache, returned as a
            // file Uri in the result's data.
            File picked = new File(upload.getExternalCacheDir(), "gallery_" + System.nanoTime() + ".jpg");
            writePhoto(picked, color, large);
            shadowOf(upload).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
    }

    /** The average colour of the picture an image view shows. */
    static int shownColor(ImageView view) {
        // Returns 0 when the view shows no bitmap; 0 has alpha 0, so near never matches it.
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        long r = 0, g = 0, bl = 0, n = 0;
        // Samples every second pixel in both directions; a 48×36 bitmap gives 24 × 18 = 432
        // samples.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2, n++) {
                int p = b.getPixel(x, y);
                r += Color.red(p);
                g += Color.green(p);
                bl += Color.blue(p);
            }
        }
        // Colour.rgb sets alpha to 255, so any averaged bitmap passes near's alpha check.
        return Color.rgb((int) (r / n), (int) (g / n), (int) (bl / n));
    }

    static boolean near(int color, int expected) {
        // Each channel must differ by less than 40 and alpha must exceed 200. For example, an
        // average of (230, 20, 15) counts as near Color.RED.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40 && Color.alpha(color) > 200;
    }

    static List<String> dialogTexts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only visible text views with non-empty text are collected; hints are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Records a voice note of about three seconds with the record button. */
    static void recordVoice(Activity upload) {
        upload.findViewById(R.id.btn_record).performClick();
        // The clock advances three seconds between the start tap and the stop tap, so the note
        // lasts about three seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        upload.findViewById(R.id.btn_record).performClick();
    }

    /** Row i of the voice list, laid out. */
    static View voiceRow(Activity upload, int i) {
        RecyclerView list = upload.findViewById(R.id.fixer_rv_voice);
        // Lays the list out at 480×800 so the layout manager has created rows; findViewByPosition
        // returns null for a row it has not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static int voiceCount(Activity upload) {
        // Counts from the adapter, so it needs no layout pass.
        return ((RecyclerView) upload.findViewById(R.id.fixer_rv_voice)).getAdapter().getItemCount();
    }

    @Test
    public void photosComeFromCameraOrGalleryAndALongPressRemovesOne() throws Exception {
        FixerOrderUploadActivity upload = openUpload();
        ImageView slot2 = upload.findViewById(R.id.iv_upload_2);
        ImageView slot3 = upload.findViewById(R.id.iv_upload_3);

        // A large camera photo, so the app has a file big enough to compress.
        givePhoto(upload, R.id.iv_upload_2, true, Color.RED, true);
        waitUntil(() -> near(shownColor(slot2), Color.RED));
        // There must be exactly one compressed file under Luban/image, and it must be smaller than
        // the camera's file under temp.
        File[] compressed = new File(Environment.getExternalStorageDirectory(), "Luban/image").listFiles();
        File[] taken = new File(Environment.getExternalStorageDirectory(), "temp").listFiles();
        assertEquals(1, compressed.length);
        assertTrue(compressed[0].length() < taken[0].length());
        givePhoto(upload, R.id.iv_upload_3, false, Color.BLUE);
        waitUntil(() -> near(shownColor(slot3), Color.BLUE));

        slot2.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).contains("确定删除该照片吗？"));
        confirm.findViewById(R.id.sbd_ok).performClick();
        // After deletion the slot shows a colour close to 0xFFC8E6C9, and the confirm dialog is
        // closed.
        waitUntil(() -> near(shownColor(slot2), 0xFFC8E6C9));
        assertFalse(confirm.isShowing());
        // Deleting slot 2 leaves the photo in slot 3 in place.
        assertTrue(near(shownColor(slot3), Color.BLUE));
    }

    @Test
    public void anUnrecognisedPlateIsTypedByHandAndCheckedBeforeThePhotoShows() throws Exception {
        FixerOrderUploadActivity upload = openUpload();
        ImageView slot1 = upload.findViewById(R.id.iv_upload_1);

        givePhoto(upload, R.id.iv_upload_1, true, Color.GREEN);
        // A plain green picture has no plate to read, so recognition fails and the manual-entry
        // dialog opens.
        waitUntil(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        Dialog plate = ShadowDialog.getLatestDialog();
        assertTrue(plate.isShowing());
        assertTrue(dialogTexts(plate).contains("请输入大写的车牌号"));
        EditText input = plate.findViewById(R.id.et_qcr_input);

        // Too short an entry is refused with one toast; a full-length entry in the wrong form is
        // refused with another, and the dialog stays open.
        input.setText("粤A123");
        plate.findViewById(R.id.tv_qcr_ok).performClick();
        assertEquals("请输入完整的车牌号", ShadowToast.getTextOfLatestToast());
        input.setText("AB12345");
        plate.findViewById(R.id.tv_qcr_ok).performClick();
        assertEquals("当前车牌号不合法，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertTrue(plate.isShowing());

        // A lower-case letter in an otherwise valid plate is accepted: the dialog closes and the
        // photo then shows.
        input.setText("粤b12345");
        plate.findViewById(R.id.tv_qcr_ok).performClick();
        assertFalse(plate.isShowing());
        waitUntil(() -> near(shownColor(slot1), Color.GREEN));
    }

    /** A picture of a code, as zxing's writer draws it. */
    static Bitmap codePicture(String text, BarcodeFormat format, int width, int height) throws Exception {
        // Each set module of the matrix is drawn black on white, stored row by row at index y *
        // width + x.
        BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @Test
    public void aScannedCodeFillsTheBarCodeOnlyWhenItHasSixteenCharacters() throws Exception {
        FixerOrderUploadActivity upload = openUpload();
        TextView barCode = upload.findViewById(R.id.et_scan_result);

        upload.findViewById(R.id.iv_scan).performClick();
        FindQrActivity scanner = start(FindQrActivity.class, nextStarted(FindQrActivity.class));
        ((MyQrView) scanner.findViewById(R.id.myQrView)).decodeQRCode(codePicture("690123456789", BarcodeFormat.CODE_128, 400, 120));
        // A decoded code finishes the scanner screen and hands the text back to the completion
        // screen.
        waitUntil(scanner::isFinishing);
        // A 12-character code is refused with a dialog that shows the message and the code, and
        // the bar-code field keeps its placeholder text.
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("条码格式错误，请核实\n690123456789"));
        assertEquals("暂无数据", barCode.getText().toString());

        upload.findViewById(R.id.iv_scan).performClick();
        FindQrActivity again = start(FindQrActivity.class, nextStarted(FindQrActivity.class));
        ((MyQrView) again.findViewById(R.id.myQrView)).decodeQRCode(codePicture("LD?sn=6901234567890123", BarcodeFormat.QR_CODE, 300, 300));
        waitUntil(again::isFinishing);
        // Only the 16 characters after "sn=" in the QR text fill the field.
        assertEquals("6901234567890123", barCode.getText().toString());
    }

    @Test
    public void aVoiceNoteIsRecordedPlayedUploadedAndLocalOnesCanBeDeleted() throws Exception {
        FixerOrderUploadActivity upload = openUpload();
        // The server's voice-file count before recording, so exactly one added upload can be
        // checked.
        int before = files(506).getAsJsonArray("voice").size();

        recordVoice(upload);
        assertEquals(1, voiceCount(upload));
        View row = voiceRow(upload, 0);
        row.findViewById(R.id.ll_voice).performClick();
        // Playback starts through the shared VoiceManager, and the row's animation must run while
        // it plays.
        waitUntil(() -> VoiceManager.getInstance(upload).isPlaying());
        assertTrue(((AnimationDrawable) row.findViewById(R.id.iv_voice).getBackground()).isRunning());

        row.findViewById(R.id.iv_fixer_upload_state).performClick();
        // The row is looked up again on each poll; its upload button turns disabled once the
        // upload succeeds.
        waitUntil(() -> !voiceRow(upload, 0).findViewById(R.id.iv_fixer_upload_state).isEnabled());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The server must now hold exactly one more voice file.
        assertEquals(before + 1, files(506).getAsJsonArray("voice").size());

        recordVoice(upload);
        assertEquals(2, voiceCount(upload));
        // A long press on the second, local note shows the delete bar.
        voiceRow(upload, 1).findViewById(R.id.ll_voice).performLongClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.fl_fixer_upload_del).getVisibility());
        upload.findViewById(R.id.fl_fixer_upload_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sbd_ok).performClick();
        // Only the local note is removed: the remaining row is the uploaded one, still disabled,
        // and the delete bar is hidden again.
        assertEquals(1, voiceCount(upload));
        assertFalse(voiceRow(upload, 0).findViewById(R.id.iv_fixer_upload_state).isEnabled());
        assertEquals(View.GONE, upload.findViewById(R.id.fl_fixer_upload_del).getVisibility());
    }
}
