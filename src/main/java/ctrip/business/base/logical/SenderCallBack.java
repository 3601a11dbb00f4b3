package ctrip.business.base.logical;

/**
 * Told, on the worker thread, how each request of a send ended; index is the request's place in
 * the send. Returning false from senderSuccess stops the send as failed.
 */
public interface SenderCallBack {

    /**
     * index counts from 0; callbacks run on the worker, not on the UI thread.
     */
    boolean senderSuccess(SenderTask task, int index);

    boolean senderFail(SenderTask task, int index);
}
