/*
 * Holds one menu entry as icon, label, page, type and link strings, set by the constructor and
 * changeable through setters. Menu_adapter reads the label and icon when it binds a row.
 */
package com.WelvaVik;

public class Menu_List {
    /**
     * Menu_adapter passes this value to Picasso as the image to load.
     */
    String TB_ICON;
    String TB_MENU;
    String TB_PAGE;
    String TB_TYPE;
    String TB_LINK;







    public Menu_List(String TB_ICON, String TB_MENU, String TB_PAGE, String TB_TYPE, String TB_LINK) {
        this.TB_ICON = TB_ICON;
        this.TB_MENU = TB_MENU;
        this.TB_PAGE = TB_PAGE;
        this.TB_TYPE = TB_TYPE;
        this.TB_LINK = TB_LINK;
    }

    public String getTB_ICON() {
        return TB_ICON;
    }

    public void setTB_ICON(String TB_ICON) {
        this.TB_ICON = TB_ICON;
    }

    public String getTB_MENU() {
        return TB_MENU;
    }

    public void setTB_MENU(String TB_MENU) {
        this.TB_MENU = TB_MENU;
    }

    public String getTB_PAGE() {
        return TB_PAGE;
    }

    public void setTB_PAGE(String TB_PAGE) {
        this.TB_PAGE = TB_PAGE;
    }

    public String getTB_TYPE() {
        return TB_TYPE;
    }

    public void setTB_TYPE(String TB_TYPE) {
        this.TB_TYPE = TB_TYPE;
    }

    public String getTB_LINK() {

        return TB_LINK;
    }

    public void setTB_LINK(String TB_LINK) {
        this.TB_LINK = TB_LINK;
    }
}
