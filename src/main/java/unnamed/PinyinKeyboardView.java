/*
 * Draws and drives a pinyin keyboard on top of KeyboardBaseView. It feeds typed letters to a
 * PinyinEngine and writes composing pinyin, chosen Chinese candidates and punctuation straight
 * into the attached EditText. Letters go through handleKeyText, which updates the engine and calls
 * layoutCandidates to lay out one row of candidate keys. Picking a candidate runs commitCandidate,
 * which either commits text and asks the engine for predictions or keeps the remaining pinyin as
 * composing text. The expand key opens a candidate grid of up to five rows and five columns, kept
 * in expandedKeys and paged through pageStarts. While it is open, onDraw and onTouchEvent swap
 * that grid into keys.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bosch.myspin.launcherapp_jaguar.R;

import java.util.ArrayList;
import java.util.Locale;

public class PinyinKeyboardView extends KeyboardBaseView {
   /**
    * Static, so toggling the language in one view changes it for every instance and keeps it
    * across view rebuilds.
    */
   private static boolean chineseEnabled = true;
   /**
    * Holds the grid cells plus the close, up and down keys; it is rebuilt on each
    * setExpanded(true).
    */
   private ArrayList expandedKeys = new ArrayList();
   private int keyWidth;
   private int keyHeight;
   /**
    * True while the candidate grid is open; onDraw and onTouchEvent read it to swap in
    * expandedKeys.
    */
   private boolean composing;
   private int pageIndex;
   /**
    * Indexes into pinyinEngine.candidates where each grid page begins. Entry 0 is 0 and later
    * entries are added as pages are laid out, so its size is the number of pages known so far.
    */
   private ArrayList pageStarts = new ArrayList();
   private KeyLabelDrawable toggleKey;
   private KeyLabelDrawable expandKey;
   private KeyLabelDrawable closeKey;
   private KeyLabelDrawable upKey;
   private KeyLabelDrawable downKey;
   private com.android.inputmethod.pinyin.PinyinEngine pinyinEngine;
   private String[] zhLabels;
   private String[] enLabels;
   private String[] zhLabelsAlt;
   private String[] zhLabelsPage;
   private String[] enLabelsPage;
   private String[] zhLabelsExtra;
   private String[] enLabelsExtra;
   /**
    * Holds the normal key list that onTouchEvent stashes while the grid list stands in for it; it
    * is non-null only during that call.
    */
   private ArrayList savedKeys;
   private Drawable pinyinBackground;
   /**
    * Holds the base key labelled with the full-width comma, captured in handleZhenKey so that
    * refreshCommaKey can relabel it.
    */
   private KeyLabelDrawable commaKey;

   public PinyinKeyboardView(Context context, int width, int height) {
      super(context, width, height);
      this.pinyinEngine = new com.android.inputmethod.pinyin.PinyinEngine(context);
      Resources resources = context.getResources();
      this.pinyinBackground = resources.getDrawable(R.drawable.pinyin_grid_background);
   }

   /**
    * Returns engine and view to idle: the composing flag goes off, the first candidate is
    * highlighted, grid pages are forgotten, the comma key is restored, and the cursor moves to the
    * current selection end.
    */
   private void resetInput() {
      this.pinyinEngine.reset();
      this.pinyinEngine.state = com.android.inputmethod.pinyin.PinyinState.IDLE;
      this.composing = false;
      this.candidateIndex = 0;
      this.pageStarts.clear();
      this.refreshCommaKey();
      if(this.editText != null) {
         int selectionEnd = this.editText.getSelectionEnd();
         this.setCursorPosition(selectionEnd);
      }

   }

   /**
    * Opening rebuilds the grid page at pageIndex. Closing only clears pageStarts, so the next open
    * starts again at page 0.
    */
   private void setExpanded(boolean expanded) {
      this.composing = expanded;
      this.drawKeys = !this.composing;
      if(expanded) {
         if(this.pageStarts.size() == 0) {
            this.pageStarts.add(Integer.valueOf(0));
            this.pageIndex = 0;
         }

         this.expandedKeys.clear();
         // Grid origin: two gaps in from the left, and one key height plus three gaps down from
         // the top.
         int offsetX = this.gap << 1;
         int offsetY = this.gap * 3 + this.keyHeight;
         int candidate = ((Integer)this.pageStarts.get(this.pageIndex)).intValue();

         // Lays out at most five rows and stops early when the candidates run out.
         for(int row = 0; row < 5 && candidate < this.pinyinEngine.candidates.size(); ++row) {
            int columns = 5;
            int column = 0;
            // Each candidate spans one to three of the five columns, depending on its length.
            int[] spans = new int[]{1, 1, 1, 1, 1};
            int usedColumns = 0;

            int index;
            for(index = 0; columns > index && candidate + index != this.pinyinEngine.candidates.size(); ++index) {
               // A candidate needs one column for each started three characters, capped at three:
               // lengths up to 2 take 1 column, lengths 3 to 5 take 2, and 6 or more take 3.
               int needed = ((String)this.pinyinEngine.candidates.get(candidate + index)).length() / 3 + 1;
               spans[index] = Math.min(3, needed);
               usedColumns += spans[index];
               // Example: lengths 2, 5, 1, 1 give spans 1, 2, 1, 1. usedColumns reaches 5 at the
               // fourth candidate, and the row holds four cells at columns 0, 1, 3 and 4.
               if(usedColumns >= 5) {
                  break;
               }
            }

            while(usedColumns > 5) {
               --usedColumns;
               --index;
               ++spans[index];
            }

            int cell = 0;

            while(column < 5 && candidate < this.pinyinEngine.candidates.size()) {
               String label = (String)this.pinyinEngine.candidates.get(candidate);
               // On the fifth row's first cell, the candidate index is recorded as the next page's
               // start, once per page. The next page therefore begins with the last row of this
               // one.
               if(row == 4 && cell == 0 && this.pageStarts.size() == this.pageIndex + 1) {
                  this.pageStarts.add(Integer.valueOf(candidate));
               }

               KeyLabelDrawable key = new KeyLabelDrawable(this.context);
               Resources resources = this.getResources();
               int colorId = R.color.pinyin_cell_background;
               int color = resources.getColor(colorId);
               key.setBackgroundColor(color);
               key.setLabel(label);
               key.setAutoFit(true);
               key.setTextCentered(true);
               key.setIconDrawable(this.cellIcon.getConstantState().newDrawable());
               key.setSelectedDrawable(this.cellSelectedIcon.getConstantState().newDrawable());
               key.updateBounds(this.keyWidth * column + offsetX, this.keyHeight * row + offsetY, this.keyHeight - 2, this.keyWidth * spans[cell] - 2, true);
               this.expandedKeys.add(key);
               column += spans[cell];
               ++candidate;
               ++cell;
            }
         }

         // The up arrow is lit only past the first page, and the down arrow only when a fifth row
         // has recorded a later page start.
         int upIcon;
         if(this.pageIndex > 0) {
            upIcon = R.drawable.pinyin_arrow_up_on;
         } else {
            upIcon = R.drawable.pinyin_arrow_up_off;
         }

         Resources upResources = this.getResources();
         Bitmap upBitmap = BitmapFactory.decodeResource(upResources, upIcon);
         this.upKey.setBitmap(upBitmap);
         int downIcon;
         if(this.pageStarts.size() > this.pageIndex + 1) {
            downIcon = R.drawable.pinyin_arrow_down_on;
         } else {
            downIcon = R.drawable.pinyin_arrow_down_off;
         }

         Resources downResources = this.getResources();
         Bitmap downBitmap = BitmapFactory.decodeResource(downResources, downIcon);
         this.downKey.setBitmap(downBitmap);
         // The close, up and down keys are appended after the cells, so the grid list carries them
         // too.
         this.expandedKeys.add(this.closeKey);
         this.expandedKeys.add(this.upKey);
         this.expandedKeys.add(this.downKey);
      } else {
         this.pageStarts.clear();
      }
   }

   /**
    * Finds the first candidate whose text equals label, picks it in the engine, and rewrites the
    * range start..end. A label that matches no candidate changes nothing.
    */
   private void commitCandidate(String label, int start, int end) {
      int index = 0;

      while(true) {
         if(index < this.pinyinEngine.candidates.size()) {
            String candidate = (String)this.pinyinEngine.candidates.get(index);
            String oldText = this.editText.getText().toString();
            if(label.equals(candidate)) {
               this.pinyinEngine.choose(index);
               // When the engine has nothing more to offer, or reports state PREDICT, the chosen text is
               // committed. Otherwise the remaining pinyin stays as composing text.
               if(this.pinyinEngine.candidates.isEmpty() || this.pinyinEngine.state == com.android.inputmethod.pinyin.PinyinState.PREDICT) {
                  // Outside state PREDICT, the engine's longer getComposedText() text replaces the picked candidate.
                  if(com.android.inputmethod.pinyin.PinyinState.PREDICT != this.pinyinEngine.state && candidate.length() < this.pinyinEngine.getComposedText().length()) {
                     candidate = this.pinyinEngine.getComposedText();
                  }

                  String newText = this.buildText(candidate, start, end);
                  this.editText.setText(newText);
                  // A true result from handleTextChange ends the step here, skipping the cursor
                  // move, prediction and relayout.
                  boolean handled = this.handleTextChange(oldText, newText, start, end);
                  if(!handled) {
                     int cursor = candidate.length() + start;
                     this.setCursorPosition(cursor);
                     this.pinyinEngine.state = com.android.inputmethod.pinyin.PinyinState.PREDICT;
                     int selectionEnd = this.editText.getSelectionEnd();
                     String text = this.editText.getText().toString();
                     // Up to three characters before the cursor seed the prediction. With text
                     // "你好吗" and cursor 3 all three are used; with cursor 1 only "你" is used.
                     CharSequence precedingText = text.subSequence(Math.max(0, selectionEnd - 3), selectionEnd);
                     this.pinyinEngine.predict(precedingText);
                     this.layoutCandidates();
                  }
               } else {
                  String pinyin = this.pinyinEngine.getComposingText();
                  String newText = this.buildText(pinyin, start, end);
                  this.editText.setText(newText);
                  boolean handled = this.handleTextChange(oldText, newText, start, end);
                  if(!handled) {
                     // The composing region covers exactly the pinyin just written; for example,
                     // start 4 with pinyin "hao" marks 4..7.
                     this.setComposingRegion(start, pinyin.length() + start);
                     this.layoutCandidates();
                  }
               }

               // Whichever branch ran, the highlight returns to the first candidate.
               this.candidateIndex = 0;
               break;
            }

            ++index;
         } else {
            break;
         }
      }

   }

   @Override
   protected int priorityOf(String label) {
      // Both branches yield 0, so every label gets priority 0.
      return label.equals("*flyinpushed")?0:0;
   }

   @Override
   protected void initKeys() {
      // Only allocates the toolbar keys. createToolbar gives them labels and icons, and layoutKeys
      // positions them.
      this.toggleKey = new KeyLabelDrawable(this.context);
      this.expandKey = new KeyLabelDrawable(this.context);
      this.closeKey = new KeyLabelDrawable(this.context);
      this.upKey = new KeyLabelDrawable(this.context);
      this.downKey = new KeyLabelDrawable(this.context);
   }

   @Override
   protected void onKeyClick(KeyLabelDrawable key) {
      if(key != null && key.getLabel() != null) {
         String label = key.getLabel();
         int selectionStart = this.editText.getSelectionStart();
         int selectionEnd = this.editText.getSelectionEnd();
         // The click may arrive inside onTouchEvent while the grid list is swapped in. The normal
         // list is then restored first, so layoutCandidates adds candidates to it rather than to
         // the grid, and the restore in onTouchEvent is skipped.
         if(this.savedKeys != null) {
            ArrayList saved = this.savedKeys;
            this.keys = saved;
            this.savedKeys = null;
         }

         if(label.equals("*expand")) {
            this.setExpanded(true);
         } else {
            if(!label.equals("*close")) {
               if(label.equals("*up")) {
                  // Clamped at page 0, so pressing up on the first page just redraws it.
                  this.pageIndex = Math.max(0, this.pageIndex - 1);
                  this.setExpanded(true);
                  return;
               }

               // Down asks the engine for more candidates until the list covers the new page's 25
               // cells, bounded by pinyinEngine.candidateCount.
               if(label.equals("*down")) {
                  ++this.pageIndex;
                  if(this.pageStarts.size() > this.pageIndex) {
                     int pageStart = ((Integer)this.pageStarts.get(this.pageIndex)).intValue();
                     // Example: pageStart 20, candidateCount 100 and 30 loaded candidates give a
                     // limit of 45, so one more engine page is fetched. With 50 loaded, nothing is
                     // fetched.
                     int limit = Math.min(pageStart + 25, this.pinyinEngine.candidateCount);
                     if(this.pinyinEngine.candidates.size() < limit) {
                        this.pinyinEngine.pageStarts.add(Integer.valueOf(this.pinyinEngine.candidates.size()));
                        this.pinyinEngine.fetchPage(this.pinyinEngine.pageStarts.size() - 1);
                     }
                  }

                  // Clamped to the last recorded page, so pressing down on the final page redraws
                  // it instead of moving past it.
                  this.pageIndex = Math.min(this.pageStarts.size() - 1, this.pageIndex);
                  this.setExpanded(true);
                  return;
               }

               // In input types 1001 to 1003 these marks replace the two characters before the
               // selection with the mark and a space. For example, selection 5..5 rewrites 3..5,
               // and the cursor stays at 5 because the length is unchanged.
               if(":;,?!".contains(label) && (this.inputType == 1001 || this.inputType == 1002 || this.inputType == 1003)) {
                  String punctuation = label.substring(0, 1).concat(" ");
                  EditText editText = this.editText;
                  selectionStart -= 2;
                  String newText = this.buildText(punctuation, selectionStart, selectionEnd);
                  editText.setText(newText);
                  this.setCursorPosition(selectionEnd);
               } else {
                  this.commitCandidate(label, selectionStart, selectionEnd);
               }
            }

            // Every key other than expand, up and down closes the grid; *close does nothing else.
            this.setExpanded(false);
         }
      }
   }

   @Override
   protected void updateKeyIcon(KeyLabelDrawable key, int state) {
      super.updateKeyIcon(key, state);
      int iconId = 0;
      String label = key.getLabel();
      if(label.equals("*up")) {
         // State 1 selects the lit arrow and any other state the dimmed one. Keys with other
         // labels keep the icon set by the base class.
         if(state == 1) {
            iconId = R.drawable.pinyin_arrow_up_on;
         } else {
            iconId = R.drawable.pinyin_arrow_up_off;
         }
      } else if(label.equals("*down")) {
         if(state == 1) {
            iconId = R.drawable.pinyin_arrow_down_on;
         } else {
            iconId = R.drawable.pinyin_arrow_down_off;
         }
      } else if(label.equals("*expand")) {
         iconId = R.drawable.pinyin_expand;
      } else if(label.equals("*close")) {
         iconId = R.drawable.pinyin_close;
      }

      if(iconId != 0) {
         Resources resources = this.getResources();
         Bitmap bitmap = BitmapFactory.decodeResource(resources, iconId);
         key.setBitmap(bitmap);
      }

   }

   /**
    * Returns true when the backspace was consumed here. In state PREDICT it only resets and leaves the
    * text alone.
    */
   @Override
   protected boolean deleteBackward(int start, int end) {
      boolean handled;
      if(this.pinyinEngine.state == com.android.inputmethod.pinyin.PinyinState.PREDICT) {
         this.resetInput();
         handled = true;
      } else {
         int pinyinLength = this.pinyinEngine.getSpellingLength();
         // Only while pinyin is being spelled over a non-empty range is the last letter removed
         // and the shorter pinyin rewritten. For example, "nih" over 4..7 becomes "ni" with
         // composing region 4..6.
         if(pinyinLength > 0 && start != end) {
            this.pinyinEngine.deleteLast();
            this.pinyinEngine.choose(-1);
            String pinyin = this.pinyinEngine.getComposingText().toString();
            String newText = this.buildText(pinyin, start, end);
            String oldText = this.editText.getText().toString();
            this.editText.setText(newText);
            boolean textHandled = this.handleTextChange(oldText, newText, start, end);
            if(!textHandled) {
               this.layoutCandidates();
               this.setComposingRegion(start, end - 1);
            }

            handled = true;
         } else {
            // Nothing is being spelled, so the state is reset and false reports the backspace as
            // not consumed.
            this.resetInput();
            handled = false;
         }
      }

      return handled;
   }

   @Override
   protected boolean handleKeyText(String text, int start, int end) {
      boolean handled = true;
      if(text.equals("OK")) {
         if(this.pinyinEngine.state == com.android.inputmethod.pinyin.PinyinState.INPUT || this.pinyinEngine.state == com.android.inputmethod.pinyin.PinyinState.PREDICT) {
            this.resetInput();
         }
      } else if(text.equals("中/EN")) {
         if(!chineseEnabled) {
            // handled is true at this point, so this branch flips the static flag on.
            chineseEnabled = handled;
         } else {
            chineseEnabled = false;
         }

         this.resetInput();
         this.refreshLabels();
         return handled;
      } else if(text.equals("空格键")) {
         if(this.pinyinEngine.candidates.size() > 0) {
            // Space commits the highlighted candidate.
            String candidate = this.pinyinEngine.getCandidate(this.candidateIndex);
            this.commitCandidate(candidate, start, end);
            return handled;
         }

         this.resetInput();
      } else if(text.equals(this.numericLabel)) {
         this.resetInput();
      } else if(text.equals("。")) {
         if(!this.pinyinEngine.candidates.isEmpty()) {
            String candidate = this.pinyinEngine.getCandidate(this.candidateIndex);
            this.commitCandidate(candidate, start, end);
         }

         this.resetInput();
         int selectionEnd = this.editText.getSelectionEnd();
         this.setCursorPosition(selectionEnd);
      } else if(text.equals("，")) {
         int selectionEnd = this.editText.getSelectionEnd();
         this.setCursorPosition(selectionEnd);
      } else {
         if(text.equals(this.enterLabel)) {
            int imeOptions = this.editText.getImeOptions();
            // 0 and 1 are EditorInfo's unspecified and none actions. For those a newline is
            // inserted at start and the cursor moves after it; any other action goes to
            // onEditorAction.
            if(imeOptions != 0 && imeOptions != 1) {
               this.editText.onEditorAction(imeOptions);
            } else {
               String newText = this.buildText("\n", start, end);
               this.editText.setText(newText);
               int cursor = start + 1;
               this.setCursorPosition(cursor);
            }

            // The keyboard is dismissed only after the done (6) and search (3) actions.
            if(imeOptions != 6 && imeOptions != 3) {
               return handled;
            }

            KeyboardManager manager = KeyboardManager.getInstance();
            manager.dismissKeyboard();
            return handled;
         }

         // Text reaches the engine only when it does not start with "*", Chinese is on, and the
         // input type is 1001, 1002 or 1003.
         if(!text.startsWith("*") && chineseEnabled && (this.inputType == 1001 || this.inputType == 1002 || this.inputType == 1003)) {
            // A second separator is ignored while the pinyin already ends with one.
            if(!text.equals("\'") || !this.pinyinEngine.getComposingText().endsWith("\'")) {
               // With no selected range, the engine is reset before the letter, so spelling starts
               // from scratch.
               if(start == end) {
                  this.resetInput();
               }

               char letter = text.toLowerCase(Locale.US).charAt(0);
               boolean newWord = false;
               // A letter starts a new word when nothing is spelled yet or the engine was showing
               // predictions.
               if(this.pinyinEngine.getSpellingLength() == 0 || this.pinyinEngine.state == com.android.inputmethod.pinyin.PinyinState.PREDICT) {
                  newWord = true;
               }

               this.pinyinEngine.state = com.android.inputmethod.pinyin.PinyinState.INPUT;
               this.pinyinEngine.addLetter(letter, newWord);
               this.pinyinEngine.choose(-1);
               String pinyin = this.pinyinEngine.getComposingText();
               String oldText = this.editText.getText().toString();
               // Example: "ab" with range 2..2 and pinyin "n" gives "abn" and composing region
               // 2..3.
               String newText = new StringBuilder(oldText).replace(start, end, pinyin).toString();
               this.editText.setText(newText);
               boolean textHandled = this.handleTextChange(oldText, newText, start, end);
               if(!textHandled) {
                  this.setComposingRegion(start, pinyin.length() + start);
                  this.candidateIndex = 0;
               }
            }

            this.layoutCandidates();
            return handled;
         }
      }

      return false;
   }

   @Override
   protected boolean handleZhenKey(KeyLabelDrawable key, int width, int height) {
      // For "*zhen", the toggle key is placed at the bottom-right corner of the last key in keys
      // and true is returned. Any other label returns false, after the key is remembered as
      // commaKey if it is the full-width comma.
      String label = key.getLabel();
      boolean handled;
      if(label.equals("*zhen")) {
         KeyLabelDrawable lastKey = this.keys.get(this.keys.size() - 1);
         int right = lastKey.getKeyBounds().right;
         int bottom = lastKey.getKeyBounds().bottom;
         this.positionKey(this.toggleKey, right, bottom, width, height);
         handled = true;
      } else {
         if(label.equals("，")) {
            this.commaKey = key;
         }

         handled = false;
      }

      return handled;
   }

   @Override
   protected String[] getCandidateLabels(int type) {
      String[] labels;
      switch(type) {
      case 1002:
      case 1003:
         // Types 1002 and 1003 use zhLabels, or zhLabelsAlt when Chinese is off; loadLabels fills
         // zhLabelsAlt from the English shift rows.
         labels = chineseEnabled?this.zhLabels:this.zhLabelsAlt;
         break;
      case 1004:
         labels = chineseEnabled?this.zhLabelsPage:this.enLabelsPage;
         break;
      case 1005:
         labels = chineseEnabled?this.zhLabelsExtra:this.enLabelsExtra;
         break;
      default:
         labels = chineseEnabled?this.zhLabels:this.enLabels;
      }

      return labels;
   }

   @Override
   protected String translateKeyName(String name) {
      // Maps *enter, *space and *123 to their displayed labels; any other name gets the empty
      // label.
      String label;
      switch(name) {
      case "*enter":
         label = "OK";
         break;
      case "*space":
         label = "空格键";
         break;
      case "*123":
         label = this.numericLabel;
         break;
      default:
         label = "";
      }

      return label;
   }

   @Override
   protected void layoutKeys() {
      // Unit 1 of applyDimension is dp, so the expand key is 60 dp wide at any screen density.
      float expandSize = TypedValue.applyDimension(1, 60.0F, this.getResources().getDisplayMetrics());
      int expandWidth = (int)expandSize;
      // Example: a 1000 by 424 pixel view gives keys 172 wide and 70 high. The close, up and down
      // keys then start 860 plus two gaps from the left.
      float width = 0.1728763F * (float)this.viewWidth;
      this.keyWidth = (int)width;
      float height = 0.16509435F * (float)this.viewHeight;
      this.keyHeight = (int)height;
      int top = this.gap * 3;
      int left = this.gap * 2;
      int pageKeysLeft = this.keyWidth * 5 + left;
      int right = this.viewWidth + -this.gap;
      // The up and down keys are both positioned relative to middle, one key height apart.
      int middle = (this.keyHeight + left + this.topOffset) / 2;
      this.expandKey.updateBounds(left, this.rowRects[0].bottom, top, expandWidth, false);
      this.closeKey.updateBounds(pageKeysLeft, top + this.keyHeight, top, right, false);
      this.upKey.updateBounds(pageKeysLeft, middle, middle - this.keyHeight, right, false);
      this.downKey.updateBounds(pageKeysLeft, middle + this.keyHeight, middle, right, false);
   }

   @Override
   public void onStateChange(int state) {
      com.android.inputmethod.pinyin.PinyinEngine engine = this.pinyinEngine;
      // The null check lets this run when no engine exists; once one exists, every state change
      // also resets input.
      if(engine != null) {
         this.resetInput();
      }

      super.onStateChange(state);
   }

   @Override
   protected String getEnterLabel(int imeAction) {
      String label;
      // The bits are tested from 7 down, and the first mask fully present wins. For example, 6
      // gives 完成, 3 gives 搜索, 2 gives 前往, and 0 or 1 give OK.
      if((imeAction & 7) == 7) {
         label = "返回";
      } else if((imeAction & 6) == 6) {
         label = "完成";
      } else if((imeAction & 5) == 5) {
         label = "继续";
      } else if((imeAction & 3) == 3) {
         label = "搜索";
      } else if((imeAction & 2) == 2) {
         label = "前往";
      } else {
         label = "OK";
      }

      return label;
   }

   @Override
   protected void createToolbar() {
      super.createToolbar();
      // The toggle label "中/EN" is exactly the text that handleKeyText treats as the language
      // switch. The other four keys use the * labels that onKeyClick and updateKeyIcon test.
      this.setupKey(this.toggleKey, "中/EN", true, false, -1);
      this.setupKey(this.expandKey, "*expand", true, true, 0);
      this.setupKey(this.closeKey, "*close", true, true, 0);
      this.setupKey(this.upKey, "*up", true, true, 1);
      this.setupKey(this.downKey, "*down", true, true, 1);
   }

   @Override
   protected void updateToggleKey() {
      KeyLabelDrawable key = this.toggleKey;
      key.fitTextToWidth();
   }

   @Override
   public void onShow() {
      // Input is reset before the base show, and again through onStateChange(1002) at the end.
      this.resetInput();
      super.onShow();
      this.prepareKeys();
      this.onStateChange(1002);
   }

   @Override
   public void onHide() {
      // The reset runs before the keys are released, so no composed state survives a hide.
      this.resetInput();
      this.releaseKeys();
      super.onHide();
   }

   @Override
   protected void loadLabels() {
      Resources resources = this.getResources();
      // Seven label sets are loaded. getCandidateLabels chooses among them by type and
      // chineseEnabled, and refreshLabels applies the current choice.
      this.zhLabels = resources.getStringArray(R.array.pinyin_rows_zh);
      this.enLabels = resources.getStringArray(R.array.pinyin_rows_en);
      this.zhLabelsAlt = resources.getStringArray(R.array.pinyin_rows_en_shift);
      this.zhLabelsPage = resources.getStringArray(R.array.pinyin_rows_zh_symbols);
      this.enLabelsPage = resources.getStringArray(R.array.pinyin_rows_en_symbols);
      this.zhLabelsExtra = resources.getStringArray(R.array.pinyin_rows_zh_numbers);
      this.enLabelsExtra = resources.getStringArray(R.array.pinyin_rows_en_numbers);
      this.refreshLabels();
      this.invalidate();
   }

   @Override
   protected void layoutCandidates() {
      this.refreshCommaKey();
      if(this.pinyinEngine.candidates.size() != 0) {
         Resources resources = this.getContext().getResources();
         // Example at density 1 and width 1000: reserved is 200, padding 50, charWidth 26 and
         // spacing 2, and x starts at 105, so 695 pixels remain. "你好" takes 2*26+50 = 102, leaving
         // 593.
         int reserved = (int)((float)this.viewWidth * 0.2F);
         int padding = (int)TypedValue.applyDimension(1, 50.0F, resources.getDisplayMetrics());
         int charWidth = (int)TypedValue.applyDimension(1, 26.0F, resources.getDisplayMetrics());
         int spacing = (int)((float)padding * 0.05F);
         int x = (int)TypedValue.applyDimension(1, 105.0F, resources.getDisplayMetrics());
         int remaining = this.viewWidth - reserved - x;
         this.drawKeys = true;

         // Candidates are placed in one row until the next one no longer fits.
         int index;
         for(index = 0; index < this.pinyinEngine.candidates.size(); ++index) {
            String candidate = (String)this.pinyinEngine.candidates.get(index);
            if(candidate.length() * charWidth + padding > remaining) {
               break;
            }

            this.candidateKey = new KeyLabelDrawable(this.context);
            this.candidateKey.setIconDrawable(this.candidateIcon.getConstantState().newDrawable());
            this.candidateKey.setSelectedDrawable(this.candidateSelectedIcon.getConstantState().newDrawable());
            this.candidateKey.setLabel(candidate);
            this.candidateKey.setAutoFit(true);
            this.candidateKey.setTextCentered(true);
            remaining -= candidate.length() * charWidth + padding;
            this.candidateKey.updateBounds(x + spacing, this.rowRects[0].bottom, this.rowRects[0].height(), candidate.length() * charWidth + padding - spacing, true);
            // Only the first candidate in the row is drawn as selected.
            this.candidateKey.setUseSelectedDrawable(index == 0);
            this.keys.add(this.candidateKey);
            x = this.candidateKey.getKeyBounds().right;
         }

         this.layoutPageKeys();
         // The expand key appears only when fewer candidates fit than pinyinEngine.candidateCount.
         if(index < this.pinyinEngine.candidateCount) {
            this.keys.add(this.expandKey);
         }
      }

   }

   @Override
   protected void refreshCommaKey() {
      super.refreshCommaKey();
      if(this.commaKey != null) {
         KeyLabelDrawable key;
         String label;
         // While pinyin is being spelled (candidates present and not PREDICT), the comma key shows
         // the apostrophe separator that handleKeyText accepts instead of the comma.
         if(this.pinyinEngine.candidates.isEmpty()) {
            key = this.commaKey;
            label = "，";
         } else {
            key = this.commaKey;
            if(this.pinyinEngine.state == com.android.inputmethod.pinyin.PinyinState.PREDICT) {
               label = "，";
            } else {
               label = "\'";
            }
         }

         key.setLabel(label);
      }

   }

   @Override
   public void onFinish() {
   }

   @Override
   protected void notifyClosed() {
      KeyboardManager manager = KeyboardManager.getInstance();
      manager.closeKeyboard();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // The background and keys are swapped only for the base draw and put back straight after, so
      // the rest of the class keeps seeing the normal key list.
      Drawable background = this.background;
      ArrayList keys = this.keys;
      if(this.composing) {
         this.background = this.pinyinBackground;
         this.keys = this.expandedKeys;
      }

      super.onDraw(canvas);
      this.background = background;
      this.keys = keys;
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Sized here so the grid background always spans the whole view.
      this.pinyinBackground.setBounds(0, 0, this.getWidth(), this.getHeight());
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // savedKeys also lets onKeyClick restore the normal list during the event; it then becomes
      // null and the restore below is skipped.
      this.savedKeys = this.keys;
      if(this.composing) {
         this.keys = this.expandedKeys;
      }

      boolean result = super.onTouchEvent(event);
      if(this.savedKeys != null) {
         this.keys = this.savedKeys;
         this.savedKeys = null;
      }

      return result;
   }
}
