/*
 * Data holder for one student row that combines identity fields with one attendance entry: type,
 * id, date and two reason texts. All twelve values are strings passed through the constructor, and
 * each has a getter and a setter. No value is validated or converted, so dates and ids stay in
 * whatever text form the caller supplies.
 */
package com.WelvaVik;

class Mystudent {

    /**
     * Identity values: id, roll number, register number, photo, names and gender.
     */
    String TB_ID;
    String TB_ROLLNO;
    String TB_REGISTERNO;
    String TB_PHOTO;
    String TB_NAME;
    String TB_LAST_NAME;
    String TB_GENDER;
    /**
     * Attendance values for a single entry, kept alongside the student identity in the same
     * object.
     */
    String TB_ATTND_TYPE;
    String TB_ATTND_ID;
    String TB_ATTND_DATE;
    String TB_ATTND_REASON;
    String TB_ATTND_REASONAR;

    /**
     * Twelve string parameters in a fixed order. A swapped pair such as TB_NAME and TB_LAST_NAME
     * compiles without error, so callers must match this order exactly.
     */
    public Mystudent(String TB_ID, String TB_ROLLNO, String TB_REGISTERNO, String TB_PHOTO, String TB_NAME, String TB_LAST_NAME, String TB_GENDER, String TB_ATTND_TYPE, String TB_ATTND_ID, String TB_ATTND_DATE, String TB_ATTND_REASON, String TB_ATTND_REASONAR) {

        this.TB_ID = TB_ID;
        this.TB_ROLLNO = TB_ROLLNO;
        this.TB_REGISTERNO = TB_REGISTERNO;
        this.TB_PHOTO = TB_PHOTO;
        this.TB_NAME = TB_NAME;
        this.TB_LAST_NAME = TB_LAST_NAME;
        this.TB_GENDER = TB_GENDER;
        this.TB_ATTND_TYPE = TB_ATTND_TYPE;
        this.TB_ATTND_ID = TB_ATTND_ID;
        this.TB_ATTND_DATE = TB_ATTND_DATE;
        this.TB_ATTND_REASON = TB_ATTND_REASON;
        this.TB_ATTND_REASONAR = TB_ATTND_REASONAR;
    }

    public String getTB_ID() {
        return TB_ID;
    }

    /**
     * Setters overwrite in place with no checks, so null is accepted and later returned unchanged
     * by the getter.
     */
    public void setTB_ID(String TB_ID) {
        this.TB_ID = TB_ID;
    }

    public String getTB_ROLLNO() {
        return TB_ROLLNO;
    }

    public void setTB_ROLLNO(String TB_ROLLNO) {
        this.TB_ROLLNO = TB_ROLLNO;
    }

    public String getTB_REGISTERNO() {
        return TB_REGISTERNO;
    }

    public void setTB_REGISTERNO(String TB_REGISTERNO) {
        this.TB_REGISTERNO = TB_REGISTERNO;
    }

    public String getTB_PHOTO() {
        return TB_PHOTO;
    }

    public void setTB_PHOTO(String TB_PHOTO) {
        this.TB_PHOTO = TB_PHOTO;
    }

    public String getTB_NAME() {
        return TB_NAME;
    }

    public void setTB_NAME(String TB_NAME) {
        this.TB_NAME = TB_NAME;
    }

    public String getTB_LAST_NAME() {
        return TB_LAST_NAME;
    }

    public void setTB_LAST_NAME(String TB_LAST_NAME) {
        this.TB_LAST_NAME = TB_LAST_NAME;
    }

    public String getTB_GENDER() {
        return TB_GENDER;
    }

    public void setTB_GENDER(String TB_GENDER) {
        this.TB_GENDER = TB_GENDER;
    }

    public String getTB_ATTND_TYPE() {
        return TB_ATTND_TYPE;
    }

    public void setTB_ATTND_TYPE(String TB_ATTND_TYPE) {
        this.TB_ATTND_TYPE = TB_ATTND_TYPE;
    }

    public String getTB_ATTND_ID() {
        return TB_ATTND_ID;
    }

    public void setTB_ATTND_ID(String TB_ATTND_ID) {
        this.TB_ATTND_ID = TB_ATTND_ID;
    }

    public String getTB_ATTND_DATE() {
        return TB_ATTND_DATE;
    }

    public void setTB_ATTND_DATE(String TB_ATTND_DATE) {
        this.TB_ATTND_DATE = TB_ATTND_DATE;
    }

    /**
     * TB_ATTND_REASON and TB_ATTND_REASONAR are separate fields with separate accessors, and
     * neither is derived from the other.
     */
    public String getTB_ATTND_REASON() {
        return TB_ATTND_REASON;
    }

    public void setTB_ATTND_REASON(String TB_ATTND_REASON) {
        this.TB_ATTND_REASON = TB_ATTND_REASON;
    }

    public String getTB_ATTND_REASONAR() {
        return TB_ATTND_REASONAR;
    }

    public void setTB_ATTND_REASONAR(String TB_ATTND_REASONAR) {
        this.TB_ATTND_REASONAR = TB_ATTND_REASONAR;
    }
}
