// Stand-in for the screen-casting library's ControlCallback (com.toupin.lib.screening.listener): the receiver's
// answers. The raw Cling ActionInvocation lets Kotlin override with ActionInvocation<*> or ActionInvocation<out Service<*, *>>.
package com.toupin.lib.screening.listener;

import org.fourthline.cling.model.action.ActionInvocation;

@SuppressWarnings("rawtypes")
public interface ControlCallback {
    void onSuccess(ActionInvocation event);

    void onReceived(ActionInvocation event, Object... extra);

    void onFailure(ActionInvocation event, int code, String message);
}
