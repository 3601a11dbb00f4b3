package ctrip.business.base.logical;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.login.util.LogUtil;

import java.util.UUID;

/**
 * Base of the services: checks a send's values, gives it a token, and runs its requests on the
 * ThreadPool (see SenderTask).
 */
public class Sender {

    /**
     * Checks a send's values before anything is sent; a failed check appends its reason to
     * errorInfo.
     */
    public interface CheckValueInterface {
        boolean checkValue(String token, StringBuilder errorInfo);
    }

    private boolean useCache = false;

    /**
     * Kept for the callers; no answer is cached, so it changes nothing.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * The token is the method name and a random UUID, so no token contains another.
     */
    public SenderResultModel checkValueAndGetSenderResul(CheckValueInterface checkValue, String methodName) {
        String token = methodName + "_" + UUID.randomUUID();
        StringBuilder errorInfo = new StringBuilder();
        // The check runs before anything is sent; a false result is only logged here.
        boolean canSender = checkValue.checkValue(token, errorInfo);
        if (!canSender) {
            LogUtil.d(methodName + " not sent: " + errorInfo);
        }
        return new SenderResultModel(token, canSender);
    }

    /**
     * Starts the send: the requests carry its token, which is marked active, and run one after
     * another on the ThreadPool, each outcome going to callBack.
     */
    public void senderService(SenderResultModel resultModel, SenderCallBack callBack, BusinessRequestEntity... requestEntities) {
        String token = resultModel.getToken();
        for (BusinessRequestEntity requestEntity : requestEntities) {
            requestEntity.setToken(token);
        }
        // Marked active before the task is queued. The task removes the state when it ends, so
        // setting it afterwards could leave a finished send active.
        ThreadStateManager.setThreadState(token, ThreadStateEnum.activite);
        // The ThreadPool records the task under its token before running it.
        ThreadPool.getInstance().execute(new SenderTask(token, callBack, requestEntities));
    }
}
