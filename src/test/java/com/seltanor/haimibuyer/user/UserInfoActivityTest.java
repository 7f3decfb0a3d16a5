/*
 * Tests the profile editing screen reached from the Me tab header: changing the avatar from the
 * album or the camera, changing the signature, and submitting with nothing changed. Setup marks
 * external storage as mounted, launches the main screen, waits for the profile data and replays
 * the header's intent into UserInfoActivity. For the album, the test writes a real PNG and
 * registers OnePictureMediaStore under the media store authority, so the picker lists exactly that
 * file. For the camera, it writes the PNG where the capture intent asked. Both tests wait for
 * files in the upload temp directory before submitting.
 */
package com.seltanor.haimibuyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.album.PictureSelectActivity;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.user.view.UserBottomItemVeiw;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Editing the profile: opened from the "Me" tab's header.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** The device's picture library: one picture. */
    public static class OnePictureMediaStore extends ContentProvider {
        /**
         * This is set before the provider is registered; query returns it as the only row whatever
         * the uri, projection or selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single DATA column with one row, which is why the picker's grid holds exactly one
            // cell.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is answered as a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not handled: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept beside main so the test can pause and resume the main screen to make the Me tab
     * refresh.
     */
    private ActivityController<MainEntryActivity> mainController;
    private MainEntryActivity main;
    private UserInfoActivity activity;

    @Before
    public void setUp() {
        // Marked as mounted before launch, so any check of the storage state during the test finds
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mainController = OverviewTestSupport.launch();
        main = mainController.get();
        final android.view.View tab = OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER);
        StubServer.waitFor(() -> ReusableDataHolder.getProfileData() != null);
        tab.findViewById(R.id.head_layout).performClick();
        activity = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private UserBottomItemVeiw row(int id) {
        return (UserBottomItemVeiw) activity.findViewById(id);
    }

    /** A small real PNG picture. */
    private static void writePng(File file) throws Exception {
        // The picture is 32 by 24 pixels in 8-bit RGB. Each row is one filter byte (0, no filter)
        // followed by 3 bytes per pixel, which gives 97 bytes per row and 2328 in all.
        int w = 32;
        int h = 24;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Only the first byte of each pixel, red, is set to 200; green, blue and the
                // filter bytes stay 0.
                raw[y * (1 + w * 3) + 1 + x * 3] = (byte) 200;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        // Raw length plus 64 is room enough even without compression, because the zlib header,
        // block overhead and checksum add only a few bytes to 2328, so one deflate call returns
        // everything.
        byte[] packed = new byte[raw.length + 64];
        int size = deflater.deflate(packed);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The eight-byte PNG signature comes first.
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        // IHDR holds 13 bytes: width, height, bit depth 8 and colour type 2 (RGB); the three zeros
        // added next are the compression, filter and interlace methods.
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
        chunk(png, "IHDR", header.put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(packed, size));
        chunk(png, "IEND", new byte[0]);
        // Parent folders such as DCIM are created first, because FileOutputStream cannot create
        // them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        // Each chunk is written as a 4-byte length (big-endian, ByteBuffer's default order), the
        // type, the data, and a CRC-32 over type and data only.
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        // getValue returns the unsigned CRC in a long; the int cast keeps its low 32 bits, which
        // are the 4 bytes written.
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    @Test
    public void newAvatarFromTheAlbumAndNewSignatureReachTheServerAndTheMeTab() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/market.png");
        writePng(picture);
        // The provider reads this path, so it is set before the provider is registered for the
        // media store authority.
        OnePictureMediaStore.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(OnePictureMediaStore.class, MediaStore.AUTHORITY);

        // avatar: album, one picture, confirm
        activity.findViewById(R.id.headImageFrameLayout).performClick();
        // Item 0 of the chooser dialog is the album; the camera test uses item 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        PictureSelectActivity picker = Robolectric.buildActivity(PictureSelectActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_view);
        assertEquals(1, grid.getCount());
        // Selecting the one cell and confirming returns RESULT_OK, with the chosen paths under
        // upload_from_local_result; those paths must hold the written file's path.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        picker.findViewById(R.id.ok_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<?> paths = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("upload_from_local_result");
        assertEquals(picture.getAbsolutePath(), paths.get(0));
        // The picker's result is passed to the profile screen with receiveResult, paired with the
        // intent that requested it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        File prepared = new File(HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR);
        // prepared.list() is null while the directory does not exist, hence both checks in the
        // poll.
        StubServer.waitFor(() -> prepared.list() != null && prepared.list().length > 0);

        // signature, then submit
        row(R.id.userAutograph).getRightEditText().setText("New arrivals every Friday");
        // One submit sends both the new avatar and the signature; the stored profile is read only
        // after the screen finishes.
        activity.findViewById(R.id.titleBarRightIcon).performClick();
        StubServer.waitFor(activity::isFinishing);

        JSONObject profile = StubServer.state().getJSONObject("seller_profile");
        String avatar = profile.getString("Avatar");
        // The stored avatar must now be one of the stub server's upload URLs rather than the
        // starting one.
        assertTrue(avatar, avatar.startsWith(StubServer.URL + "uploads/upload-"));
        assertEquals("New arrivals every Friday", profile.getString("Signature"));

        // back on the "Me" tab
        mainController.pause().resume();
        StubServer.waitFor(() -> "New arrivals every Friday".equals(
                ((TextView) main.findViewById(R.id.userSignature)).getText().toString()));
        // The shared profile holder carries the new avatar URL as well.
        assertEquals(avatar, ReusableDataHolder.getProfileData().getAvatar());
    }

    @Test
    public void newAvatarFromTheCameraIsUploaded() throws Exception {
        activity.findViewById(R.id.headImageFrameLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera writes its picture where the app asked
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part: it writes the PNG at the requested path and reports
        // RESULT_OK with no data intent.
        writePng(new File(output.getPath()));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // the capture, its scaled copy and the compressed copy that is uploaded
        File prepared = new File(HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR);
        // Waiting for more than two files, rather than more than zero, makes sure the last copy
        // exists and not just the capture itself.
        StubServer.waitFor(() -> prepared.list() != null && prepared.list().length > 2);

        activity.findViewById(R.id.titleBarRightIcon).performClick();
        StubServer.waitFor(activity::isFinishing);
        String avatar = StubServer.state().getJSONObject("seller_profile").getString("Avatar");
        assertTrue(avatar, avatar.startsWith(StubServer.URL + "uploads/upload-"));
    }

    @Test
    public void nothingChangedIsNotSentAndThePasswordRowOpensItsScreen() throws Exception {
        // With nothing edited, the submit is refused with a toast and the screen stays open; after
        // idling, the server still holds the starting avatar.
        activity.findViewById(R.id.titleBarRightIcon).performClick();
        StubServer.idle(200);
        assertEquals(activity.getString(R.string.user_not_edit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        JSONObject profile = StubServer.state().getJSONObject("seller_profile");
        assertEquals("uploads/avatar-seller.png", profile.getString("Avatar"));

        // The password row starts ChangePasswordActivity.
        row(R.id.userChangePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
