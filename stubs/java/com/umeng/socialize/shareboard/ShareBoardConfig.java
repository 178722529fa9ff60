// Stand-in for Umeng's share SDK (not served here): the look of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public String titleText;
    public String cancelButtonText;
    public int backgroundColor;
    /**
     * Kept only: ShareAction.open reads neither this nor the item shape, unlike the SDK's share
     * board.
     */
    public boolean indicatorVisibility = true;
    public int menuItemBackgroundShape = BG_SHAPE_NONE;

    public ShareBoardConfig setIndicatorVisibility(boolean visibility) {
        this.indicatorVisibility = visibility;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public ShareBoardConfig setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        this.cancelButtonText = text;
        return this;
    }
}
