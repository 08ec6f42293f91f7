// Stand-in for Cling's ActionInvocation (org.fourthline.cling.model.action): the event handed to the casting
// library's ControlCallback.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

/**
 * Empty here, unlike Cling's, which carries the action and its argument values.
 */
public class ActionInvocation<S extends Service<?, ?>> {
}
