package ctrip.business.base.utils;

/**
 * Unchecked failure of the business layer with a code; code 1 means the request was cancelled.
 */
public class CtripException extends RuntimeException {

    /**
     * Unchecked, so it needs no throws clause; SenderTask's catch treats it as a failed send.
     */
    private final int exceptionCode;

    public CtripException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
