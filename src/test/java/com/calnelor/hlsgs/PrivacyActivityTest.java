/*
 * Tests PrivacyActivity against the config server that App runs. The stored acceptance time and
 * the served ModifyTime decide whether the terms dialog shows. Six permission hints and prompts
 * then follow in turn, and a declined hint quiets them for two days. The meta-data readers fall
 * back on missing keys. State lives in the "sp" SharedPreferences, and each test writes it before
 * starting the activity.
 */
package com.calnelor.hlsgs;

import static com.calnelor.hlsgs.PrivacyActivity.RCD_K_LAST_DENY_TIMESTAMP;
import static com.calnelor.hlsgs.PrivacyActivity.RCD_U_PRIVACY_ACCEPTED;
import static com.calnelor.hlsgs.PrivacyActivity.RCD_U_PRIVACY_ACCEPTED_TIMESTAMP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calnelor.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    /**
     * Stores an acceptance at the given time with the accepted flag false, the same flag value an
     * agree click leaves, as the first test checks.
     */
    private void agreedAt(long time) {
        prefs().edit().putBoolean(RCD_U_PRIVACY_ACCEPTED, false).putLong(RCD_U_PRIVACY_ACCEPTED_TIMESTAMP, time).commit();
    }

    /**
     * The config values are set before the build, because the activity reads the served config as
     * it starts.
     */
    private PrivacyActivity start(int status, long modifyTime) throws Exception {
        App.serveConfig(status, "{\"ModifyTime\": " + modifyTime + "}");
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    private void assertStartsMain(PrivacyActivity activity) {
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedTermsShowAgainAndAgreeStoresAcceptance() throws Exception {
        // Agreed at 1000 and terms changed at 2000: the later ModifyTime makes the terms show
        // again.
        agreedAt(1000);
        PrivacyActivity activity = start(200, 2000);
        Dialog terms = App.settle(activity);
        assertTrue(terms instanceof PrivacyDialog2);

        long before = System.currentTimeMillis();
        terms.findViewById(R.id.agree).performClick();
        assertFalse(prefs().getBoolean(RCD_U_PRIVACY_ACCEPTED, true));
        // The timestamp is written at the click, so it is at least the time read just before it.
        assertTrue(prefs().getLong(RCD_U_PRIVACY_ACCEPTED_TIMESTAMP, 0) >= before);
        Dialog hint = App.settle(activity);
        assertTrue(hint instanceof PermHintDlg);
        assertEquals(activity.getString(R.string.perm_desp_read_phone_state), App.text(hint));
    }

    @Test
    public void unchangedTermsOrNoConfigGoStraightToHints() throws Exception {
        // Acceptance and ModifyTime are both 5000, so the terms are skipped and a permission hint
        // comes first. After that, a 404 with a later ModifyTime of 9000 also skips the terms,
        // since no config is read.
        agreedAt(5000);
        Dialog hint = App.settle(start(200, 5000));
        assertTrue(hint instanceof PermHintDlg);
        hint.dismiss();
        assertTrue(App.settle(start(404, 9000)) instanceof PermHintDlg);
    }

    @Test
    public void eachPermissionIsHintedThenPromptedInTurn() throws Exception {
        // Accepted now, with ModifyTime 0, means the terms are unchanged. The first dialog is the
        // READ_PHONE_STATE hint, and agreeing to it raises the system prompt with request code
        // 100.
        agreedAt(System.currentTimeMillis());
        PrivacyActivity activity = start(200, 0);
        App.settle(activity).findViewById(R.id.agree).performClick();
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE"}, first.requestedPermissions);
        assertEquals(100, first.requestCode);

        // The 'd' denies the second permission at its prompt, the only refusal here, and
        // afterwards the deny timestamp is set. The remaining prompts still run on to code 105 and
        // MainActivity.
        App.answer(activity, "gdgggg");
        PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{"android.permission.QUERY_ALL_PACKAGES"}, last.requestedPermissions);
        assertEquals(105, last.requestCode);
        assertTrue(prefs().getLong(RCD_K_LAST_DENY_TIMESTAMP, 0) > 0);
        assertStartsMain(activity);
    }

    @Test
    public void aDeclinedHintQuietensPromptsForTwoDays() throws Exception {
        // 'c' cancels all six hints, so no system prompt is ever raised, yet a deny time is still
        // stored and MainActivity starts.
        PrivacyActivity activity = start(404, 0);
        App.answer(activity, "cccccc");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(prefs().getLong(RCD_K_LAST_DENY_TIMESTAMP, 0) > 0);
        assertStartsMain(activity);

        activity = start(404, 0);
        // Within two days of that deny time, a new start shows no dialog and goes straight to
        // MainActivity.
        assertNull(App.settle(activity));
        assertStartsMain(activity);

        // The deny time is moved to two days and one second ago (2 × 86,400,000 + 1000 ms), so the
        // hints come back.
        prefs().edit().putLong(RCD_K_LAST_DENY_TIMESTAMP, System.currentTimeMillis() - 2 * DAY - 1000).commit();
        assertTrue(App.settle(start(404, 0)) instanceof PermHintDlg);
    }

    @Test
    public void metaDataReadersFallBackWhenTheKeyIsMissing() throws Exception {
        PrivacyActivity activity = start(404, 0);
        // Edits Robolectric's package info for this app in place; the activity's meta-data readers
        // read this same Bundle.
        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("FLAG", true);
        metaData.putInt("COUNT", 7);
        assertTrue(activity.getMetaDataBool("FLAG", false));
        assertEquals(7, activity.getMetaDataInt("COUNT"));
        // For a missing key, the bool reader returns the given default and the int reader returns
        // 0.
        assertTrue(activity.getMetaDataBool("NONE", true));
        assertEquals(0, activity.getMetaDataInt("NONE"));
    }
}
