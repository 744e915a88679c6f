/*
 * Describes how a toolbar should look. It holds a background color, a list of titles (each with
 * its own colors, link and red dot), a menu of title and link pairs, an optional search box, and
 * flags for a close button, a bottom line and two right-side buttons. Nested types hold each part.
 * Everything is a plain get/set pair with no checks, so an unset object or list reads as null and
 * an unset flag reads as false or 0.
 */
package com.example.myzce.data;

import java.util.List;

public class ToolBarBeans {
    private boolean showCloseButton;
    private boolean showBottomLine;
    /**
     * An int rather than a boolean, like showRightButtonOfRightPart, so callers must agree on what
     * each number means; unset is 0.
     */
    private int showLeftButtonOfRightPart;
    private List<Title> title;
    private int showRightButtonOfRightPart;
    private Background background;
    /**
     * An int whose values are not defined in this class; unset is 0.
     */
    private int backType;
    private List<Menu> menu;
    private SearchBox searchBox;

    public SearchBox getSearchBox() {
        return searchBox;
    }

    public void setSearchBox(SearchBox searchBox) {
        this.searchBox = searchBox;
    }


    public void setBackground(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void setTitle(List<Title> title) {
        this.title = title;
    }

    public List<Title> getTitle() {
        return title;
    }


    public void setShowRightButtonOfRightPart(int num) {
        showRightButtonOfRightPart = num;
    }

    public int getShowRightButtonOfRightPart() {
        return showRightButtonOfRightPart;
    }

    public void setShowLeftButtonOfRightPart(int num) {
        showLeftButtonOfRightPart = num;
    }

    public int getShowLeftButtonOfRightPart() {
        return showLeftButtonOfRightPart;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    /**
     * Boolean getters here use a get prefix rather than is, for example getShowBottomLine and
     * getShowCloseButton.
     */
    public boolean getShowBottomLine() {
        return showBottomLine;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public boolean getShowCloseButton() {
        return showCloseButton;
    }

    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

    public List<Menu> getMenu() {
        return menu;
    }


    public void setBackType(int backType) {
        this.backType = backType;
    }

    public int getBackType() {
        return backType;
    }
    /**
     * Not static, like the other nested types here, so code that creates one needs an enclosing
     * ToolBarBeans, as in bar.new SearchBox().
     */
    public class SearchBox{
        /**
         * Also an int flag rather than a boolean; unset is 0.
         */
        private int showSearchBox;
        private String url;

        public int getShowSearchBox() {
            return showSearchBox;
        }

        public void setShowSearchBox(int showSearchBox) {
            this.showSearchBox = showSearchBox;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public class Background {
        /**
         * Kept as a string; nothing here parses or checks the color format.
         */
        private String bgColor;


        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBgColor() {
            return bgColor;
        }

    }

    public class Title {
        private String title;
        /**
         * Read through getIsChosen; nothing here keeps only one Title in the list chosen.
         */
        private boolean isChosen;
        /**
         * Both font colors are stored as strings, unparsed.
         */
        private String normalFontColor;
        private String chosenFontColor;
        private String url;
        /**
         * A plain boolean that is false unless it is set.
         */
        private boolean showRedDot;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }


        public void setIsChosen(boolean isChosen) {
            this.isChosen = isChosen;
        }

        public boolean getIsChosen() {
            return isChosen;
        }


        public void setNormalFontColor(String normalFontColor) {
            this.normalFontColor = normalFontColor;
        }

        public String getNormalFontColor() {
            return normalFontColor;
        }

        public void setChosenFontColor(String chosenFontColor) {
            this.chosenFontColor = chosenFontColor;
        }

        public String getChosenFontColor() {
            return chosenFontColor;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setShowRedDot(boolean showRedDot) {
            this.showRedDot = showRedDot;
        }

        public boolean getShowRedDot() {
            return showRedDot;
        }

    }

    /**
     * Each entry pairs a title with a url, and the list order is the order the caller stored.
     */
    public class Menu {
        private String title;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }


    }
}
