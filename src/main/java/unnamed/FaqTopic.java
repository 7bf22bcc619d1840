/*
 * Holds one FAQ topic title with its questions and converts it to and from a Bundle, storing each
 * question as a nested Bundle under its list index.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure class for a set of questions and answer in the FAQ section.
 */
public class FaqTopic {

    private String title;
    private List<FaqQuestion> questions;

    public FaqTopic(String title, List<FaqQuestion> questions) {
        this.title = title;
        this.questions = questions;
    }

    public FaqTopic(Bundle bundle) {
        this.title = bundle.getString("title", "");
        this.questions = new ArrayList<FaqQuestion>();
        // Integer.MAX_VALUE marks a missing count and leaves the question list empty.
        int nrOfQuestions = bundle.getInt("numberOfQuestions", Integer.MAX_VALUE);
        if (nrOfQuestions != Integer.MAX_VALUE) {
            for (int i = 0; i < nrOfQuestions; i++) {
                Bundle questionBundle = bundle.getBundle(Integer.toString(i));
                // Indexes without a nested bundle are skipped, so the list can be shorter than the
                // stored count.
                if (questionBundle != null) {
                    questions.add(new FaqQuestion(questionBundle));
                }
            }
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("numberOfQuestions", questions.size());
        for (int i = 0; i < questions.size(); i++) {
            FaqQuestion question = questions.get(i);
            Bundle questionBundle = question.toBundle();
            // Keys are the indexes as text: two questions give numberOfQuestions 2 and nested
            // bundles under "0" and "1".
            bundle.putBundle(Integer.toString(i), questionBundle);
        }
        return bundle;
    }

    public String getTitle() {
        return this.title;
    }

    public List<FaqQuestion> getQuestions() {
        // Returns the stored list object itself.
        return this.questions;
    }

    @Override
    public String toString() {
        return title;
    }

}
