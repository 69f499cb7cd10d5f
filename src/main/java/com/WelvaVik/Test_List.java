/*
 * Holds one test result as thirteen strings, taken unchanged from a JSON entry by
 * TestFragment.getresult. getresult builds one object per array element and appends it to
 * Test_data for TestAdapter. Nothing is parsed or checked, so marks, totals and dates stay text.
 * Each getter or setter reads or replaces a single field.
 */
package com.WelvaVik;

class Test_List {

    /**
     * The fields are package-private, so classes in com.WelvaVik can read them directly as well as
     * through the getters.
     */
    String TB_DATE;
    String TEST_NAME;
    String TB_VIEWS;
    String TB_TOTAL;
    String TB_TOTAL_SCORE;
    String TB_OBTAIN_MARKS;
    String TB_OBTAIN_CREDIT;
    String SCHOOL_LOGO;
    String BRANCH_NAME;
    String TB_REASON;
    String POSITION;
    String GRADE;
    String TB_ID;

    /**
     * The argument order must match the call in getresult: date, test name, views, total, total
     * score, obtained marks, obtained credit, logo, branch, reason, position, grade, id. Because
     * every parameter is a String, swapping two would compile and silently mislabel fields.
     */
    public Test_List(String TB_DATE,String TEST_NAME, String TB_VIEWS, String TB_TOTAL, String TB_TOTAL_SCORE, String TB_OBTAIN_MARKS,
                     String TB_OBTAIN_CREDIT, String SCHOOL_LOGO, String BRANCH_NAME, String TB_REASON, String POSITION, String GRADE, String TB_ID) {

        this.TB_DATE = TB_DATE;
        this.TEST_NAME = TEST_NAME;
        this.TB_VIEWS = TB_VIEWS;
        this.TB_TOTAL = TB_TOTAL;
        this.TB_TOTAL_SCORE = TB_TOTAL_SCORE;
        this.TB_OBTAIN_MARKS = TB_OBTAIN_MARKS;
        this.TB_OBTAIN_CREDIT = TB_OBTAIN_CREDIT;
        this.SCHOOL_LOGO = SCHOOL_LOGO;
        this.BRANCH_NAME = BRANCH_NAME;
        this.TB_REASON = TB_REASON;
        this.POSITION = POSITION;
        this.GRADE = GRADE;
        this.TB_ID = TB_ID;
    }

    /**
     * Getters return the stored reference. Setters overwrite it without checks, and null is
     * accepted.
     */
    public String getTB_DATE() {
        return TB_DATE;
    }

    public void setTB_DATE(String TB_DATE) {
        this.TB_DATE = TB_DATE;
    }

    public String getTEST_NAME() {
        return TEST_NAME;
    }

    public void setTEST_NAME(String TEST_NAME) {
        this.TEST_NAME = TEST_NAME;
    }

    public String getTB_VIEWS() {
        return TB_VIEWS;
    }

    public void setTB_VIEWS(String TB_VIEWS) {
        this.TB_VIEWS = TB_VIEWS;
    }

    public String getTB_TOTAL() {
        return TB_TOTAL;
    }

    public void setTB_TOTAL(String TB_TOTAL) {
        this.TB_TOTAL = TB_TOTAL;
    }

    public String getTB_TOTAL_SCORE() {
        return TB_TOTAL_SCORE;
    }

    public void setTB_TOTAL_SCORE(String TB_TOTAL_SCORE) {
        this.TB_TOTAL_SCORE = TB_TOTAL_SCORE;
    }

    public String getTB_OBTAIN_MARKS() {
        return TB_OBTAIN_MARKS;
    }

    public void setTB_OBTAIN_MARKS(String TB_OBTAIN_MARKS) {
        this.TB_OBTAIN_MARKS = TB_OBTAIN_MARKS;
    }

    public String getTB_OBTAIN_CREDIT() {
        return TB_OBTAIN_CREDIT;
    }

    public void setTB_OBTAIN_CREDIT(String TB_OBTAIN_CREDIT) {
        this.TB_OBTAIN_CREDIT = TB_OBTAIN_CREDIT;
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

    public String getTB_REASON() {
        return TB_REASON;
    }

    public void setTB_REASON(String TB_REASON) {
        this.TB_REASON = TB_REASON;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public String getGRADE() {
        return GRADE;
    }

    public void setGRADE(String GRADE) {
        this.GRADE = GRADE;
    }

    public String getTB_ID() {
        return TB_ID;
    }

    public void setTB_ID(String TB_ID) {
        this.TB_ID = TB_ID;
    }
}
