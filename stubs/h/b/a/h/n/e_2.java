// Stand-in for Cling's ActionInvocation (org.fourthline.cling.model.action.ActionInvocation), named as the
// minified callers name it: the event handed to the casting library's ControlCallback.
package h.b.a.h.n;

import h.b.a.h.q.n;

public class e_2<S extends n<?, ?>> {
}
