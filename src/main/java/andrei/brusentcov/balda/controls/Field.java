/*
 * Lays out a square grid of letter cells for a word game, tracks the cell chosen for a new letter
 * and the chain of cells picked to spell a word, and reports both through IInputCallbacks. Init
 * must run first: it builds the rows, links each cell to its up, down, left and right neighbours,
 * and writes the starting word into the middle row. Touches anywhere on the field are hit-tested
 * against cells and posted to the FieldFSM, which then calls Click, Touch and the other state
 * changes. onMeasure sizes the grid from the screen, fixed dimensions and the bottom keyboard's
 * row count.
 */
package andrei.brusentcov.balda.controls;

import andrei.brusentcov.balda.MainActivity;
import andrei.brusentcov.balda.R;
import andrei.brusentcov.balda.data.FieldFSM;
import andrei.brusentcov.balda.data.FieldMessage;
import andrei.brusentcov.balda.data.RelativeWrapper;
import andrei.brusentcov.balda.data.Selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class Field extends LinearLayout {
    public final FieldFSM FieldFSM = new FieldFSM(this);
    /**
     * Cells per side; cells holds Size*Size cells in row-major order, at index raw*Size+column.
     */
    public int Size;
    MainActivity Host;
    FieldCell[] cells;
    /**
     * Cells picked for the current word, in touch order; the last one is the cell the next pick
     * must be adjacent to.
     */
    ArrayList<FieldCell> Selected = new ArrayList<>();
    IInputCallbacks callbacks;
    /**
     * Empty cell that receives the next typed letter; null while no letter is being placed.
     */
    FieldCell Selected4Input;
    int margin;
    int pointsHeight;
    int portraitButtonsMinHeight;
    int portraitControlsMinHieght;
    int keyboardHeight;
    /**
     * Set at the end of Init; Touch and Click ignore cells until then.
     */
    boolean wasInicialised;

    public Field(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Highlights the whole middle row, which Init filled with the starting word; with Size 5 the
     * row is 2, cells 10 to 14, and with an even Size 4 it is row 2, the third row.
     */
    public void SelectInitalWord() {
        int raw = Size / 2;
        for (int i = raw * Size; i < raw * Size + Size; i++)
            cells[i].SetSeletion(Selection.Basic);
    }

    /**
     * True while a letter cell is chosen or any cell is picked for a word.
     */
    public boolean IsInInputMode() {
        return Selected4Input != null || Selected.size() > 0;
    }

    public boolean WasInitialised() {
        return wasInicialised;
    }

    /**
     * Gives the letter typed into the chosen cell; with no chosen cell the call on null throws and
     * DEFAULT is returned instead.
     */
    public char GetInptCharacter() {
        try {
            return Selected4Input.GetChar();
        } catch (Throwable e) {
            return FieldCell.DEFAULT;
        }
    }

    /**
     * Tells whether the word being spelled passes through the newly placed letter.
     */
    public boolean SelectionContainsInputCell() {
        return Selected.contains(Selected4Input);
    }

    public boolean IsInputComplete() {
        return Selected4Input != null && Selected4Input.HasChar();
    }

    /**
     * True only when no cell holds DEFAULT; every cell is checked, with no early exit.
     */
    public boolean IsFull() {
        boolean filled = true;
        for (FieldCell cell : cells)
            filled &= cell.HasChar();
        return filled;
    }

   /**
    * Keeps the placed letter in its cell but drops the input cell and the word chain, and restores
    * every cell's plain background.
    */
   public void Aprove() {
        this.Selected4Input = null;
        Selected.clear();
        for (FieldCell cell : cells)
            cell.ClearSeletion();
    }

    /**
     * Unlike Aprove, removes the newly placed letter through ClearSelection before resetting
     * backgrounds, then tells the callbacks the answer was withdrawn; any throw, such as before
     * Init when cells is null, is swallowed.
     */
    public void Cancel() {
        try {
            Selected.clear();
            ClearSelection();
            for (FieldCell cell : cells)
                cell.ClearSeletion();
            callbacks.AnswerIsCanceled();
        } catch (Throwable e) {
            //fail silent
        }
    }

    public void DiscardInput() {
        callbacks.DiscardInput(this);
    }

    /**
     * Empties the chosen input cell and unmarks it; does nothing when no cell is chosen.
     */
    public void ClearSelection() {
        if (this.Selected4Input == null)
            return;
        this.Selected4Input.ClearChar();
        this.Selected4Input.ClearSeletion();
        this.Selected4Input = null;
    }

    /**
     * Extends the word chain with a touched cell, only once a letter has been placed, the touched
     * cell holds a letter and it is not already in the chain.
     */
    public void Touch(FieldCell cell) {
        if (!wasInicialised) return;
        if (!IsInputComplete()) return;
        if (!cell.HasChar()) return;
        if (Selected.contains(cell)) return;
        // The first picked cell starts the chain and is reported at once as a one-letter answer.
        if (Selected.size() == 0) {
            Selected.add(cell);
            cell.SetSeletion(Selection.Basic);
            callbacks.AnswerIsReady(cell.GetChar() + "", this);
        }

        // Another field cells
        FieldCell originCell = Selected.get(Selected.size() - 1);
        // A later cell must be an active up, down, left or right neighbour of the last picked
        // cell; diagonal or distant cells are ignored.
        RelativeWrapper[] list = originCell.GetActiveRelativeItems();
        RelativeWrapper rw = null;
        for (RelativeWrapper relative : list)
            if (relative.Cell == cell)
                rw = relative;
        if (rw == null) return;
        // The new cell shows the direction it lies from the previous one, and the previous cell
        // reverts to the plain chain highlight.
        cell.SetSeletion(rw.Position);
        Selected.add(cell);
        originCell.SetSeletion(Selection.Basic);

        //report
        StringBuilder builder = new StringBuilder(Selected.size());
        // The answer is the chain's letters in touch order, so picking c, then a, then t reports
        // "cat".
        for (FieldCell c : Selected)
            builder.append(c.GetChar());

        callbacks.AnswerIsReady(builder.toString(), this);
    }

    /**
     * Chooses an empty cell next to a letter as the target for the next typed letter, marks it and
     * asks the callbacks to start input.
     */
    public void Click(FieldCell cell) {
        if (!wasInicialised) return;
        if (!cell.IsInputCell()) return;
        this.Selected4Input = cell;
        this.Selected4Input.SetSeletion(Selection.Input);
        callbacks.RequestInput(this);
    }

    /**
     * Writes a typed letter into the chosen cell, replacing any earlier one; ignored when no cell
     * is chosen.
     */
    public void Input(char c) {
        if (this.Selected4Input == null) return;
        this.Selected4Input.SetChar(c);
    }

    public FieldCell[] GetCells() {
        return this.cells;
    }

    /**
     * Steps run in this order because neighbours can only be linked once every cell exists, and
     * backgrounds depend on both neighbours and letters. Throws IllegalStateException when
     * initialString's length differs from cellsCount.
     */
    public void Init(int cellsCount, String initialString, IInputCallbacks callbacks) {
        Host = (MainActivity) this.getContext();
        final Resources resources = getResources();
        //todo: delete this 30 and 130 stab for Editor
        margin = isInEditMode()?30:resources.getDimensionPixelSize(R.dimen.field_margin);
        pointsHeight = isInEditMode()?130:resources.getDimensionPixelSize(R.dimen.header_size);
        portraitButtonsMinHeight = isInEditMode()?130:resources.getDimensionPixelSize(R.dimen.portrait_buttons_min_height);
        portraitControlsMinHieght = isInEditMode()?130:resources.getDimensionPixelSize(R.dimen.portrait_controls_min_hieght);
        this.callbacks = callbacks;
        this.Size = cellsCount;
        if (initialString.length() != this.Size)
            throw new IllegalStateException(
                    "Word is too short or too small for this GameField");
        // Must exist before NewRow runs, since NewRow stores each created cell into it.
        this.cells = new FieldCell[this.Size * this.Size];
        removeAllViews();
        //creating views
        for (int i = 0; i < this.Size; i++) {
            addView(this.NewRow(i));
        }

        //setting relatives
        for (int raw = 0; raw < this.Size; raw++) {
            for (int column = 0; column < this.Size; column++) {
                // Edge cells get fewer neighbours: corner cell 0, for example, links only to
                // Bottom (index Size) and Right (index 1).
                List<RelativeWrapper> list = new ArrayList<>();
                if (raw - 1 >= 0)
                    list.add(new RelativeWrapper(this.cells[(raw - 1) * this.Size + column], Selection.Top));
                if (raw + 1 < this.Size)
                    list.add(new RelativeWrapper(this.cells[(raw + 1) * this.Size + column], Selection.Bottom));
                if (column - 1 >= 0)
                    list.add(new RelativeWrapper(this.cells[raw * this.Size + column - 1], Selection.Left));
                if (column + 1 < this.Size)
                    list.add(new RelativeWrapper(this.cells[raw * this.Size + column + 1], Selection.Right));
                RelativeWrapper[] array = list.toArray(new RelativeWrapper[list.size()]);
                this.cells[raw * this.Size + column].SetRelatives(array);
            }
        }

        //setting the initial word
        int middleRaw = this.Size / 2;
        // Same middle row as SelectInitalWord: row Size/2, one letter of the starting word per
        // column.
        for (int i = 0; i < this.Size; i++)
            this.cells[middleRaw * this.Size + i].SetChar(initialString.charAt(i));

        //reset the selections
        for (FieldCell cell : this.cells)
            cell.ClearSeletion();

        // Set last, so Touch and Click stay inert if any step above throws.
        wasInicialised = true;
    }

    /**
     * Creates one horizontal row of Size new cells and stores them in cells at indices raw*Size
     * through raw*Size+Size-1.
     */
    LinearLayout NewRow(int raw) {
        LinearLayout ll = new LinearLayout(this.getContext());
        for (int i = 0; i < this.Size; i++) {
            FieldCell fc = new FieldCell(this.getContext(), null, this);
            ll.addView(fc);
            final int index = this.Size * raw + i;
            this.cells[index] = fc;
        }
        return ll;
    }

    /**
     * Hit-tests every touch event, moves included, against all cells and posts a Touch for each
     * hit, plus SelectableFieldClick when the cell is empty but next to a letter; returning true
     * keeps the rest of the gesture coming here. Because bounds are inclusive, a point on a shared
     * edge can hit two cells.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        for (FieldCell cell : this.cells)
            if (checkInterSection(cell, event.getX(), event.getY())) {
                this.FieldFSM.Post(FieldMessage.Touch, cell, FieldCell.DEFAULT);
                if (cell.IsInputCell())
                    this.FieldFSM.Post(FieldMessage.SelectableFieldClick, cell, FieldCell.DEFAULT);
            }
        return true;
    }

    /**
     * Takes horizontal bounds from the cell's position inside its row and vertical bounds from the
     * row's position inside this field.
     */
    private boolean checkInterSection(View view, float x, float y) {
        final int x1 = view.getLeft();
        final int y1 = ((View) view.getParent()).getTop();
        final int x2 = view.getRight();
        final int y2 = ((View) view.getParent()).getBottom();
        return isPointWithin(x, y, x1, x2, y1, y2);
    }

    /**
     * Squares the field to the smaller of usable width and height; outside edit mode
     * Host.BottomKeyboard must already exist. Example: with fieldSize 720 and Size 5 each cell is
     * 144 px with 86.4 px text.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final Resources resources = getResources();
        boolean isPortrait = resources.getConfiguration().
                orientation == Configuration.ORIENTATION_PORTRAIT;
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Space left after the header and a margin on each side.
        int availableHeight = dm.heightPixels  - pointsHeight - margin * 2;
        int availableWidth = dm.widthPixels - margin * 2;
        if (isPortrait) {
            int withoutControls = availableHeight - portraitButtonsMinHeight - portraitControlsMinHieght; // buttons and other controls
            int nums = isInEditMode()?4:Host.BottomKeyboard.rawsNum;
            // Portrait keeps the tighter of two limits: room after the fixed button and control
            // heights, or room after a keyboard whose rows each take width/8, e.g. 1080/8*4 = 540
            // px for 4 rows.
            availableHeight = Math.min(withoutControls, availableHeight - (dm.widthPixels / 8) * nums);
            //need to know how many raws in keyboard to count properly,
            //one row is 1/8 of screen width
        }
        int fieldSize = Math.min(availableWidth, availableHeight);

        //cells are not created until Init
        if (this.cells == null) return;

        for (FieldCell cell: cells) {
            // Text is 60% of the cell side; integer division drops any remainder, so the cells can
            // span a few pixels less than fieldSize.
            cell.txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (fieldSize / Size) * .6f);
            ViewGroup.LayoutParams layoutParams = cell.getLayoutParams();
            layoutParams.width = (fieldSize / Size);
            layoutParams.height = (fieldSize / Size);
            cell.txt.setLayoutParams(layoutParams);
        }

        setMeasuredDimension(fieldSize, fieldSize);
    }

    /**
     * Inclusive rectangle test; a point lying on any edge counts as inside.
     */
    static boolean isPointWithin(float x, float y, int rectx1, int rectx2, int recty1, int recty2) {
        return (x <= rectx2) && (x >= rectx1) && (y <= recty2) && (y >= recty1);
    }
}
