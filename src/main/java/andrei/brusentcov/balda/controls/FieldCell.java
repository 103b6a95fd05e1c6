/*
 * One square of the letter grid: it inflates a text view, stores its letter with DEFAULT meaning
 * empty, and keeps links to its orthogonal neighbours set by Field.Init. Whether a cell is active,
 * meaning it has a letter or touches one, decides if it can take a new letter and which background
 * it shows. Field calls these methods and does all touch handling itself.
 */
package andrei.brusentcov.balda.controls;

import andrei.brusentcov.balda.R;
import andrei.brusentcov.balda.data.IFieldItem;
import andrei.brusentcov.balda.data.RelativeWrapper;
import andrei.brusentcov.balda.data.Selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class FieldCell extends LinearLayout implements IFieldItem {
    /**
     * A space marks an empty cell; HasChar compares against it.
     */
    public final static char DEFAULT = ' ';
    public TextView txt;
    final Field field;
    private RelativeWrapper[] relatives;
    private char character;

    public FieldCell(Context context, AttributeSet attrs, Field field) {
        super(context, attrs);
        this.field = field;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.balda_field_cell, this, true);
        txt = this.findViewById(R.id.txt);
        this.SetChar(DEFAULT);
        txt.setBackgroundResource(R.drawable.field_frame_foreground);
    }

    /**
     * Backgrounds: Basic for a picked cell, Input for the cell taking a letter, and Top, Bottom,
     * Left or Right for a cell picked as that neighbour of the previous one.
     */
    public void SetSeletion(Selection s) {
        switch (s) {
            case Basic:
                this.setBackgroundResource(R.drawable.base);
                break;
            case Bottom:
                this.setBackgroundResource(R.drawable.botom);
                break;
            case Input:
                this.setBackgroundResource(R.drawable.select);
                break;
            case Left:
                this.setBackgroundResource(R.drawable.left);
                break;
            case Right:
                this.setBackgroundResource(R.drawable.right);
                break;
            case Top:
                this.setBackgroundResource(R.drawable.top);
                break;
        }
    }

    /**
     * Empty cells next to a letter get the selectable background; every other cell gets the normal
     * one.
     */
    public void ClearSeletion() {
        if (this.IsInputCell())
            this.setBackgroundResource(R.drawable.selectable);
        else
            this.setBackgroundResource(R.drawable.normal);
    }

    public void SetRelatives(RelativeWrapper[] relatives) {
        this.relatives = relatives;
    }

    public void ClearChar() {
        SetChar(DEFAULT);
    }

    /**
     * Shows the letter upper-cased but stores it as given, so GetChar and reported answers keep
     * the original case.
     */
    @SuppressLint("DefaultLocale")
    public void SetChar(char c) {
        final String formatted = ("" + c).toUpperCase();
        this.txt.setText(formatted, TextView.BufferType.NORMAL);
        this.character = c;
    }


    public RelativeWrapper[] GetRelativeItems() {
        return this.relatives;
    }

    public RelativeWrapper[] GetActiveRelativeItems() {
        return GetActiveRelativeItemsExcept(null);
    }

    /**
     * Two passes: the first counts matching neighbours to size the array, the second fills it.
     */
    public RelativeWrapper[] GetActiveRelativeItemsExcept(IFieldItem except) {
        int count = 0;
        for (RelativeWrapper relative : relatives)
            if (relative.IsActive() && relative != except)
                ++count;
        RelativeWrapper[] apropriated = new RelativeWrapper[count];
        int i = 0;
        for (RelativeWrapper relative : this.relatives)
            if (relative.Cell.IsActive() && relative != except)
                apropriated[i++] = relative;
        return apropriated;
    }

    public char GetChar() {
        return this.character;
    }

    public boolean HasChar() {
        return this.GetChar() != DEFAULT;
    }

    /**
     * Active when this cell has a letter or any neighbour wrapper reports one; SetRelatives must
     * have run first, since relatives is iterated.
     */
    public boolean IsActive() {
        boolean active = false;
        for (RelativeWrapper relative : this.relatives)
            active |= relative.HasChar();
        return this.HasChar() || active;
    }

    /**
     * An empty cell adjacent to a letter; right after Init, every cell in the rows directly above
     * and below the starting word qualifies.
     */
    public boolean IsInputCell() {
        return !HasChar() && this.IsActive();
    }

    @Override
    public IFieldItem GetOriginalItem() {
        return this;
    }

    /**
     * Returning false leaves every touch to the parent Field, which hit-tests all cells itself.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
