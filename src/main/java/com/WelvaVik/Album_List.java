/*
 * Holds one album or album item as six strings, filled from the web service JSON by AlbumFragment
 * and Album_View and read by the adapters through getters.
 */
package com.WelvaVik;

class Album_List
{
    String  TB_NAME,TB_IMG,TB_CREATE_DAT,TB_ID,TB_PUBLIC,TB_PUBLIC_LOCK_IMG;

    /**
     * Callers pass the JSON field TB_CREATE_DATE as TB_CREATE_DAT; values are stored as given,
     * with no parsing or checks.
     */
    public Album_List(String TB_NAME, String TB_IMG, String TB_CREATE_DAT, String TB_ID,String TB_PUBLIC, String TB_PUBLIC_LOCK_IMG) {

        this.TB_NAME = TB_NAME;
        this.TB_IMG = TB_IMG;
        this.TB_CREATE_DAT = TB_CREATE_DAT;
        this.TB_ID = TB_ID;
        this.TB_PUBLIC=TB_PUBLIC;
        this.TB_PUBLIC_LOCK_IMG =TB_PUBLIC_LOCK_IMG;
    }
    public String getTB_PUBLIC() {
        return TB_PUBLIC;
    }

    public void setTB_PUBLIC(String TB_PUBLIC) {
        this.TB_PUBLIC = TB_PUBLIC;
    }

    /**
     * Read by AlbumViewAdapter: an empty string means no lock image is drawn.
     */
    public String getTB_PUBLIC_LOCK_IMG() {
        return TB_PUBLIC_LOCK_IMG;
    }

    public void setTB_PUBLIC_LOCK_IMG(String TB_PUBLIC_LOCK_IMG) {
        this.TB_PUBLIC_LOCK_IMG = TB_PUBLIC_LOCK_IMG;
    }

    public String getTB_NAME() {
        return TB_NAME;
    }

    public void setTB_NAME(String TB_NAME) {
        this.TB_NAME = TB_NAME;
    }

    public String getTB_IMG() {
        return TB_IMG;
    }

    public void setTB_IMG(String TB_IMG) {
        this.TB_IMG = TB_IMG;
    }

    public String getTB_CREATE_DAT() {
        return TB_CREATE_DAT;
    }

    public void setTB_CREATE_DAT(String TB_CREATE_DAT) {
        this.TB_CREATE_DAT = TB_CREATE_DAT;
    }

    public String getTB_ID() {
        return TB_ID;
    }

    public void setTB_ID(String TB_ID) {
        this.TB_ID = TB_ID;
    }
}
