/*
 * Plain holder for three string values, set once by the constructor and read through
 * package-private fields.
 */
package com.WelvaVik;

class GetData {
    String TB_ID;
    String TB_ATTND_ID;
    String Attend_Type;

    public GetData(String TB_ID, String TB_ATTND_ID, String Attend_Type) {

        this.TB_ID = TB_ID;
        this.TB_ATTND_ID = TB_ATTND_ID;
        this.Attend_Type = Attend_Type;
    }
}
