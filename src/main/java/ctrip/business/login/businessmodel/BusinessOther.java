package ctrip.business.login.businessmodel;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.base.utils.CtripException;

/**
 * Sends the sign-in services' requests. A request XxxRequest is answered by XxxResponse of the
 * same package, the bean the answer is read into.
 */
public class BusinessOther {

    private static BusinessOther instance;

    /** Result code and message fields of the response beans; 0 is success. */
    private static final String[][] RESULT_FIELDS = {{"result", "resultMessage"}, {"returnCode", "returnMessage"}};

    private BusinessOther() {
    }

    /**
     * The instance is created on first use under the class lock, and every caller shares it.
     */
    public static synchronized BusinessOther getInstance() {
        if (instance == null) {
            instance = new BusinessOther();
        }
        return instance;
    }

    /**
     * An answer whose bean carries a result code other than 0 is a failed request: state "1" with
     * that code and message, the bean kept so the caller can read it.
     */
    public BusinessResponseEntity execCommand(BusinessRequestEntity businessRequest) {
        Class<?> requestClass = businessRequest.getRequestBean().getClass();
        Class<?> responseClass;
        try {
            // Only a trailing "Request" is replaced: LoginByDynamicPasswordRequest pairs with
            // LoginByDynamicPasswordResponse. Renaming one class without the other breaks this
            // lookup.
            responseClass = Class.forName(requestClass.getName().replaceFirst("Request$", "Response"), true, requestClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A request without a matching Response class fails here, before anything is sent.
            throw new CtripException(0, "No response bean for " + requestClass.getName());
        }
        BusinessResponseEntity response = CtripBusiness.sendServer(businessRequest, responseClass);
        CtripBusinessBean bean = response.getResponseBean();
        // Only answers already in state "0" that carry a bean are checked. Any other state is
        // returned as the server call set it.
        if ("0".equals(response.getResponseState()) && bean != null) {
            for (String[] fields : RESULT_FIELDS) {
                try {
                    // getField finds public fields only, inherited ones included. A field that is
                    // not an int throws IllegalArgumentException.
                    int result = bean.getClass().getField(fields[0]).getInt(bean);
                    if (result != 0) {
                        response.setResponseState("1");
                        response.setErrorCode(result);
                        response.setErrorInfo((String) bean.getClass().getField(fields[1]).get(bean));
                    }
                    // The first pair found decides, and the other pair is not tried. A bean with
                    // neither pair, such as an empty response, is left as it came.
                    break;
                } catch (NoSuchFieldException e) {
                    // this bean names its result the other way
                } catch (IllegalAccessException e) {
                    throw new CtripException(0, e.toString());
                }
            }
        }
        return response;
    }
}
