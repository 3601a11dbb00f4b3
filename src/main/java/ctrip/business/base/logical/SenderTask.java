package ctrip.business.base.logical;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ThreadStateManager;
import ctrip.business.login.util.LogUtil;

import java.util.concurrent.CountDownLatch;

/**
 * One send: its requests run one after another through BusinessController, each outcome going to
 * the callback before the next request runs (so a callback can fill the next request from this
 * answer). The first failure, cancel, or success callback returning false ends the send.
 */
public class SenderTask implements Runnable {

    private final String token;
    private final SenderCallBack callBack;
    private final BusinessRequestEntity[] requestEntityArr;
    private final BusinessResponseEntity[] responseEntityArr;
    private final CountDownLatch done = new CountDownLatch(1);
    private ResponseModel responseModel;

    public SenderTask(String token, SenderCallBack callBack, BusinessRequestEntity... requestEntityArr) {
        this.token = token;
        this.callBack = callBack;
        this.requestEntityArr = requestEntityArr;
        this.responseEntityArr = new BusinessResponseEntity[requestEntityArr.length];
    }

    public String getToken() {
        return token;
    }

    public BusinessRequestEntity[] getRequestEntityArr() {
        return requestEntityArr;
    }

    public BusinessResponseEntity[] getResponseEntityArr() {
        return responseEntityArr;
    }

    @Override
    public void run() {
        ResponseModel model = new ResponseModel();
        int ran = 0;
        try {
            for (int i = 0; i < requestEntityArr.length; i++) {
                // Counted before the request runs, so a failed or cancelled request counts as run.
                ran = i + 1;
                BusinessResponseEntity response = BusinessController.excuteData(requestEntityArr[i]);
                responseEntityArr[i] = response;
                // Each response overwrites the code, so the model keeps the code of the last
                // request that ran.
                model.setErrorCode(response.getErrorCode());
                // State "2" ends the send as cancelled without calling back; any state but "0"
                // then fails it.
                if ("2".equals(response.getResponseState())) {
                    model.setCanceled(true);
                    break;
                }
                if (!"0".equals(response.getResponseState())) {
                    callBack.senderFail(this, i);
                    break;
                }
                if (!callBack.senderSuccess(this, i)) {
                    break;
                }
                // Success only when the last request succeeded and its callback returned true; an
                // empty send stays failed.
                if (ran == requestEntityArr.length) {
                    model.setSuccess(true);
                }
            }
        } catch (RuntimeException e) {
            // A callback that throws fails the send; the screen is still told.
            LogUtil.d("SenderTask " + token, e);
            model.setSuccess(false);
        } finally {
            // These are the indexes after the last request that ran: with three requests and the
            // second failing, ran is 2 and this gives {2}.
            int[] notRun = new int[requestEntityArr.length - ran];
            for (int i = 0; i < notRun.length; i++) {
                notRun[i] = ran + i;
            }
            model.setChildTaskIndexArr(notRun);
            ThreadStateManager.removeThreadState(token);
            // Set before countDown, which makes it visible to the thread that awaits the latch.
            responseModel = model;
            done.countDown();
        }
    }

    /**
     * Blocks until the send has ended.
     */
    public ResponseModel waitForResponseModel() throws InterruptedException {
        done.await();
        return responseModel;
    }
}
