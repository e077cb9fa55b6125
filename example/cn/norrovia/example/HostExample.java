/*
 * Drives the SDK end to end inside a Robolectric activity. It registers printers for the two
 * callback events and starts the SDK. It then dispatches one show event per configured ad, running
 * the main looper after each so that posted work executes, and dismisses any dialog an ad left
 * showing before moving on. It then sends a click for the fourth configured ad, builds both
 * panels, prints what they hold, and releases every ad object through onDestroy.
 */
package cn.norrovia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.module.modulecheck.panel.EventCountPanel;
import cn.norrovia.module.modulecheck.panel.TestCopPanel;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import foundation.events.core.EventCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host app's part, run under Robolectric: start the SDK from an Activity, ask for each
 * configured ad as the game does, click the native ad, and open both module-check panels. Not a
 * test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listeners go in before init so that callbacks dispatched while modules start are
        // printed too.
        EventCenter.getInstance().addListener("eventAdvCallBack", 0,
                e -> System.out.println("eventAdvCallBack: " + e.data));
        EventCenter.getInstance().addListener("eventShowToutiaoAdvCallBack", 0,
                e -> System.out.println("eventShowToutiaoAdvCallBack: " + e.data));

        NorroViaManager.init(activity);
        idle();

        for (JsonValue adv : ULConfig.getInstance().get("advs").asArray()) {
            // The type is the class name with its "ULAdvXToutiao" prefix cut off:
            // "ULAdvXToutiaoBanner" gives "Banner" and the event "eventShowXToutiaoBannerAdv". A
            // class name shorter than the prefix throws StringIndexOutOfBoundsException.
            String type = adv.asObject().getString("class", "").substring("ULAdvXToutiao".length());
            String advId = adv.asObject().getString("advId", "");
            System.out.println("-- show " + type);
            EventCenter.getInstance().dispatch("eventShowXToutiao" + type + "Adv",
                    new JsonObject().set("param", advId).set("advId", "demo-" + type).set("tag", "demo"));
            idle();
            // Only the latest dialog is checked, so if an ad opened two dialogs the earlier one
            // stays up.
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("on screen: a dialog of " + type + "; closing it");
                ShadowDialog.getLatestDialog().dismiss();
                idle();
            }
        }

        System.out.println("-- click NativeInter");
        // Index 3 ties this step to the order of "advs" in ul_config.json: the fourth entry is
        // taken as the NativeInter ad, and a list with fewer than four entries throws.
        String nativeInter = ULConfig.getInstance().get("advs").asArray().get(3).asObject().getString("advId", "");
        // ULAdvNativeObjectBase.onEvent routes action "click" to onAdClick instead of a show. The
        // advId matches what the show loop sent for type NativeInter.
        EventCenter.getInstance().dispatch("eventShowXToutiaoNativeInterAdv",
                new JsonObject().set("param", nativeInter).set("action", "click").set("advId", "demo-NativeInter"));
        idle();

        View testCop = new TestCopPanel().createView(activity);
        View eventCount = new EventCountPanel().createView(activity);
        activity.addContentView(testCop, new ViewGroup.LayoutParams(-1, -1));
        activity.addContentView(eventCount, new ViewGroup.LayoutParams(-1, -1));
        // Ids 1 and 3 are looked up as the switch and the address field. A different view type
        // under either id makes the cast throw ClassCastException, and a missing view gives
        // NullPointerException.
        System.out.println("-- test-cop panel: switch " + (((Switch) testCop.findViewById(1)).isChecked() ? "on" : "off")
                + ", address " + ((EditText) testCop.findViewById(3)).getText());
        // This path assumes the event-count root holds the row container as the first child of its
        // second child.
        ViewGroup eventRows = (ViewGroup) ((ViewGroup) ((ViewGroup) eventCount).getChildAt(1)).getChildAt(0);
        System.out.println("-- event-count panel: " + eventRows.getChildCount() + " event rows");
        // Releases every object in ULAdvManager.advObjectMap, and the idle after it runs anything
        // the release posted.
        NorroViaManager.onDestroy();
        idle();
    }

    /**
     * Runs the tasks the main looper has due now, so handler posts made by the SDK execute before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
