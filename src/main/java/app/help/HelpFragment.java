/*
 * Shows the help screen, with its text chosen by the PLAYOFFLINE preference. In offline play the
 * comments icon and its legend are hidden and the offline help text is shown; otherwise the normal
 * help text is shown. Both texts pass through LuL.formatText before display.
 */
package app.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.zenbenia.R;
import com.zenbenia.zenbenia.network.LuL;
import com.zenbenia.zenbenia.network.PreferenceStore;

public class HelpFragment extends Fragment {

    private View rootView;

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.help, container, false);
        TextView helpText = (TextView) rootView.findViewById(R.id.helptext);
        helpText.setTypeface(LuL.secondaryFont);

        View icComments = rootView.findViewById(R.id.ic_comments);
        View legendCommentsText = rootView.findViewById(R.id.legend_commentstext);

        if (PreferenceStore.getBoolean("PLAYOFFLINE", false)) {
            // INVISIBLE rather than GONE keeps the icon and legend taking up their space, so the
            // rest of the layout does not shift.
            icComments.setVisibility(View.INVISIBLE);
            legendCommentsText.setVisibility(View.INVISIBLE);
            helpText.setText(LuL.formatText(LuL.getResString(R.string.helptext_offline)));
        } else {
            helpText.setText(LuL.formatText(LuL.getResString(R.string.helptext)));
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
