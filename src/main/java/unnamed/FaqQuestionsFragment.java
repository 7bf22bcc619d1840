/*
 * Shows the questions of one FAQ topic, rebuilt from the fragment arguments, as a numbered list.
 * Tapping a question opens a FaqAnswerFragment with that question in its arguments. Each row has
 * its own divider, hidden on the last row, and the ListView's dividers are turned off.
 */
package unnamed;

import android.support.v4.text.BidiFormatter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.text.NumberFormat;
import java.util.List;

/**
 * Fragment shows a list of questions from a specific FAQ category.
 */
@SuppressWarnings("CheckResult")
public class FaqQuestionsFragment extends DisconnectedBaseFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reuses the About page layout, including its header and list ids.
        View view = inflater.inflate(R.layout.fragment_about_page, container, false);
        android.databinding.DataBindingUtil.bind(view);

        Bundle arguments = getArguments();
        // Arguments come from FaqTopic.toBundle; without them the topic has an empty title and no
        // questions.
        FaqTopic topic = new FaqTopic(arguments);

        SubPageHeaderView headerView = (SubPageHeaderView) view.findViewById(R.id.new_gen_subpage_header);
        headerView.setTitle(topic.getTitle());
        headerView.onDisconnected(listener);

        FaqQuestionsAdapter adapter = new FaqQuestionsAdapter(getActivity(), R.layout.fragment_faq_question, topic.getQuestions());
        ListView listView = (ListView) view.findViewById(R.id.new_gen_about_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The ListView's own dividers are hidden because each row has a divider view that getView
        // shows or hides.
        listView.setDividerHeight(0);

        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Show answer to selected question
        FaqQuestion question = (FaqQuestion) parent.getItemAtPosition(position);
        FaqAnswerFragment fragment = new FaqAnswerFragment();
        fragment.setArguments(question.toBundle());
        // The new page receives the same inherited listener that this page was given.
        fragment.onDisconnected(listener);
        listener.replacePage(fragment, true);
    }

    private static class FaqQuestionsAdapter extends ArrayAdapter<FaqQuestion> {

        private LayoutInflater inflater;

        public FaqQuestionsAdapter(Context context, int viewResourceId, List<FaqQuestion> questions) {
            super(context, viewResourceId, questions);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_faq_question, parent, false);
                android.databinding.DataBindingUtil.bind(convertView);
            }

            TextView indexView = (TextView) convertView.findViewById(R.id.faq_question_index);
            // Shows the number stored in the question, which can skip values, formatted for the
            // default locale.
            indexView.setText(NumberFormat.getNumberInstance().format(getItem(position).getNumber()));

            TextView questionView = (TextView) convertView.findViewById(R.id.faq_question_text);
            questionView.setText(BidiFormatter.getInstance().unicodeWrap(getItem(position).toString()));

            // The last row hides its divider and all others show it; setting both states also
            // resets recycled views.
            if (position == getCount() - 1) {
                convertView.findViewById(R.id.faq_question_divider).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.faq_question_divider).setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }
}
