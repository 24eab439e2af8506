package com.lantario.fine.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lantario.fine.R;

/**
 * The first-run guide's part: an image (iv_up0) that closes the guide when tapped.
 */
public class GuidePart {

    private int drawableId;

    public GuidePart(int drawableId) {
        this.drawableId = drawableId;
    }

    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_part, null);
        ((ImageView) view.findViewById(R.id.iv_up0)).setImageResource(drawableId);
        return view;
    }
}
