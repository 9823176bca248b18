/*
 * A SeekBar that, on every draw pass, rebuilds its progress drawable as a horizontal color
 * gradient across its current width. It also replaces its thumb with the launcher icon scaled to
 * 100 by 100 pixels. setTransitionColor chooses the gradient: 0 gives red, yellow and green, 1
 * gives yellow and green, and 2 gives plain green. It does not request a redraw, so a new choice
 * shows at the next draw. convertIntegers turns the color list into the int array that
 * LinearGradient takes.
 */
package cz.mimelio.beekeeper.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cz.mimelio.beekeeper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * @class SeekBarBackground
 * @brief {@link SeekBar} with background
 */
public class SeekBarBackground extends SeekBar {
    /**
     * Read by createBackground on each draw; it starts at 0, the red, yellow and green ramp.
     */
    private Integer transitionColor = 0;

    public SeekBarBackground(Context context) {
        super(context);
    }

    public SeekBarBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createBackground() {
        List<Integer> colors  = new ArrayList<>();

        // Case 2 lists green twice because LinearGradient needs at least two colors.
        switch (transitionColor) {
            case 0:
                colors.addAll(Arrays.asList(Color.RED, Color.YELLOW, Color.GREEN));
                break;
            case 1:
                colors.addAll(Arrays.asList(Color.YELLOW, Color.GREEN));
                break;
            case 2:
                colors.addAll(Arrays.asList(Color.GREEN, Color.GREEN));
                break;
        }

        // The gradient runs from x 0 to the width read at draw time, so it follows size changes. A
        // null positions array spreads the colors evenly, and CLAMP repeats the end colors outside
        // that span.
        Shader shader = new LinearGradient(0, 0, getWidth(), 0, SeekBarBackground.convertIntegers(colors), null, Shader.TileMode.CLAMP);
        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        shape.getPaint().setShader(shader);
        setProgressDrawable(shape);


        Resources res = getResources();
        Bitmap thumb = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);

        //modify drawable size
        Bitmap bitmap = Bitmap.createBitmap( 100, 100, Bitmap.Config.ARGB_8888);
        // Draws the whole icon into the 100 by 100 bitmap, scaling it from the source rectangle to
        // the destination rectangle.
        Canvas canvas = new Canvas( bitmap );
        canvas.drawBitmap(thumb,
                new Rect(0,0,thumb.getWidth(),thumb.getHeight()),
                new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),
                null);

        //set as thumb
        setThumb(new BitmapDrawable(getResources(), bitmap));


    }

    /**
     * Unboxes the elements in list order into an array of the same size. An empty list gives an
     * empty array, and a null element throws when it is unboxed.
     */
    public static int[] convertIntegers(List<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = iterator.next();
        }
        return ret;
    }

    /**
     * createBackground runs after the children are drawn on every dispatch, so a changed width or
     * transition color is used on the next redraw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        createBackground();
    }

    /**
     * Only stores the value; the gradient changes when the view is next drawn.
     */
    public void setTransitionColor(Integer transitionColor) {
        this.transitionColor = transitionColor;
    }
}
