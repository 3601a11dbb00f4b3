/*
 * Holds one navigation menu entry: a title, an arrow flag, and either a pair of normal and
 * highlighted icon ids or a single selector drawable id with a command index. Each of the three
 * constructors fills a different subset of fields. Any field a constructor skips keeps its Java
 * default of 0 or false.
 */
package com.bradalor.weekend.model.v1;

public class NavigationItem {

    private String title;
    private int iconNormalId;
    private int iconHighlightedId;
    private boolean showArrow;
    private int selector_Drawable_Id;
    /**
     * Only the five-argument constructor sets this; the other two constructors leave it false.
     */
    public boolean showTopLine = false;
    /**
     * Set by the two selector constructors; the icon-pair constructor leaves it 0.
     */
    public int commandIndex;


    /**
     * Icon-pair form: selector_Drawable_Id and commandIndex stay 0.
     */
    public NavigationItem(String title, int iconNormalId, int iconHighlightedId, boolean showArrow) {
        this.title = title;
        this.iconNormalId = iconNormalId;
        this.iconHighlightedId = iconHighlightedId;
        this.showArrow = showArrow;
    }

    /**
     * Selector form: both icon ids stay 0 and showTopLine stays false.
     */
    public NavigationItem(String title, int selector_Drawable_Id, boolean showArrow, int commandIndex) {
        this.title = title;
        this.showArrow = showArrow;
        this.selector_Drawable_Id = selector_Drawable_Id;
        this.commandIndex = commandIndex;
    }

    public NavigationItem(String title, int selector_Drawable_Id, boolean showArrow, boolean showTopLine, int commandIndex) {
        this.title = title;
        this.showArrow = showArrow;
        this.selector_Drawable_Id = selector_Drawable_Id;
        this.showTopLine = showTopLine;
        this.commandIndex = commandIndex;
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
