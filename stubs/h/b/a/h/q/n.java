// Stand-in for Cling's Service (org.fourthline.cling.model.meta.Service), named as the minified callers name it.
package h.b.a.h.q;

public abstract class n<D, S> {
}
