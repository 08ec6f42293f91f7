// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the options a Builder gives a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
}
