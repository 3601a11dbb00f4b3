package com.bradalor.weekend.week.view;

/**
 * Receives the selection made in a popup; each popup calls only its own method.
 */
public interface BasePopupImpl {
    public void typeSelectCallBack(long cpid,long cid,String cptp,String cpnm);
    public void tagSelectCallBack(long tp,String name);
    public void sortSelectCallBack(String sort,String name);
}
