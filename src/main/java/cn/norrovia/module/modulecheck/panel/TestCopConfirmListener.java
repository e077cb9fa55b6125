/*
 * Handles the confirm button of the warning dialog shown when the test cop switch is turned on: it
 * saves the switch as open and stores the panel's current address in the ul_mc_config store.
 */
package cn.norrovia.module.modulecheck.panel;

import android.content.DialogInterface;

import cn.norrovia.utils.ConfigStore;

class  TestCopConfirmListener implements DialogInterface.OnClickListener{
    final TestCopSwitchListener switchListener;

    TestCopConfirmListener(TestCopSwitchListener switchListener) {
        this.switchListener = switchListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 开启测试cop开关,保存测试cop地址
        ConfigStore.getInstance().putBoolean(switchListener.activity,"ul_mc_config", "isTestCopOpen", true);
        ConfigStore.getInstance().putString(switchListener.activity,"ul_mc_config", "testCopAddr", switchListener.panel.testCopUrl);

    }
}
