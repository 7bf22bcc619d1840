/*
 * Holds one FAQ entry (display number, question, answer) and converts it to and from a Bundle so
 * it can be passed as fragment arguments; toBundle writes the same keys the Bundle constructor
 * reads.
 */
package unnamed;

import android.os.Bundle;

/**
 * Data structure of one question and its answer contained in the FAQ section.
 */
public class FaqQuestion {

    private int number;
    private String question;
    private String answer;

    public FaqQuestion(int number, String question, String answer) {
        this.number = number;
        this.question = question;
        this.answer = answer;
    }

    public FaqQuestion(Bundle bundle) {
        // Missing keys give Integer.MAX_VALUE and empty strings rather than null.
        this.number = bundle.getInt("number", Integer.MAX_VALUE);
        this.question = bundle.getString("question", "");
        this.answer = bundle.getString("answer", "");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("number", number);
        bundle.putString("question", question);
        bundle.putString("answer", answer);
        return bundle;
    }

    public int getNumber() {
        return this.number;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getAnswer() {
        return this.answer;
    }

    @Override
    public String toString() {
        // Adapters display this value, so a list row shows the question text.
        return this.question;
    }

}
