/*
 * Builds a settings panel for a test cop address, with a switch that turns the feature on or off
 * and a text field for the address. Both start from values saved under ul_mc_config. The field's
 * text is mirrored into testCopUrl, which TestCopSwitchListener reads when the switch is turned on
 * and hands to the confirm step for saving. The view is built once and cached in rootView.
 */
package cn.norrovia.module.modulecheck.panel;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.ConfigStore;

public class TestCopPanel extends BasePanel {
    private View rootView;
    /**
     * Address as edited in the panel. The switch and confirm listeners in this package read it,
     * and it is not saved until the user confirms.
     */
    String testCopUrl = "http://192.168.1.101/android/getdatadebug/";

    @Override
    public View createView(Activity activity) {
        if (rootView != null) {
            return rootView;
        }

        // Saved state seeds the switch and the field. The defaults are off and the same address
        // testCopUrl starts with.
        boolean isTestCopOpen = ConfigStore.getInstance().getBoolean(activity,"ul_mc_config", "isTestCopOpen", false);
        String testCopAddr = ConfigStore.getInstance().getString(activity,"ul_mc_config", "testCopAddr", "http://192.168.1.101/android/getdatadebug/");

        ScrollView scrollView = ViewFactory.createScrollView(activity);
        LinearLayout linearLayout = ViewFactory.createLinearLayout(activity, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //关闭按钮
        Button btnClose = ViewFactory.createButton(activity, "关闭", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel(rootView);
            }
        });
        linearLayout.addView(btnClose);


        LinearLayout switchLayout = ViewFactory.createHorizontalLayout(activity);
        TextView switchLabel = ViewFactory.createTextView(activity, "测试cop");
        switchLabel.setGravity(Gravity.LEFT);


        // 开关
        Pair<View, Switch> switchRow = ViewFactory.createSwitchRow(activity, "测试cop开关", 1);
        Switch sw = switchRow.second;
        sw.setChecked(isTestCopOpen);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // open the confirm dialog.
        sw.setOnCheckedChangeListener(new TestCopSwitchListener(this, activity, sw));


        switchLayout.addView(switchLabel);
        switchLayout.addView(switchRow.first);

        LinearLayout addressLayout = ViewFactory.createHorizontalLayout(activity);
        TextView addressLabel = ViewFactory.createTextView(activity, "测试cop地址");
        addressLabel.setGravity(Gravity.LEFT);
        EditText addressEdit = ViewFactory.createEditText(activity, "输入测试cop地址", 3);
        addressEdit.setBackgroundColor(Color.WHITE);
        addressEdit.setTextColor(Color.BLACK);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both callbacks copy the field's text, and onTextChanged runs after
                // beforeTextChanged, so testCopUrl ends up holding the new text.
                testCopUrl = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                testCopUrl = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is attached so that testCopUrl picks up the saved address.
        addressEdit.setText(testCopAddr);
        addressLayout.addView(addressLabel);
        addressLayout.addView(addressEdit);

        linearLayout.addView(switchLayout);
        linearLayout.addView(addressLayout);


        scrollView.addView(linearLayout);

        // The scroll view is the outermost view, so it is what closePanel receives.
        rootView = scrollView;

        return scrollView;
    }

}
