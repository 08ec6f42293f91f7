// Stand-in for the media picker library's PickerMediaContract (com.quexin.pickmedialib): opens PickerMediaActivity.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        return new Intent(context, PickerMediaActivity.class).putExtra(PickerMediaActivity.EXTRA_PARAMETER, input);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        int requestCode = intent == null ? 0 : intent.getIntExtra(PickerMediaActivity.EXTRA_REQUEST_CODE, 0);
        ArrayList<MediaModel> data = intent == null ? null
                : intent.<MediaModel>getParcelableArrayListExtra(PickerMediaActivity.EXTRA_RESULT);
        boolean ok = resultCode == Activity.RESULT_OK && data != null && !data.isEmpty();
        return new PickerMediaResult(ok, requestCode, data);
    }
}
