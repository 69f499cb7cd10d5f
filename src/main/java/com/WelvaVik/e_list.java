/*
 * Holds an image reference and its extension as a mutable pair of strings, both empty until the
 * constructor assigns them.
 */
package com.WelvaVik;

public class e_list {
    String Image ="" , TB_EXT="";

    public e_list(String image, String TB_EXT) {
        Image = image;
        this.TB_EXT = TB_EXT;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getTB_EXT() {
        return TB_EXT;
    }

    public void setTB_EXT(String TB_EXT) {
        this.TB_EXT = TB_EXT;
    }

}
