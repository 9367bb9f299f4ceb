/*
 * Holder for an error message and code, where the code starts at -1.
 */
package app.modelpay;

public final class ErrorInfo {
    public String message;
    public int code;
    
    public ErrorInfo() {
        this.code = -1;
    }
}
