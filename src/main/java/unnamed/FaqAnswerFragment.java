/*
 * Shows one FAQ answer page: it rebuilds a FaqQuestion from the fragment arguments, puts its
 * number in the header title, and shows the question and the answer with each line wrapped for
 * bidirectional text.
 */
package unnamed;

import android.support.v4.text.BidiFormatter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.text.NumberFormat;

@SuppressWarnings("CheckResult")
public class FaqAnswerFragment extends DisconnectedBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_faq_answer, container, false);
        android.databinding.DataBindingUtil.bind(view);

        Bundle arguments = getArguments();
        // Arguments are expected from FaqQuestion.toBundle; missing keys give number
        // Integer.MAX_VALUE and empty texts.
        FaqQuestion question = new FaqQuestion(arguments);

        SubPageHeaderView headerView = (SubPageHeaderView) view.findViewById(R.id.new_gen_subpage_header);
        headerView.setTitle(getResources().getString(R.string.new_gen_faq_title)
                + " " + NumberFormat.getNumberInstance().format(question.getNumber()));
        headerView.onDisconnected(listener);

        BidiFormatter formatter = BidiFormatter.getInstance();

        TextView questionView = (TextView) view.findViewById(R.id.faq_question_text);
        questionView.setText(formatter.unicodeWrap(question.getQuestion()));

        TextView answerView = (TextView) view.findViewById(R.id.faq_answer);
        // Splits on \n or \r\n and wraps each line on its own, so one line's text direction does
        // not carry into the next; "a\r\nb" becomes two wrapped parts joined by a single \n.
        String[] answerParts = question.getAnswer().split("\\r?\\n");
        StringBuilder stringBuilder = new StringBuilder();
        for (String part : answerParts) {
            String partFormatted = formatter.unicodeWrap(part);
            // A newline is added only between parts, never before the first.
            if (stringBuilder.length() != 0) {
                stringBuilder.append("\n");
            }
            stringBuilder.append(partFormatted);
        }
        answerView.setText(stringBuilder.toString());

        return view;
    }

}
