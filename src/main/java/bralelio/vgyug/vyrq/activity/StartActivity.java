/*
 * Entry screen that puts SDK setup behind the privacy dialog. When PrivacyDialog.showPrivacy
 * returns false, App.initSdk runs and LauncherActivity opens at once. Otherwise the listener
 * decides: yes takes that same path and no just closes this screen.
 */
package bralelio.vgyug.vyrq.activity;

import android.content.Intent;

import bralelio.vgyug.vyrq.App;
import bralelio.vgyug.vyrq.base.BaseActivity;
import bralelio.vgyug.vyrq.view.PrivacyDialog;

import sxdriu.xin.woiosd.R;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                App.getInstance().initSdk();
                // Both paths call finish after starting LauncherActivity, so pressing back does
                // not return to this screen.
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onNoClick() {
                finish();
            }
        })) {
            App.getInstance().initSdk();
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
