/*
 * Chooses and plays the Android opponent's move. GetAnswer picks one candidate from the variants
 * according to difficulty, using random rolls in isKnownWord. SimulateInput then replays the
 * chosen result on the field as a series of delayed clicks and input, so the move looks like a
 * player's turn.
 */
package andrei.brusentcov.balda.logic;

import andrei.brusentcov.balda.MainActivity;
import andrei.brusentcov.balda.controls.Field;
import andrei.brusentcov.balda.controls.FieldCell;
import andrei.brusentcov.balda.data.FieldMessage;
import andrei.brusentcov.balda.data.FieldResult;
import andrei.brusentcov.balda.data.IFieldItem;
import andrei.brusentcov.common.android.maybe.butch.sequence.DelyedAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

public class AndroidPlayerHelper
{
    public static FieldResult GetAnswer(FieldResult[] variants, ArrayList<String> usedWords, Dificulty dificulty, Random rand)
    {
        // Medium and Hard sort the caller's array in place, longest word text first, so the later
        // loops try long words before short ones; Easy keeps the given order.
        if (dificulty != Dificulty.Easy)
        {
            Arrays.sort(variants, new Comparator<FieldResult>()
            {
                @Override
                public int compare(FieldResult lhs, FieldResult rhs) {
                    return rhs.toString().length() - lhs.toString().length();
                }
            });
        }



        int Percent;
        switch (dificulty)
        {
            case Easy: Percent = KNOWN_WORD_PERCENT_EASY; break;
            case Medium: Percent = KNOWN_WORD_PERCENT_MEDIUM; break;
            case Hard:
            default: Percent = KNOWN_WORD_PERCENT_HARD; break;
        }



        // Each unused variant gets one random roll, and the first one that passes is returned.
        for (FieldResult item : variants)
        {
            if (usedWords.contains(item.toString())) { continue; }
            if (isKnownWord(item.toString().length(), Percent, dificulty, rand)) { return item; }
        }

        // If every roll failed, the first unused variant is taken anyway; null is returned only
        // when every variant is used or the array is empty.
        for (FieldResult item : variants)
        {
            if (!usedWords.contains(item.toString())) { return item; }
        }

        return null;
    }

    private static boolean isKnownWord(int len, int basePercent, Dificulty dificulty, Random rand)
    {
        int Penalty = 0;
        // Worked chances: on Easy, 3 letters give 55%, 4 give 30%, 5 give 5% and 6 or more never
        // pass. On Medium, 3 letters give 30%, 4 give 20%, 5 give 10% and 6 or more never pass.
        // Hard has no penalty, so 100 always passes and the longest unused word wins.
        if (dificulty == Dificulty.Easy) { Penalty = 25 * (len - 3); }
        else if (dificulty == Dificulty.Medium) { Penalty = 10 * (len - 1); }
        // Stops very short lengths from raising the chance above the base, for example a 2-letter
        // word on Easy.
        if (Penalty < 0) { Penalty = 0; }
        int Percent = basePercent - Penalty;

        int rnd = rand.nextInt(100);
        // nextInt(100) gives 0 to 99, so a Percent of 100 always passes and 0 or less never does.
        return rnd < Percent;
    }
    static final int KNOWN_WORD_PERCENT_EASY = 55;
    static final int KNOWN_WORD_PERCENT_MEDIUM = 50;
    static final int KNOWN_WORD_PERCENT_HARD = 100;


    /**
     * Queues the steps in order: click the cell of the new letter, enter its character, touch each
     * cell of the word, then report completion to the activity. The list goes to DelyedAction.Run
     * together with runnables that disable and re-enable the activity.
     */
    public static void SimulateInput(final FieldResult res, final Field field, final MainActivity activity)
    {
        ArrayList<DelyedAction> todo = new ArrayList<>();
        todo.add(new DelyedAction
                (new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The cast requires GetOriginalItem to return a FieldCell; any other type
                        // throws ClassCastException when the action runs.
                        FieldCell item = (FieldCell) res.GetItem().GetOriginalItem();
                        field.FieldFSM.Post(FieldMessage.SelectableFieldClick, item, ' ');
                    }
                } , 200));


        todo.add(new DelyedAction
                (new Runnable()
                {
                    @Override
                    public void run()
                    {
                        field.Input(res.GetAssignedCharacter());
                    }
                }, 500));

        ArrayList<IFieldItem> array = res.word;
        for (int i = 0; i < array.size(); i ++)
        {
            // Each iteration captures its own final local, so every delayed touch targets its own
            // cell.
            final FieldCell item = (FieldCell) array.get(i).GetOriginalItem();
            todo.add(new DelyedAction
                            (new Runnable() {
                @Override
                public void run() {
                    field.FieldFSM.Post(FieldMessage.Touch, item, ' ');
                }
            }, 300));
        }

        todo.add(new DelyedAction
                    (new Runnable() {
            @Override
            public void run() {
                activity.InputCompleted();
            }
        }, 500));


        DelyedAction.Run
                (
                        new Runnable()
                        {
                            @Override
                            public void run() { activity.Disable(); }
                        },

                        new Runnable()
                        {
                            @Override
                            public void run() { activity.Enable(); }
                        },

                        todo
                );
    }
}
