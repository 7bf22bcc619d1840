/*
 * Renders one guide page, with text and image chosen by the KEY_PAGE_ID argument (0 to 3). Pages 0
 * to 2 register a global layout listener that raises the static maxLineCount to the largest line
 * count their text has reached. onResume applies that count as the text's minimum line count, so
 * the pages share a text height. Page 3 formats its string with the app name and registers no
 * listener.
 */
package com.bosch.myspin.launcherapp.commonlib.launcher.guide.qsg;

import com.bosch.myspin.launcherapp_jaguar.R;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

/**
 * Page that display a simple Quick Start Guide.
 */
public class QsgPageFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
  /** Bundle-key for page index. */
  public static final String KEY_PAGE_ID = "qsg_page_id";
  /**
   * Static, so one value is shared by every instance in the process; onGlobalLayout only raises
   * it, and its starting value of 0 sets no minimum.
   */
  private static int maxLineCount;
  private TextView textView;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    // An id outside 0..3 matches no case, so the text and image are left as inflated.
    int page = getArguments().getInt(KEY_PAGE_ID);
    View view = inflater.inflate(R.layout.fragment_qsg_page, container, false);
    DataBindingUtil.bind(view);
    textView = (TextView) view.findViewById(R.id.qsg_page_text);
    ImageView imageView = (ImageView) view.findViewById(R.id.qsg_page_image);
    switch (page) {
      case 0:
        textView.setText(R.string.qsg_page_one);
        imageView.setImageDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.qsg_page_one));
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        break;
      case 1:
        textView.setText(R.string.qsg_page_two);
        imageView.setImageDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.qsg_page_two));
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        break;
      case 2:
        textView.setText(R.string.qsg_page_three);
        imageView.setImageDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.qsg_page_three));
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        break;
      case 3:
        textView.setText(getString(R.string.qsg_page_four, getString(R.string.app_name)));
        imageView.setImageDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.qsg_page_four));
        break;
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Uses the largest count measured so far, which may come from neighbouring pages that were
    // laid out earlier.
    textView.setMinLines(maxLineCount);
  }

  @Override
  public void onGlobalLayout() {
    // Runs on each layout pass of pages 0 to 2, so the maximum follows the text whenever it
    // reflows to more lines.
    int lineCount = textView.getLineCount();
    if (maxLineCount < lineCount) {
      maxLineCount = lineCount;
    }
  }
}
