package com.lantario.fine.a;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lantario.fine.R;

/**
 * The first-run guide's part: an image (iv_up0) that closes the guide when tapped.
 */
public class a_2 {

    private int drawableId;

    public a_2(int drawableId) {
        this.drawableId = drawableId;
    }

    public View a(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_part, null);
        ((ImageView) view.findViewById(R.id.iv_up0)).setImageResource(drawableId);
        return view;
    }
}
