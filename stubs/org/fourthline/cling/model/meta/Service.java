// Stand-in for Cling's Service (org.fourthline.cling.model.meta).
package org.fourthline.cling.model.meta;

/**
 * Empty here, unlike Cling's, which has a type, id and actions.
 */
public abstract class Service<D, S> {
}
