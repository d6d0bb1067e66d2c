package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.IOException;

// Stand-in for the GifView library (com.ant.liao): a View that shows a drawable resource scaled to
// its size, animating it where Android decodes it as animated (an animated GIF through
// ImageDecoder, or any Animatable drawable such as an animation-list).
public class GifView extends View {

    private Drawable image;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImage(int drawableId) {
        stop();
        if (image != null) {
            image.setCallback(null);
        }
        image = decode(drawableId);
        if (image != null) {
            image.setCallback(this);
            if (image instanceof Animatable) {
                ((Animatable) image).start();
            }
        }
        invalidate();
    }

    public void stop() {
        if (image instanceof Animatable) {
            ((Animatable) image).stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == image || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            image.setBounds(0, 0, getWidth(), getHeight());
            image.draw(canvas);
        }
    }

    private Drawable decode(int drawableId) {
        // A picture file (not an XML drawable) goes through ImageDecoder, which gives an animated
        // drawable for an animated GIF; anything it cannot decode is loaded the ordinary way.
        TypedValue value = new TypedValue();
        getResources().getValue(drawableId, value, true);
        boolean xml = value.string != null && value.string.toString().endsWith(".xml");
        if (!xml) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), drawableId));
            } catch (IOException | RuntimeException e) {
                // fall through
            }
        }
        return getContext().getDrawable(drawableId);
    }
}
