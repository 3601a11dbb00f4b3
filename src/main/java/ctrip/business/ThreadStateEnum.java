package ctrip.business;

/**
 * State of the work running under one request token.
 */
public enum ThreadStateEnum {
    /**
     * A token with no entry reads as null, which is none of these.
     */
    activite, cancel, finish
}
