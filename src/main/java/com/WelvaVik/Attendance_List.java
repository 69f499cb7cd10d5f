/*
 * Holds one attendance entry built from an element of the "data" array that AttendanceFragment
 * receives for a selected child. It has eight strings that are copied from the JSON as they are,
 * with plain getters and setters and no checks.
 */
package com.WelvaVik;

public class Attendance_List {
    /**
     * The fields have package access, so any class in this package can read or change them without
     * the accessors.
     */
    String TB_REASON;
    String TB_DATE;
    String TB_TYPE;
    String TB_ICON;
    String SCHOOL_LOGO;
    String BRANCH_NAME;
    String TB_DAY;
    String TB_MONTH;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and land
     * in the wrong fields. AttendanceFragment passes them in exactly this order.
     */
    public Attendance_List(String TB_REASON, String TB_DATE, String TB_TYPE, String TB_ICON, String SCHOOL_LOGO, String BRANCH_NAME, String TB_DAY, String TB_MONTH) {
        this.TB_REASON = TB_REASON;
        this.TB_DATE = TB_DATE;
        this.TB_TYPE = TB_TYPE;
        this.TB_ICON = TB_ICON;
        this.SCHOOL_LOGO = SCHOOL_LOGO;
        this.BRANCH_NAME = BRANCH_NAME;
        this.TB_DAY = TB_DAY;
        this.TB_MONTH = TB_MONTH;
    }

    public String getTB_REASON() {
        return TB_REASON;
    }

    public void setTB_REASON(String TB_REASON) {
        this.TB_REASON = TB_REASON;
    }

    public String getTB_DATE() {
        return TB_DATE;
    }

    public void setTB_DATE(String TB_DATE) {
        this.TB_DATE = TB_DATE;
    }

    public String getTB_TYPE() {
        return TB_TYPE;
    }

    public void setTB_TYPE(String TB_TYPE) {
        this.TB_TYPE = TB_TYPE;
    }

    public String getTB_ICON() {
        return TB_ICON;
    }

    public void setTB_ICON(String TB_ICON) {
        this.TB_ICON = TB_ICON;
    }

    public String getSCHOOL_LOGO() {
        return SCHOOL_LOGO;
    }

    public void setSCHOOL_LOGO(String SCHOOL_LOGO) {
        this.SCHOOL_LOGO = SCHOOL_LOGO;
    }

    public String getBRANCH_NAME() {
        return BRANCH_NAME;
    }

    public void setBRANCH_NAME(String BRANCH_NAME) {
        this.BRANCH_NAME = BRANCH_NAME;
    }

    public String getTB_DAY() {
        return TB_DAY;
    }

    public void setTB_DAY(String TB_DAY) {
        this.TB_DAY = TB_DAY;
    }

    public String getTB_MONTH() {
        return TB_MONTH;
    }

    public void setTB_MONTH(String TB_MONTH) {
        this.TB_MONTH = TB_MONTH;
    }
}
