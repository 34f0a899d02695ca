/*
 * A mutable holder for one news entry. It has five string fields, each with a getter and a setter,
 * and each stays null until it is set.
 */
package com.ua.syrovio.metrotimednepr.model;

public class NewsItemModel {
    private String titleNewsItem;
    private String imageNewsItem;
    private String contentNewsItem;
    private String linkMoreNewsItem;
    /**
     * Kept as an already formatted string; the adapter shows it unchanged.
     */
    private String dateTimeNewsItem;

    public String getTitleNewsItem() {
        return titleNewsItem;
    }

    /**
     * NewBoxAdapter needs this to be non-null and swaps the site-root string for the launcher
     * icon.
     */
    public String getImageNewsItem() {
        return imageNewsItem;
    }

    public String getContentNewsItem() {
        return contentNewsItem;
    }

    public String getLinkMoreNewsItem() {
        return linkMoreNewsItem;
    }

    public String getDateTimeNewsItem() {
        return dateTimeNewsItem;
    }

    public void setDateTimeNewsItem(String dateTimeNewsItem) {
        this.dateTimeNewsItem = dateTimeNewsItem;
    }

    public void setTitleNewsItem(String titleNewsItem) {
        this.titleNewsItem = titleNewsItem;
    }

    public void setImageNewsItem(String imageNewsItem) {
        this.imageNewsItem = imageNewsItem;
    }

    public void setContentNewsItem(String contentNewsItem) {
        this.contentNewsItem = contentNewsItem;
    }

    public void setLinkMoreNewsItem(String linkMoreNewsItem) {
        this.linkMoreNewsItem = linkMoreNewsItem;
    }


}
