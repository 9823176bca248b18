/*
 * A compound control that inflates seek_bar_with_value into itself and shows a title, a
 * SeekBarBackground and a text view holding the current progress number. The constructors that
 * take attributes first read the title, max, default progress and gradient choice from the
 * SeekBarWithValue styleable, and init then applies them. The one-argument constructor keeps the
 * field defaults. setProgress with null falls back to the default progress, which
 * getProgressDefault also exposes to callers that reset a form.
 */
package cz.mimelio.beekeeper.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cz.mimelio.beekeeper.R;

/**
 * @class SeekBarWithValue
 * @brief Is using for representation of &lt;bad&gt;, &lt;medium&gt; and &lt;good&gt; values
 * with help of {@link SeekBarBackground}
 * @see SeekBarBackground
 * @see RelativeLayout
 */
public class SeekBarWithValue extends RelativeLayout {
    private TextView titleTextView;
    private TextView valueTextView;
    private SeekBarBackground seekBarWithBackground;
    private String title = "";
    private Integer max = 10;
    private Integer progress = 0;
    private Integer progressDefault = 0;
    /**
     * Passed on to SeekBarBackground.setTransitionColor; the default 1 gives the yellow to green
     * ramp.
     */
    private Integer transitionColor = 1; // 0 - red, yellow and green, 1 - yellow and green, 2 - green

    public SeekBarWithValue(Context context) {
        super(context);
        init();
    }

    public SeekBarWithValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParams(context, attrs);
        init();
    }

    public SeekBarWithValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getParams(context, attrs);
        init();
    }

    /**
     * Take over the parameters from the resources.
     * @param context Context.
     * @param attrs Atributes.
     */
    private void getParams(Context context, AttributeSet attrs) {
        // Attributes are read by index: 3 feeds the title, 1 the max, 2 the default progress and 0
        // the gradient choice. Each is read as a string and parsed, so a non-numeric value throws
        // NumberFormatException, and a missing one keeps its field default. The array is recycled
        // after use.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeekBarWithValue);
        CharSequence cs = ta.getString(3);
        if (cs != null) { title = cs.toString(); }
        cs = ta.getString(1);
        if (cs != null) { max = Integer.parseInt(cs.toString()); }
        cs = ta.getString(2);
        // The default also becomes the starting progress, so the bar opens on it.
        if (cs != null) { progressDefault = Integer.parseInt(cs.toString()); progress = Integer.parseInt(cs.toString()); }
        cs = ta.getString(0);
        if (cs != null) { transitionColor = Integer.parseInt(cs.toString()); }
        ta.recycle();

    }

    /**
     * Initialize this layout (user interface).
     * @see #getParams(Context, AttributeSet)
     */
    private void init() {
        inflate(getContext(), R.layout.seek_bar_with_value, this);
        titleTextView = findViewById(R.id.title);
        valueTextView = findViewById(R.id.value);
        seekBarWithBackground = findViewById(R.id.seekBarWithBackground);
        // Every progress change, from a touch or from setProgress, writes the new number into
        // valueTextView as text.
        seekBarWithBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                valueTextView.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        titleTextView.setText(title);
        // Progress is set while the bar still has its own max; setMax on the next line then clamps
        // the progress if it is above the new max.
        seekBarWithBackground.setProgress(progress);
        seekBarWithBackground.setMax(max);
        seekBarWithBackground.setTransitionColor(transitionColor);

    }

    public Integer getProgressDefault() {
        return this.progressDefault;
    }

    /**
     * Reads the live SeekBar, not the progress field, so a value the user dragged to is returned.
     */
    public Integer getProgress() {
        return seekBarWithBackground.getProgress();
    }

    /**
     * Null restores progressDefault. Any other value goes to the field and to the bar, which keeps
     * it within its own range.
     */
    public void setProgress(Integer progress) {
        if (progress==null) {
            this.progress = progressDefault;
            seekBarWithBackground.setProgress(this.progress);
        }
        else {
            this.progress = progress;
            seekBarWithBackground.setProgress(this.progress);
        }
    }
}
