// Stand-in for the screen-casting library's ControlCallback (com.toupin.lib.screening.listener): the receiver's
// answers. The raw Cling ActionInvocation (e_2) lets Kotlin override with e_2<*> or e_2<out n<*, *>>.
package com.toupin.lib.screening.listener;

import h.b.a.h.n.e_2;

@SuppressWarnings("rawtypes")
public interface ControlCallback {
    void onSuccess(e_2 event);

    void onReceived(e_2 event, Object... extra);

    void onFailure(e_2 event, int code, String message);
}
