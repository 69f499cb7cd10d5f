/*
 * Plain data holder for one child record made of seven string values: identifier, first and last
 * name, roll number, photo, register number and class name. All values are set through the
 * constructor and can be replaced through setters. The fields are package-private, so code in the
 * same package can also read them directly.
 */
package com.WelvaVik;

class Mychild {
    String TB_ID;
    String TB_NAME;
    String TB_LAST_NAM;
    String TB_ROLLNO;
    String TB_PHOTO;
    String TB_REGISTERNO;
    String CLASS_NAME;

    /**
     * Arguments are stored in the order given. Because all seven are strings, swapped arguments
     * still compile, so callers must keep this exact order.
     */
    public Mychild( String TB_ID, String TB_NAME, String TB_LAST_NAM, String TB_ROLLNO, String TB_PHOTO,String TB_REGISTERNO, String CLASS_NAME){

        this.TB_ID=TB_ID;
        this.TB_NAME=TB_NAME;
        this.TB_LAST_NAM=TB_LAST_NAM;
        this.TB_ROLLNO=TB_ROLLNO;
        this.TB_PHOTO=TB_PHOTO;
        this.TB_REGISTERNO=TB_REGISTERNO;
        this.CLASS_NAME=CLASS_NAME;

    }

    public String getTB_ID() {
        return TB_ID;
    }

    /**
     * Setters replace the value without any check, so null or empty strings are stored as given.
     */
    public void setTB_ID(String TB_ID) {
        this.TB_ID = TB_ID;
    }

    public String getTB_NAME() {
        return TB_NAME;
    }

    public void setTB_NAME(String TB_NAME) {
        this.TB_NAME = TB_NAME;
    }

    public String getTB_LAST_NAM() {
        return TB_LAST_NAM;
    }

    public void setTB_LAST_NAM(String TB_LAST_NAM) {
        this.TB_LAST_NAM = TB_LAST_NAM;
    }

    public String getTB_ROLLNO() {
        return TB_ROLLNO;
    }

    public void setTB_ROLLNO(String TB_ROLLNO) {
        this.TB_ROLLNO = TB_ROLLNO;
    }

    public String getTB_PHOTO() {
        return TB_PHOTO;
    }

    public void setTB_PHOTO(String TB_PHOTO) {
        this.TB_PHOTO = TB_PHOTO;
    }

    public String getTB_REGISTERNO() {
        return TB_REGISTERNO;
    }

    public void setTB_REGISTERNO(String TB_REGISTERNO) {
        this.TB_REGISTERNO = TB_REGISTERNO;
    }

    public String getCLASS_NAME() {
        return CLASS_NAME;
    }

    public void setCLASS_NAME(String CLASS_NAME) {
        this.CLASS_NAME = CLASS_NAME;
    }
}
