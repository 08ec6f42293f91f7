// Stand-in for EpMedia's OnEditorListener (VideoHandle): called on the editor's worker thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
