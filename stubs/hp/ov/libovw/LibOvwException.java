// Stand-in for HP OpenView's hp.ov.libovw.LibOvwException (the Java binding of OVw, not served): the error of a libovw
// call, with the OVw error number.
package hp.ov.libovw;

public class LibOvwException extends RuntimeException {

    private final int error;

    public LibOvwException(int error) {
        super("OVw error " + error);
        this.error = error;
    }

    public int getError() {
        return error;
    }
}
