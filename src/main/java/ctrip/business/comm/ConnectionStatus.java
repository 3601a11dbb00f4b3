package ctrip.business.comm;

/**
 * State of a pooled connection: free, in use, or to be closed and dropped.
 */
public enum ConnectionStatus {
    idle, running, remove
}
