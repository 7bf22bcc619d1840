/*
 * Shows the FAQ topic list. Each time its view is created it parses the FAQ resource, picks the
 * topics for the region code held by WhitelistClient and the default locale, and lists their
 * titles. Tapping a topic puts it, with all its questions, into the arguments of a new
 * FaqQuestionsFragment, which then replaces the current page.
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

import com.bosch.myspin.launcherapp.commonlib.cloud.WhitelistClient;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.DisconnectedBaseFragment;
import com.bosch.myspin.launcherapp.commonlib.launcher.disconnected.SubPageHeaderView;

import java.util.List;
import java.util.Locale;

/**
 * Fragment shows the FAQ category list (from FAQ configuration).
 */
@SuppressWarnings("CheckResult")
public class FaqTopicsFragment extends DisconnectedBaseFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reuses the About page layout and list id, as the questions page does.
        View view = inflater.inflate(R.layout.fragment_about_page, container, false);
        android.databinding.DataBindingUtil.bind(view);

        SubPageHeaderView headerView = (SubPageHeaderView) view.findViewById(R.id.new_gen_subpage_header);
        headerView.setTitle(getResources().getString(R.string.new_gen_faq));

        headerView.onDisconnected(listener);

        // The raw resource is parsed again each time this view is created.
        FaqContentLoader loader = new FaqContentLoader(getActivity());

        WhitelistClient whitelistClient = WhitelistClient.getInstance(getActivity());
        String regionCode = whitelistClient.getRegionCode();
        // FaqContentLoader uses this locale only below API 24; newer versions read the device
        // locale list.
        Locale locale = Locale.getDefault();

        // Comes back empty if parsing failed or no region or language matched, and then only the
        // footer row remains.
        List<FaqTopic> topics = loader.loadTopics(regionCode, locale);

        FaqTopicsAdapter adapter = new FaqTopicsAdapter(getActivity(), R.layout.fragment_faq_topic, topics);
        ListView listView = (ListView) view.findViewById(R.id.new_gen_about_list);
        listView.setAdapter(adapter);
        View lastElement = new View(getActivity());
        // The empty footer adds a non-topic row after the last topic; it belongs to the ListView,
        // not to the adapter.
        listView.addFooterView(lastElement);
        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Show question list of selected FAQ topic
        FaqTopic topic = (FaqTopic) parent.getItemAtPosition(position);
        FaqQuestionsFragment fragment = new FaqQuestionsFragment();
        // The whole topic, questions included, goes into the arguments, so the next page does not
        // load the FAQ resource again.
        fragment.setArguments(topic.toBundle());
        // Passes the inherited listener on so the next page can use it too.
        fragment.onDisconnected(listener);
        listener.replacePage(fragment, true);
    }

    private static class FaqTopicsAdapter extends ArrayAdapter<FaqTopic> {

        private LayoutInflater inflater;

        public FaqTopicsAdapter(Context context, int viewResourceId, List<FaqTopic> topics) {
            super(context, viewResourceId, topics);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_faq_topic, parent, false);
                android.databinding.DataBindingUtil.bind(convertView);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.faq_topic_name);
            // Topic titles go through BidiFormatter before display, as question texts do.
            titleView.setText(BidiFormatter.getInstance().unicodeWrap(getItem(position).toString()));

            return convertView;
        }

    }

}
