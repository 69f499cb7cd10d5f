/*
 * Holds one entry of the notification list that NotificationAdapter displays. TB_TYPE chooses the
 * row layout and the tap target ("A" or "N"), TB_PUBLIC_LOCK_IMG is skipped when empty, and
 * title_id is passed to the opened screen. All values are set through the constructor and exposed
 * through unchecked getters and setters.
 */
package com.WelvaVik;

class Notification_List {
    /**
     * Numeric id, passed as a String extra to Album_View and as an int extra to Notification_view.
     */
    int title_id;
    String title;
    String sub_title;
    String date;
    String TB_PRIORITY_IMG;
    String TB_PRIORITY;
    String TB_PUBLIC_LOCK_IMG;
    String TB_TYPE;
    String TB_IMG;

    /**
     * Nine parameters in a fixed order. All but the first are strings, so swapping two of them
     * still compiles.
     */
    public Notification_List(int title_id, String title, String sub_title, String date,String TB_PRIORITY_IMG,String TB_PRIORITY,String TB_PUBLIC_LOCK_IMG,String TB_TYPE,String TB_IMG){
        this.title_id=title_id;
        this.title = title;
        this.sub_title =sub_title;
        this.date=date;
        this.TB_PRIORITY_IMG=TB_PRIORITY_IMG;
        this.TB_PRIORITY=TB_PRIORITY;
        this.TB_PUBLIC_LOCK_IMG=TB_PUBLIC_LOCK_IMG;
        this.TB_TYPE=TB_TYPE;
        this.TB_IMG=TB_IMG;

    }

    /**
     * Returned value is compared with equals by the adapter, so a null type throws
     * NullPointerException when a row is bound.
     */
    public String getTB_TYPE() {
        return TB_TYPE;
    }

    public void setTB_TYPE(String TB_TYPE) {
        this.TB_TYPE = TB_TYPE;
    }

    public String getTB_IMG() {
        return TB_IMG;
    }

    public void setTB_IMG(String TB_IMG) {
        this.TB_IMG = TB_IMG;
    }

    public String getTB_PUBLIC_LOCK_IMG() {
        return TB_PUBLIC_LOCK_IMG;
    }

    public void setTB_PUBLIC_LOCK_IMG(String TB_PUBLIC_LOCK_IMG) {
        this.TB_PUBLIC_LOCK_IMG = TB_PUBLIC_LOCK_IMG;
    }

    public String getTB_PRIORITY_IMG() {
        return TB_PRIORITY_IMG;
    }

    public void setTB_PRIORITY_IMG(String TB_PRIORITY_IMG) {
        this.TB_PRIORITY_IMG = TB_PRIORITY_IMG;
    }

    public String getTB_PRIORITY() {
        return TB_PRIORITY;
    }

    public void setTB_PRIORITY(String TB_PRIORITY) {
        this.TB_PRIORITY = TB_PRIORITY;
    }

    public int getTitle_id() {
        return title_id;
    }

    /**
     * Setters store values unchecked. Changes show only after the adapter is notified and the row
     * is rebound.
     */
    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
