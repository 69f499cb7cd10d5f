package com.WelvaVik;

// The contact page: the fifth GET_CMS entry, shown as the story page is.
public class ContectFragment extends StoryFragment {

    public ContectFragment() {
        page = 4;
        pageKey = "ContactText";
    }
}
