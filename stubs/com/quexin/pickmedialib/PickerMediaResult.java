// Stand-in for the media picker library's PickerMediaResult (com.quexin.pickmedialib): what was picked.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResult {
    private final boolean success;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    PickerMediaResult(boolean success, int requestCode, ArrayList<MediaModel> resultData) {
        this.success = success;
        this.requestCode = requestCode;
        this.resultData = resultData == null ? new ArrayList<>() : resultData;
    }

    /** True when the user confirmed a selection (never empty then). */
    public boolean isSuccess() { return success; }

    public int getRequestCode() { return requestCode; }

    public ArrayList<MediaModel> getResultData() { return resultData; }
}
