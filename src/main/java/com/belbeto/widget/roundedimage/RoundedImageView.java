package com.belbeto.widget.roundedimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像、国旗等图片控件，在布局中使用。
 * Callers use it only as an ImageView (image loader target); it draws the image unrounded.
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
