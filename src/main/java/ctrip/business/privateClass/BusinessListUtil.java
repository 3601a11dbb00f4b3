package ctrip.business.privateClass;

import ctrip.business.CtripBusinessBean;
import ctrip.business.util.ListUtil;

import java.util.ArrayList;

/**
 * List helpers for the business beans; the deep clone is ListUtil's.
 */
public class BusinessListUtil {

    /**
     * The bound limits this to lists of beans; the work is done by ListUtil.
     */
    public static <T extends CtripBusinessBean> ArrayList<T> cloneList(ArrayList<T> list) {
        return ListUtil.cloneList(list);
    }
}
