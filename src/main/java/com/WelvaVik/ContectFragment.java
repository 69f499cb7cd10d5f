package com.WelvaVik;

// The contact page: the fourth GET_CMS entry, shown as the story page is.
public class ContectFragment extends StoryFragment {

    public ContectFragment() {
        page = 3;
        pageKey = "ContactText";
    }
}
