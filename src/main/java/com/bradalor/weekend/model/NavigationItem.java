/*
 * Holds the title, arrow flag and icon resource ids for one navigation entry. Its two constructors
 * fill different icon fields: the three-argument one sets a single selector drawable id, and the
 * four-argument one sets a normal and a highlighted icon id. The fields a constructor skips stay 0
 * until a setter assigns them.
 */
package com.bradalor.weekend.model;

public class NavigationItem {
    private String title;
    private int iconNormalId;
    private int iconHighlightedId;

    private boolean showArrow;

    private int selector_Drawable_Id;

    /**
     * Selector form: iconNormalId and iconHighlightedId stay 0.
     */
    public NavigationItem(String title,
                          int selector_Drawable_Id,
                          boolean showArrow
                          ){
        this.title = title;
        this.showArrow = showArrow;
        this.selector_Drawable_Id = selector_Drawable_Id;
    }


    /**
     * Two-icon form: selector_Drawable_Id stays 0, so code reading an item can see which
     * constructor built it by which ids are nonzero.
     */
    public NavigationItem(String title,
                          int iconNormalId,
                          int iconHighlightedId,
                          boolean showArrow){
        this.title = title;
        this.iconNormalId = iconNormalId;
        this.iconHighlightedId = iconHighlightedId;
        this.showArrow = showArrow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconNormalId() {
        return iconNormalId;
    }

    public void setIconNormalId(int iconNormalId) {
        this.iconNormalId = iconNormalId;
    }

    public int getIconHighlightedId() {
        return iconHighlightedId;
    }

    public void setIconHighlightedId(int iconHighlightedId) {
        this.iconHighlightedId = iconHighlightedId;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public int getSelector_Drawable_Id() {
        return selector_Drawable_Id;
    }

    public void setSelector_Drawable_Id(int selector_Drawable_Id) {
        this.selector_Drawable_Id = selector_Drawable_Id;
    }
}
