/*
 * Drives the installer's materials-upload screen against the test server, reusing helpers and the
 * microphone shadow from CompletionMaterialsTest. Native graphics mode is needed because slot
 * colours and the QR bitmap are read back from real pixels. The first test submits repeatedly,
 * each time fixing what the previous submit rejected, then decodes the QR and checks the stored
 * files. The second test opens a finished order and checks that its editing paths are closed.
 */
package com.bribedor.ld_fastpower;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.fixer.FixerOrderUploadActivity;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.qrapi.QRCodeDecoder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bribedor.ld_fastpower.CompletionMaterialsTest.dialogTexts;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.files;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.givePhoto;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.near;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.order;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.recordVoice;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.shownColor;
import static com.bribedor.ld_fastpower.CompletionMaterialsTest.voiceRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 5: 上传资料 on the completion screen of order 506 sends linerecord state 5 with the files once
 * everything is there; the order is then finished and the customer's QR is shown. A finished order
 * (508) shows what was uploaded, read-only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CompletionMaterialsTest.Microphone.class)
public class SubmitMaterialsTest extends AppTestSupport {

    @Before
    public void device() {
        CompletionMaterialsTest.deviceSetUp();
    }

    @After
    public void closeScreens() {
        CompletionMaterialsTest.closeAll();
    }

    /**
     * Searches the title bar only, so matching text elsewhere on the screen is ignored; null means
     * the bar has no such action.
     */
    private static View action(FixerOrderUploadActivity upload, String text) {
        return find(upload.findViewById(R.id.title_bar), text);
    }

    /**
     * Depth-first search returning the first TextView, in child order, with exactly this text; the
     * bar's own title view is skipped so a title with the same text is not taken for an action.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.getId() != R.id.title_bar_title
                && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void allMaterialsFinishTheOrderAndShowTheCustomersQr() throws Exception {
        FixerOrderUploadActivity upload = CompletionMaterialsTest.openUpload();
        View submit = action(upload, "上传资料");
        TextView barCode = upload.findViewById(R.id.et_scan_result);

        // With no photos, the first check to fail is the image check.
        submit.performClick();
        assertEquals("请上传完整的图片信息", ShadowToast.getTextOfLatestToast());

        // Taking the first slot's photo opens a plate-number dialog; waiting for its input field
        // ensures the latest dialog is that one.
        givePhoto(upload, R.id.iv_upload_1, true, Color.RED);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_qcr_input) != null);
        Dialog plate = ShadowDialog.getLatestDialog();
        ((TextView) plate.findViewById(R.id.et_qcr_input)).setText("粤A12345");
        plate.findViewById(R.id.tv_qcr_ok).performClick();
        // The boolean passed to givePhoto is true for iv_upload_2 and iv_upload_4 and false for 3
        // and 5; each wait ends once the slot shows roughly the blue supplied.
        int[] slots = {R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5};
        for (int i = 0; i < slots.length; i++) {
            givePhoto(upload, slots[i], i % 2 == 0, Color.BLUE);
            ImageView slot = upload.findViewById(slots[i]);
            waitUntil(() -> near(shownColor(slot), Color.BLUE));
        }

        // With all photos present, the next failure is the bar-code format, reported in a dialog.
        submit.performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("条码格式错误，请核实"));
        barCode.setText("6901234567890123");

        // An unsent voice clip blocks submission; tapping its row's state icon uploads it, and the
        // icon turning disabled marks the upload as done.
        recordVoice(upload);
        submit.performClick();
        assertEquals("有未上传的录音，请先上传！", ShadowToast.getTextOfLatestToast());
        voiceRow(upload, 0).findViewById(R.id.iv_fixer_upload_state).performClick();
        waitUntil(() -> !voiceRow(upload, 0).findViewById(R.id.iv_fixer_upload_state).isEnabled());

        submit.performClick();
        // Success shows a toast, then the QR dialog; the image is filled asynchronously, so its
        // bitmap is awaited before decoding.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr) != null);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView qrImage = qr.findViewById(R.id.iv_qr);
        waitUntil(() -> qrImage.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        assertEquals(server.baseUrl() + "pages/order.html?serm=PD20260506", QRCodeDecoder.syncDecodeQRCode(shown));

        // After confirming, order(3, 506) returns null and order(4, 506) does not; the held files
        // have five non-empty images, the plate text, the bar code and exactly one voice clip.
        qr.findViewById(R.id.tv_qr_ok).performClick();
        waitUntil(upload::isFinishing);
        assertNull(order(3, 506));
        assertNotNull(order(4, 506));
        JsonObject held = files(506);
        JsonObject images = held.getAsJsonObject("images");
        for (int i = 1; i <= 5; i++) assertFalse(images.get("img" + i).getAsString().isEmpty());
        assertEquals("粤A12345", images.get("img1_qcr").getAsString());
        assertEquals("6901234567890123", held.get("bar_code").getAsString());
        assertEquals(1, held.getAsJsonArray("voice").size());
    }

    @Test
    public void aFinishedOrderShowsItsUploadedFilesReadOnly() throws Exception {
        CompletionMaterialsTest.logInTechnician();
        Order done = order(4, 508);
        FixerOrderDetailActivity detail = CompletionMaterialsTest.openDetail(done, 4, 1);
        TextView go = detail.findViewById(R.id.btn_go);
        // A finished order's detail button reads 查看资料 and opens the upload screen for viewing.
        assertEquals("查看资料", go.getText().toString());
        go.performClick();
        FixerOrderUploadActivity upload = CompletionMaterialsTest.start(FixerOrderUploadActivity.class,
                nextStarted(FixerOrderUploadActivity.class));
        TextView barCode = upload.findViewById(R.id.et_scan_result);
        waitUntil(() -> "6901234567890".equals(barCode.getText().toString()));

        int[] slots = {R.id.iv_upload_1, R.id.iv_upload_2, R.id.iv_upload_3, R.id.iv_upload_4, R.id.iv_upload_5};
        // Each slot starts with its own placeholder colour; it counts as loaded once it shows a
        // non-zero colour not near that placeholder.
        int[] placeholders = {0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFF9C4, 0xFFFFCCBC, 0xFFD1C4E9};
        for (int i = 0; i < slots.length; i++) {
            ImageView slot = upload.findViewById(slots[i]);
            int placeholder = placeholders[i];
            waitUntil(() -> shownColor(slot) != 0 && !near(shownColor(slot), placeholder));
        }
        assertFalse(barCode.isEnabled());
        assertNull(action(upload, "上传资料"));
        assertEquals(View.GONE, upload.findViewById(R.id.iv_scan).getVisibility());
        assertEquals(1, CompletionMaterialsTest.voiceCount(upload));
        assertEquals(View.GONE, voiceRow(upload, 0).findViewById(R.id.iv_fixer_upload_state).getVisibility());

        // A long press is refused with a toast, while a plain click still opens the zoom view.
        upload.findViewById(R.id.iv_upload_2).performLongClick();
        assertEquals("该订单已完成，不能操作！", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.iv_upload_2).performClick();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.zoom_fl).getVisibility());
    }
}
