// Stand-in for LitePal's LitePalSupport (org.litepal.crud): base class of stored models; nothing of it is called.
package org.litepal.crud;

public class LitePalSupport {
}
