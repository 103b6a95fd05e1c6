/*
 * List adapter for played words that keeps its own copy of them in words, so Select can find a
 * word and flash a highlight on its row.
 */
package andrei.brusentcov.balda.logic;

import andrei.brusentcov.balda.R;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class WordsListAdapter extends ArrayAdapter<String>
{

    public final ArrayList<String> words = new ArrayList<>();
    private final ListView Host;
    private final Animation alphaPulsation;


    public WordsListAdapter(ListView host)
    {
        // The adapter gets its own empty list; words is kept separately and in step through add
        // and clear, the only overridden mutators.
        super(host.getContext(), R.layout.words_list_raw, R.id.txtWordInList, new ArrayList<String>());
        Host = host;
        alphaPulsation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_pulsation);
    }

    @Override
    public void add(String object) {
        super.add(object);
        words.add(object);
    }

    @Override
    public void clear() {
        super.clear();
        words.clear();
    }




    public void Select(String word)
    {
        if (!words.contains(word)) { return; }

        // lastIndexOf picks the most recent entry when a word appears more than once.
        int pos = words.lastIndexOf(word);
        Host.setSelection(pos);

        // Rows exist only for visible positions, so the index is shifted by the first visible
        // position; a null child means there is no row to highlight.
        View view = Host.getChildAt(pos - Host.getFirstVisiblePosition());
        if (view == null) { return; }

        final TextView bg = (TextView) view.findViewById(R.id.txtWordInListBoldBG);
        bg.setText(word);
        bg.setVisibility(View.VISIBLE);

        // The animation object is shared, so each call replaces the listener; the end callback
        // hides the overlay again.
        alphaPulsation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) { bg.setVisibility(View.GONE); }
            @Override public void onAnimationRepeat(Animation animation) { }
        });

        bg.startAnimation(alphaPulsation);
    }
}
