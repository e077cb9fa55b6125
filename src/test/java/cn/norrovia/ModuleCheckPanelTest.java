/*
 * Drives the module-check panels on a bare Activity without AdvHostTest. For the test-cop panel it
 * covers the switch, the address field and the confirm dialog, with their values kept in the
 * ul_mc_config store. For the event-count panel it covers the rows built from
 * ULAccountTask.eventParams. Views are found by small numeric ids: 0 is a panel's close button, 1
 * the switch and 3 the address field.
 */
package cn.norrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import cn.norrovia.module.modulecheck.panel.EventCountPanel;
import cn.norrovia.module.modulecheck.panel.TestCopPanel;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleCheckPanelTest {
    /**
     * The address the panel shows when nothing has been stored.
     */
    private static final String BUILT_IN_ADDRESS = "http://192.168.1.101/android/getdatadebug/";

    private Activity activity;

    /**
     * Each call builds a fresh Activity, acting as a restart. SharedPreferences outlive it within
     * one test, so stored values show up again.
     */
    private View openTestCop() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        View panel = new TestCopPanel().createView(activity);
        activity.addContentView(panel, new ViewGroup.LayoutParams(-1, -1));
        return panel;
    }

    private SharedPreferences store() {
        return activity.getSharedPreferences("ul_mc_config", Context.MODE_PRIVATE);
    }

    /**
     * Clicks a button of the most recent AlertDialog, then idles so its handler has run before the
     * test asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedTestCopIsStoredAndShownAfterARestartThenSwitchedOffAndOnAgain() {
        View panel = openTestCop();
        Switch testCop = panel.findViewById(1);
        assertFalse(testCop.isChecked());
        assertEquals(BUILT_IN_ADDRESS, ((EditText) panel.findViewById(3)).getText().toString());

        ((EditText) panel.findViewById(3)).setText("http://127.0.0.1:8080/cop/");
        testCop.setChecked(true);
        // Turning the switch on opens a confirm dialog; only confirming stores the flag and the
        // edited address.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(store().getBoolean("isTestCopOpen", false));
        assertEquals("http://127.0.0.1:8080/cop/", store().getString("testCopAddr", ""));

        panel = openTestCop();
        testCop = panel.findViewById(1);
        assertTrue(testCop.isChecked());
        assertEquals("http://127.0.0.1:8080/cop/", ((EditText) panel.findViewById(3)).getText().toString());
        // Turning it off stores false at once, with no dialog.
        testCop.setChecked(false);
        assertFalse(store().getBoolean("isTestCopOpen", true));

        // On again with the stored address as shown, unedited.
        testCop.setChecked(true);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:8080/cop/", store().getString("testCopAddr", ""));
    }

    @Test
    public void cancelOrAnEmptyAddressTurnsTheSwitchBackOff() {
        View panel = openTestCop();
        Switch testCop = panel.findViewById(1);

        testCop.setChecked(true);
        // Cancel stores the flag as false instead of leaving it unset.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(testCop.isChecked());
        assertFalse(store().getBoolean("isTestCopOpen", true));

        ((EditText) panel.findViewById(3)).setText("");
        testCop.setChecked(true);
        // With an empty address the switch flips straight back off and an alert with the
        // empty-address message is shown. No address is stored.
        assertFalse(testCop.isChecked());
        assertEquals("测试地址不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(store().contains("testCopAddr"));
    }

    @Test
    public void closeButtonsRemoveTheirPanels() {
        View testCop = openTestCop();
        // Id 0 is the close button in both panels; clicking it detaches the panel from its parent.
        testCop.findViewById(0).performClick();
        assertNull(testCop.getParent());

        View eventCount = new EventCountPanel().createView(activity);
        activity.addContentView(eventCount, new ViewGroup.LayoutParams(-1, -1));
        eventCount.findViewById(0).performClick();
        assertNull(eventCount.getParent());
    }

    @Test
    public void eventCountPanelShowsEachEntryOrNone() {
        ULAccountTask.eventParams = Json.parse("{\"coinChange\": {\"e1\": {\"count\": 3, \"change\": -5}},"
                + " \"levelComplete\": {\"l1\": {\"count\": 2, \"time\": 40}, \"l2\": {}}}").asObject();
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        ViewGroup panel = (ViewGroup) new EventCountPanel().createView(activity);

        ViewGroup rows = (ViewGroup) ((ScrollView) panel.getChildAt(1)).getChildAt(0);
        // Seven rows: rows 0 and 3 hold the two event types given here, and row 1 shows a single
        // placeholder item.
        assertEquals(7, rows.getChildCount());
        assertEquals("e1:【count=3,change=-5】", spinnerItem(rows, 0, 0));
        assertEquals("无", spinnerItem(rows, 1, 0));
        assertEquals("l1:【count=2,time=40】", spinnerItem(rows, 3, 0));
        // A missing field shows as 0, since l2 has neither count nor time.
        assertEquals("l2:【count=0,time=0】", spinnerItem(rows, 3, 1));
    }

    private static String spinnerItem(ViewGroup rows, int row, int item) {
        // Each row is a LinearLayout whose second child is a Spinner listing that event type's
        // entries.
        Spinner spinner = (Spinner) ((LinearLayout) rows.getChildAt(row)).getChildAt(1);
        return (String) spinner.getAdapter().getItem(item);
    }
}
