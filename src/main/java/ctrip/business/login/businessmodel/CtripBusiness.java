/*
 * Runs a business request guarded by its token's thread state. execCommand refuses a token that is
 * unknown or cancelled, hands the request to BusinessOther, then throws again if the token was
 * cancelled meanwhile, and otherwise marks it finished. sendServer refreshes the client ID when
 * needed before sending through Executors.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.base.utils.CtripException;
import ctrip.business.comm.Executors;

public class CtripBusiness {
    private static CtripBusiness instance=null;


    private CtripBusiness() {

    }

    public static CtripBusiness getInstance() {
        if(instance==null) {
            instance=new CtripBusiness();
        }
        return instance;
    }

    public BusinessResponseEntity execCommand(BusinessRequestEntity businessRequest) {
        String token=businessRequest.getToken();
        ThreadStateEnum state=ThreadStateManager.getThreadState(token);
        // A token with no recorded state is treated like a cancelled one, so its state must be set
        // before this call or it throws.
        if(state==null||state==ThreadStateEnum.cancel) {
            throw new CtripException(1,"Thread of token:"+token+" has canceled");
        }
        BusinessResponseEntity result=BusinessOther.getInstance().execCommand(businessRequest);
        // The token is read again after the call. A cancel that arrives during it throws here, so
        // the caller never gets a result for a cancelled token.
        token=businessRequest.getToken();
        if(ThreadStateManager.isThreadStateCancel(token)) {
            throw new CtripException(1,"Thread of token:"+token+" has canceled");
        }
        ThreadStateManager.setThreadState(businessRequest.getToken(),ThreadStateEnum.finish);
        return result;
    }

    public static BusinessResponseEntity sendServer(BusinessRequestEntity businessRequest, Class<?> businessBeanClass) {
        Executors.refreshClientIDIfNeed();
        return Executors.doService(businessRequest,businessBeanClass);
    }
}
