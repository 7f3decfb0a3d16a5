/*
 * Robolectric tests of the cast create-and-edit screen, reached from the launcher through
 * LiveTestSupport as a seller would reach it. setUp empties the upload temp directory and gives
 * the device a GPS fix near Ginza. The screen shows an address from that fix, which each create
 * test waits for before acting. The tests fill the form, pick a picture and drive the start-time
 * wheels. They then check the toasts, the live-list update flag and the cast records in the stub
 * server's state. After each test the looper runs a little longer so pending answers are not left
 * to the next one.
 */
package com.seltanor.haimibuyer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.album.PictureSelectActivity;
import com.seltanor.haimibuyer.constant.HaimiBuyerConstant;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.live.view.TimePickerView;
import com.seltanor.haimibuyer.live.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Creating a cast where the device is (near Ginza, Tokyo), and editing one.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrEditLiveActivityTest {

    /**
     * A fresh folder for each test, in which the album picture is written.
     */
    @Rule
    public TemporaryFolder album = new TemporaryFolder();

    private CreateOrEditLiveActivity activity;

    @Before
    public void setUp() {
        // External storage reads as mounted from the start, for the screen's picture handling.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The temp directory is emptied so the create test can tell its picture arrived by the
        // directory becoming non-empty.
        deleteAll(new File(HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is timestamped now, so it is the current last-known GPS location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6702);
        here.setLongitude(139.7631);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Answers still on their way land before the next test (Volley holds back a repeated request). */
    @After
    public void letAnswersLand() {
        StubServer.idle(300);
    }

    /**
     * Deletes only the files directly inside dir. listFiles gives null when the directory does not
     * exist, and then nothing happens.
     */
    private static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** From the launcher: the workbench's button for a new cast. */
    private void create() {
        MainEntryActivity main = LiveTestSupport.launch().get();
        main.findViewById(R.id.createLiveProduct).performClick();
        activity = LiveTestSupport.next(main, CreateOrEditLiveActivity.class);
    }

    /** From the launcher: the edit button in the live tab's row of a cast. */
    private void edit(String castId) {
        MainEntryActivity main = LiveTestSupport.launch().get();
        ListView list = LiveTestSupport.liveTab(main);
        // The row is built straight from the adapter at the cast's position, so its edit button
        // works even if the list has not laid the row out.
        View row = LiveTestSupport.items(list).getView(LiveTestSupport.castPosition(list, castId), null, list);
        row.findViewById(R.id.update_bt).performClick();
        activity = LiveTestSupport.next(main, CreateOrEditLiveActivity.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the start time picker, turns its wheels and confirms. */
    private void pickStartTime(int yearIndex, int month, int day, int hour, int minute) {
        activity.findViewById(R.id.startTime).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePickerView picker = (TimePickerView) shadowOf(dialog).getView();
        ((WheelView) picker.findViewById(R.id.yearwheel)).setCurrentItem(yearIndex);
        ((WheelView) picker.findViewById(R.id.monthwheel)).setCurrentItem(month);
        ((WheelView) picker.findViewById(R.id.daywheel)).setCurrentItem(day);
        ((WheelView) picker.findViewById(R.id.hourwheel)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.minutewheel)).setCurrentItem(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the dialog's confirm reach the screen before the caller reads the start
        // time.
        LiveTestSupport.settle();
    }

    @Test
    public void createsACastWhereTheDeviceIs() throws Exception {
        create();
        LiveTestSupport.waitFor(() -> text(R.id.location_tv).contains("Ginza"));

        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Evening sale");
        ((EditText) activity.findViewById(R.id.brandEditText)).setText("Plain Goods");
        // The picture from the album (the first source offered).
        activity.findViewById(R.id.uploadImage).performClick();
        // Item 0 of the source dialog is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(LiveTestSupport.pictureFile(album.getRoot(), "shop.png"));
        // The picker's result is faked: a list with one picture path under the key the screen
        // reads.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("upload_from_local_result", chosen));
        // The picture is ready only when a file appears in the upload temp directory, which setUp
        // emptied.
        LiveTestSupport.waitFor(() -> new File(HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR).list() != null
                && new File(HaimiBuyerConstant.UPLOAD_IMAGE_CAMERA_TEMP_DIR).list().length > 0);
        // Tomorrow at 20:30, for 2 hours.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Usually 0. If today is 31 December, tomorrow falls in the next year and the index is 1.
        int yearIndex = tomorrow.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR);
        pickStartTime(yearIndex, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH) - 1, 20, 30);
        activity.findViewById(R.id.timeDuration).performClick();
        // Item 1 of the duration dialog is 2 hours, which the server stores as 120 minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        LiveTestSupport.settle();
        assertEquals("2 hours", text(R.id.timeDuration));

        activity.findViewById(R.id.createOrEditLiveButton).performClick();
        // The screen finishes only after the server has accepted the cast.
        LiveTestSupport.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.live_create_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(ReusableDataHolder.isLiveListDataUpdate());
        // The seed holds 22 casts, as the refusal test's count shows. The new cast is expected
        // under id 23.
        JSONObject cast = StubServer.stored("casts", "CastID", "23");
        assertEquals("Evening sale", cast.getString("Subject"));
        assertEquals("Plain Goods", cast.getString("Brand"));
        // Address, country and province come from the GPS fix near Ginza, not from any typed
        // field.
        assertTrue(cast.getString("Address").contains("Ginza"));
        assertEquals("JP", cast.getString("Country"));
        assertEquals("Tokyo", cast.getString("Sheng"));
        assertEquals("120", cast.getString("Duration"));
        // The start is sent as minutes from now, rounded up: it may come out a minute later.
        long picked = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(R.id.startTime)).getTime() / 1000;
        long stored = Long.parseLong(cast.getString("StartTimeStamp"));
        assertTrue(stored - picked >= 0 && stored - picked <= 60);
        // LogoSrc points under uploads/, so the chosen picture was uploaded, not only kept on the
        // device.
        assertTrue(cast.getString("LogoSrc").contains("uploads/"));
    }

    @Test
    public void emptyFieldsAndAPastStartAreRefused() {
        create();
        LiveTestSupport.waitFor(() -> text(R.id.location_tv).contains("Ginza"));

        // Title is checked before the picture: with both missing, only the title tip shows.
        activity.findViewById(R.id.createOrEditLiveButton).performClick();
        assertEquals(activity.getString(R.string.live_validate_title_fail_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Evening sale");
        activity.findViewById(R.id.createOrEditLiveButton).performClick();
        assertEquals(activity.getString(R.string.live_validate_pic_fail_tip), ShadowToast.getTextOfLatestToast());

        // A start on 1 January of this year, midnight, is already past: the start chosen before
        // stays.
        Calendar now = Calendar.getInstance();
        // Index 1 is next year, so 1 of the current month, 09:00, is always in the future and is
        // accepted.
        pickStartTime(1, now.get(Calendar.MONTH), 0, 9, 0);
        String chosen = text(R.id.startTime);
        assertTrue(chosen, chosen.startsWith(String.valueOf(now.get(Calendar.YEAR) + 1)));
        pickStartTime(0, 0, 0, 0, 0);
        assertEquals(chosen, text(R.id.startTime));

        // After a short wait the screen is still open and the server still has its 22 seeded
        // casts, so no refused attempt reached it.
        StubServer.idle(200);
        assertFalse(activity.isFinishing());
        assertEquals(22, LiveTestSupport.count("casts"));
    }

    @Test
    public void editsAWaitingCast() throws Exception {
        // Cast 22 is a seeded cast that has not started. The screen opens with its fields filled
        // and the button labelled for editing.
        edit("22");
        assertEquals("Sneaker drop on Broadway", text(R.id.titleEditText));
        assertEquals(activity.getString(R.string.live_edit_confirm), text(R.id.createOrEditLiveButton));

        // A field left empty is refused and the screen stays.
        ((EditText) activity.findViewById(R.id.titleEditText)).setText("");
        activity.findViewById(R.id.createOrEditLiveButton).performClick();
        // The emptied title is refused with the same tip as on a new cast.
        assertEquals(activity.getString(R.string.live_validate_title_fail_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.titleEditText)).setText("Sneaker drop, new sizes");
        activity.findViewById(R.id.createOrEditLiveButton).performClick();
        LiveTestSupport.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.live_update_success_tip), ShadowToast.getTextOfLatestToast());
        JSONObject cast = StubServer.stored("casts", "CastID", "22");
        assertEquals("Sneaker drop, new sizes", cast.getString("Subject"));
        // Editing keeps the cast's US location even though the device is near Ginza.
        assertEquals("US", cast.getString("Country"));
        assertEquals("New York", cast.getString("Sheng"));
        assertEquals("120", cast.getString("Duration"));
    }
}
