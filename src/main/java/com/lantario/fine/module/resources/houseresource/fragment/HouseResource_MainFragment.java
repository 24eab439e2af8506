/*
 * Tab page with two sub-views, switched by a RadioGroup. Checking house_page1 shows
 * house_page1_view and hides house_page0_view; any other check does the reverse. The chosen page
 * is kept in page, so showFragmentPage() can run before the view exists and take effect when
 * onCreateView runs.
 */
package com.lantario.fine.module.resources.houseresource.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lantario.fine.R;

/**
 * 房源: two sub-pages the user switches between with the buttons on top.
 */
public class HouseResource_MainFragment extends Fragment {

    private RadioGroup pages;
    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_house_resource, container, false);
        pages = view.findViewById(R.id.house_pages);
        pages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than house_page1 counts as page 0.
                page = checkedId == R.id.house_page1 ? 1 : 0;
                view.findViewById(R.id.house_page0_view).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.house_page1_view).setVisibility(page == 1 ? View.VISIBLE : View.GONE);
            }
        });
        // Applies a page that was requested before the view existed. check() calls the listener
        // only if the checked id changes, so a page already checked in the layout keeps the
        // layout's visibility.
        showFragmentPage(page);
        return view;
    }

    /**
     * Shows sub-page 0 or 1; called before the view exists, it is shown once the view is made.
     */
    public void showFragmentPage(int page) {
        this.page = page;
        // Before onCreateView the group is null, so only page is stored.
        if (pages != null) {
            pages.check(page == 1 ? R.id.house_page1 : R.id.house_page0);
        }
    }
}
