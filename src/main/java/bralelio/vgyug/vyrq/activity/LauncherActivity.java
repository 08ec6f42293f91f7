package bralelio.vgyug.vyrq.activity;

import android.content.Intent;

import bralelio.vgyug.vyrq.MainActivity;
import bralelio.vgyug.vyrq.base.BaseActivity;

/**
 * Started after consent; opens the main screen and closes.
 */
public class LauncherActivity extends BaseActivity {
    @Override
    protected void init() {
        startActivity(new Intent(this, MainActivity.class));
        // Finished right after starting MainActivity, so back from the main screen does not return
        // here.
        finish();
    }
}
