/*
 * Simpler privacy response with public fields and a nested Obj holding only privContent; the
 * constants repeat AdConfigModel's values.
 */
package bralelio.vgyug.vyrq.entity;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
