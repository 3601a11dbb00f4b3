/*
 * Callbacks through which the popups report a committed choice of category and child, tag, or sort
 * order.
 */
package com.bradalor.weekend.week.view;

public interface BasePopupImpl {
    public void typeSelectCallBack(long categoryId,long childId,String categoryTitle,String childTitle);
    public void tagSelectCallBack(long tagId,String name);
    public void sortSelectCallBack(String sort,String name);
}
