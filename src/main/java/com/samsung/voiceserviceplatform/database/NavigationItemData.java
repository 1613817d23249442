package com.samsung.voiceserviceplatform.database;

/**
 * The navigation data to show the navigation view.
 */

public class NavigationItemData {
    // End index of page
    private int pageEndIndex;
    // Start index of page
    private int pageStartIndex;
    // Current page number
    private int currentPageIndex;
    // Count of the list
    private int listCount;
    // Required navigation command or not
    private boolean activateListNavigationCommands;

    /**
     * For constructing the navigation item data
     *
     * @param _listEndIndex            of current page.
     * @param _listStartIndex          of current page.
     * @param _currentPageIndex        current page number.
     * @param _listCount               list count from the widget.
     * @param _listNavigationCmdsState list navigation commands required flag.
     */
    public NavigationItemData(int _listEndIndex, int _listStartIndex, int _currentPageIndex, int _listCount,
            boolean _listNavigationCmdsState) {
        // Note the order: the end index comes first and the start index second, so callers must
        // not swap them. No range checks are made and all values are stored as given.
        this.pageEndIndex = _listEndIndex;
        this.pageStartIndex = _listStartIndex;
        this.currentPageIndex = _currentPageIndex;
        this.listCount = _listCount;
        this.activateListNavigationCommands = _listNavigationCmdsState;
    }

    /**
     * Returns the page end index of current page.
     *
     * @return page end index.
     */
    public int getPageEndIndex() {
        return pageEndIndex;
    }

    /**
     * For setting the page end index of current page.
     *
     * @param pageEndIndex of current page.
     */
    public void setPageEndIndex(int pageEndIndex) {
        this.pageEndIndex = pageEndIndex;
    }

    /**
     * Returns the page start index of current page.
     *
     * @return page start index.
     */
    public int getPageStartIndex() {
        return pageStartIndex;
    }

    /**
     * For setting the page start index of current page.
     *
     * @param pageStartIndex of current page.
     */
    public void setPageStartIndex(int pageStartIndex) {
        this.pageStartIndex = pageStartIndex;
    }

    /**
     * Returns the current page index of widget.
     *
     * @return current page index.
     */
    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * For the setting the current page index of widget.
     *
     * @param positon of the page.
     */
    public void setCurrentPageIndex(int positon) {
        // Stores the page number as given, without checking it against the list count or the page
        // indices.
        this.currentPageIndex = positon;
    }

    /**
     * Returns whether list navigation commands are required or not.
     *
     * @return true = navigation commands required / false = not required.
     */
    public boolean isActivateListNavigationCommands() {
        return activateListNavigationCommands;
    }

    /**
     * Set the required navigation commands or not.
     *
     * @param mActivateListNavigationCommands required navigation commands or not.
     */
    public void setActivateListNavigationCommands(boolean mActivateListNavigationCommands) {
        // This flag is independent of the list count and indices; nothing here derives it from
        // them.
        this.activateListNavigationCommands = mActivateListNavigationCommands;
    }

    /**
     * Returns the list count of widget.
     *
     * @return list count.
     */
    public int getListCount() {
        return listCount;
    }

    /**
     * Set the list count of widget.
     *
     * @param listCount of the widget.
     */
    public void setListCount(int listCount) {
        // Only the count changes here; the page start and end indices are not recalculated, so
        // callers must update them together.
        this.listCount = listCount;
    }
}
