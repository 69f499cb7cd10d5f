package com.WelvaVik;

public class e_list {
    String Image ="" , TB_EXT="";

    public e_list(String s, String s1) {
        Image = s;
        TB_EXT = s1;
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
