/*
 * Reacts to the test cop switch. Turning it on with an empty address shows an error and turns it
 * back off. Otherwise it asks for confirmation and leaves saving to TestCopConfirmListener.
 * Turning it off saves the flag as closed at once.
 */
package cn.norrovia.module.modulecheck.panel;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.norrovia.utils.CommonUtils;
import cn.norrovia.utils.ConfigStore;

class TestCopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TestCopPanel panel;
    final Activity activity;
    final Switch aSwitch;

    TestCopSwitchListener(TestCopPanel testCopPanel, Activity activity, Switch aSwitch) {
        panel = testCopPanel;
        this.activity = activity;
        this.aSwitch = aSwitch;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (panel.testCopUrl == null || "".equals(panel.testCopUrl)) {
                CommonUtils.showMessageDialog(activity, "测试界面", "测试地址不能为空");
                // Unchecking the switch calls this listener again with false, which saves the flag
                // as closed.
                aSwitch.setChecked(false);
                return;
            }
            CommonUtils.showConfirmDialog(activity
                    , "警告"
                    , "开启测试cop功能，会修改cop请求地址，修改将在下次启动时生效,请检查测试地址：" + panel.testCopUrl
                    , "取消"
                    , "确定"
                    , new TestCopCancelListener(this)
                    , new TestCopConfirmListener(this));
        } else {
            ConfigStore.getInstance().putBoolean(activity,"ul_mc_config", "isTestCopOpen", false);
        }
    }
}
