/*
 * Negative-button listener of the test-cop confirmation dialog; it reaches the switch through the
 * TestCopSwitchListener it was given.
 */
package cn.norrovia.module.modulecheck.panel;

import android.content.DialogInterface;

/**
 * Cancelling the confirmation turns the switch back off, which stores the off state.
 */
class TestCopCancelListener implements DialogInterface.OnClickListener {
    final TestCopSwitchListener switchListener;

    TestCopCancelListener(TestCopSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setChecked(false) has an effect only if the switch is still on; leaving the state
        // unchanged fires no change listener.
        switchListener.aSwitch.setChecked(false);
    }
}
