/*
 * Builds an on-screen keyboard from a symbol array as rows of Key views and forwards each pressed
 * character to an IKeyboardListener. In portrait each row holds up to MAX_IN_RAW keys; in
 * landscape the grid is turned, with up to MAX_IN_RAW rows. Init must run before measuring,
 * because onMeasure sizes keys from the root view captured there.
 */
package andrei.brusentcov.balda.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

public class MyKeyboard extends LinearLayout {
    /**
     * Keys per row in portrait, rows in landscape, and the divisor that turns the shorter side
     * into a key size.
     */
    public final static int MAX_IN_RAW = 8;
    View root;
    /**
     * Rows planned by Init; Field reads it to reserve height in portrait.
     */
    public int rawsNum;
    int itemsInRaw;
    boolean wasInicialised;
    IKeyboardListener listener;
    boolean isLanscape;
    int headerHeight;

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Click(char character) {
        this.listener.Key(character);
    }

    /**
     * Example: 33 symbols in portrait give ceil(33/8) = 5 rows of 8, the last holding 1; in
     * landscape they become up to 8 rows of 5.
     */
    public void Init(boolean isLanscape, Character[] symbols, IKeyboardListener listener) {
        this.isLanscape = isLanscape;
        this.wasInicialised = true;
        root = this.getRootView();
        this.listener = listener;
        removeAllViews();
        rawsNum = (int) Math.ceil((float) symbols.length / MAX_IN_RAW);
        itemsInRaw = MAX_IN_RAW;
        if (isLanscape) {
            itemsInRaw = rawsNum;
            rawsNum = MAX_IN_RAW;
        }
        final List<Character> symbolsList = Arrays.asList(symbols);
        for (int i = 0; i < rawsNum; i++) {
            int endIndex = itemsInRaw * (i + 1) > symbolsList.size()
                    ? symbolsList.size() : itemsInRaw * (i + 1);
            // Stops once a row would start past the last symbol; with 33 landscape symbols rows
            // start at 0, 5, up to 30, and the eighth, starting at 35, is never added while
            // rawsNum stays 8.
            if (itemsInRaw * i >= endIndex) break;
            addView(this.NewRow(symbolsList.subList(itemsInRaw * i, endIndex)));
        }
    }

    LinearLayout NewRow(List<Character> syms) {
        LinearLayout ll = new LinearLayout(this.getContext());
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        ll.setLayoutParams(layoutParams);
        for (int i = 0; i < syms.size(); i++) {
            final Key key = new Key(this.getContext(), null, syms.get(i), this);
            ll.addView(key);
        }
        return ll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int availableWidth = root.getMeasuredWidth();
        final int availableHeight = root.getMeasuredHeight() - headerHeight;
        // Each key is a square fitting MAX_IN_RAW keys across the shorter of root width and root
        // height minus header; 1080 by 1920 with a 200 px header gives min(1080, 1720)/8 = 135 px.
        int keySize = Math.min(availableWidth, availableHeight) / MAX_IN_RAW;
        //setting sizes
        for (int i = 0; i < this.getChildCount(); i++) {
            LinearLayout raw = (LinearLayout) this.getChildAt(i);
            for (int j = 0; j < raw.getChildCount(); j++) {
                Key key = (Key) raw.getChildAt(j);
                key.txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, keySize * .6f);
                LayoutParams layoutParams = (LayoutParams) key.getLayoutParams();
                layoutParams.width = keySize;
                layoutParams.height = keySize;
                key.setLayoutParams(layoutParams);
            }
        }

        // Portrait takes the full width and one key height per row, e.g. 5 rows times 135 = 675
        // px; landscape takes one key width per column and the full available height.
        if (this.isLanscape)
            setMeasuredDimension(keySize * itemsInRaw , availableHeight);
        else
            setMeasuredDimension(availableWidth, keySize * rawsNum);
    }
}
