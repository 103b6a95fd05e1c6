/*
 * One keyboard button: inflates a layout showing the character upper-cased and, on click, hands
 * the lower-cased character to its MyKeyboard, which forwards it to the listener.
 */
package andrei.brusentcov.balda.controls;

import andrei.brusentcov.balda.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class Key extends FrameLayout {
    final TextView txt;
    final MyKeyboard keyboard;

    @SuppressLint("DefaultLocale")
    public Key(Context context, AttributeSet attrs, char character, MyKeyboard keyboard) {
        super(context, attrs);
        this.keyboard = keyboard;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.balda_keyboard, this, true);
        txt = this.findViewById(R.id.txt);
        txt.setText(("" + character).toUpperCase());
        txt.setOnClickListener(new OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {
                // The label is upper-cased ("ß" becomes "SS"), so the key types its own character,
                // lower-cased.
                Key.this.keyboard.Click(Character.toLowerCase(character));
            }
        });
    }

    /**
     * Ignores layout requests, so the size changes that MyKeyboard.onMeasure makes through
     * setLayoutParams do not ask for another layout pass from the key.
     */
    @Override
    public void requestLayout() {
        //do nothing
    }
}
