/*
 * Tests the feedback screen, opened by tapping the Me tab's feedback row and replaying the started
 * intent. It checks the live character counter and its 80-character cap. It also checks that a
 * sent message lands last in the stub server's feedback list with its sender and receiver ids, and
 * that an empty message is refused with a toast and nothing stored.
 */
package com.seltanor.haimibuyer.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.activity.R;
import com.seltanor.haimibuyer.StubServer;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryActivity;
import com.seltanor.haimibuyer.workbench.OverviewTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, opened from the "Me" tab's feedback row.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    private SuggestionActivity open() {
        MainEntryActivity main = OverviewTestSupport.launch().get();
        OverviewTestSupport.showTab(main, EntryBasicInfo.TitleEnum.TO_USER).findViewById(R.id.feedBack).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
    }

    @Test
    public void countsUpToEightyCharactersAndStoresTheSentText() throws Exception {
        SuggestionActivity activity = open();
        EditText text = (EditText) activity.findViewById(R.id.suggestionText);
        TextView counter = (TextView) activity.findViewById(R.id.suggestionTextCountTip);
        assertEquals("0/80", counter.getText().toString());
        // new char[95] is all NUL characters, and replace turns them into 95 'a's; the field keeps
        // only 80 of them, so the counter reads 80/80.
        text.setText(new String(new char[95]).replace('\0', 'a'));
        assertEquals("80/80", counter.getText().toString());
        assertEquals(80, text.getText().length());

        // This 44-character message shows 44/80, and the title bar's right icon sends it.
        text.setText("Please let me copy a product to another cast");
        assertEquals("44/80", counter.getText().toString());
        activity.findViewById(R.id.titleBarRightIcon).performClick();
        StubServer.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.user_commit_suggestion_success), ShadowToast.getTextOfLatestToast());
        JSONArray messages = StubServer.state().getJSONArray("feedback");
        // The newest entry is last in the feedback array, so the check reads index length - 1,
        // whatever entries the list already held.
        JSONObject sent = messages.getJSONObject(messages.length() - 1);
        assertEquals("Please let me copy a product to another cast", sent.getString("Message"));
        assertEquals("146714", sent.getString("ReceiveUID"));
        assertEquals("1001", sent.getString("SendUID"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        SuggestionActivity activity = open();
        // The list length before the tap is the baseline; the same length after idling means no
        // message was stored.
        int before = StubServer.state().getJSONArray("feedback").length();
        activity.findViewById(R.id.titleBarRightIcon).performClick();
        StubServer.idle(200);

        assertEquals(activity.getString(R.string.user_suggestion_null_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.state().getJSONArray("feedback").length());
        assertFalse(activity.isFinishing());
    }
}
