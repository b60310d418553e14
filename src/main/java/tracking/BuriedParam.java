package tracking;

import android.text.TextUtils;

/**
 * An SPM position a.b.c.d.e: A the product, B the page, C the block, D the element, E the
 * signature of the record it is sent with.
 */
public class BuriedParam {
    private String a = "";
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setE(String e) {
        this.e = e;
    }

    /** A position without page, block or element tells nothing. */
    public boolean isIllegal() {
        return TextUtils.isEmpty(b) || TextUtils.isEmpty(c) || TextUtils.isEmpty(d);
    }

    @Override
    public String toString() {
        return a + "." + b + "." + c + "." + d + "." + e;
    }
}
