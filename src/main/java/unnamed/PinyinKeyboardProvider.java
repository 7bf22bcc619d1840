/*
 * Exposes the pinyin keyboard to KeyboardManager through the KeyboardProvider callbacks and keeps
 * at most one PinyinKeyboardView, held through a weak reference. createView must run first,
 * because it builds the view or reuses the cached one. The later callbacks (show, hide,
 * attachEditText, commitPending and the rest) look the view up again and do nothing once it has
 * been collected. register() hands the shared instance from PinyinProviderHolder to the manager.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PinyinKeyboardProvider implements KeyboardProvider {
   /**
    * Weak, so the provider never keeps a view alive by itself; a collected view is rebuilt on the
    * next createView.
    */
   private WeakReference viewRef;
   private int height;
   private int width;

   private PinyinKeyboardProvider() {
   }

   PinyinKeyboardProvider(byte unused) {
      this();
   }

   /**
    * Registers the shared holder instance rather than a new one, so each call passes the same
    * provider to the manager.
    */
   public static void register() {
      KeyboardManager manager = KeyboardManager.getInstance();
      PinyinKeyboardProvider provider = PinyinProviderHolder.provider;
      manager.register(provider);
   }

   @Override
   public View createView(Context context, int width, int height) {
      // A new view is built when none exists, when the old one was collected, or when the
      // requested size differs from the last call. For example, createView(ctx, 800, 300) after a
      // view built at 800x240 replaces the cached one.
      if(this.viewRef == null || this.viewRef.get() == null || this.width != width || this.height != height) {
         PinyinKeyboardView view = new PinyinKeyboardView(context, width, height);
         this.viewRef = new WeakReference(view);
      }

      // The size is recorded after the check, so the next call compares against this request.
      this.width = width;
      this.height = height;
      Object view = this.viewRef.get();
      return (View)view;
   }

   @Override
   public void setCandidateHeight(int state) {
      if(this.viewRef != null) {
         PinyinKeyboardView view = (PinyinKeyboardView)this.viewRef.get();
         if(view != null) {
            view.onStateChange(state);
         }
      }

   }

   @Override
   public void attachEditText(EditText editText) {
      if(this.viewRef != null) {
         PinyinKeyboardView view = (PinyinKeyboardView)this.viewRef.get();
         if(view != null) {
            view.attachEditText(editText);
         }
      }

   }

   @Override
   public View getView() {
      Object view = this.viewRef.get();
      return (View)view;
   }

   @Override
   public List getLanguages() {
      // Locale.CHINESE.toString() yields "zh", so the list always has exactly one entry, that
      // code.
      String language = Locale.CHINESE.toString();
      String[] languages = new String[]{language};
      return Arrays.asList(languages);
   }

   @Override
   public void hide() {
      if(this.viewRef != null) {
         PinyinKeyboardView view = (PinyinKeyboardView)this.viewRef.get();
         if(view != null) {
            view.onHide();
         }
      }

   }

   @Override
   public void finishInput() {
      if(this.viewRef != null) {
         PinyinKeyboardView view = (PinyinKeyboardView)this.viewRef.get();
         if(view != null) {
            view.finishInput();
         }
      }

   }

   @Override
   public String getKeyboardId() {
      return "com.bosch.myspin.keyboard.pinyin";
   }

   @Override
   public void show() {
      PinyinKeyboardView view = this.viewRef == null ? null : (PinyinKeyboardView)this.viewRef.get();
      if(view != null) {
         view.setShown(true);
      }
   }

   @Override
   public void dismiss() {
      PinyinKeyboardView view = this.viewRef == null ? null : (PinyinKeyboardView)this.viewRef.get();
      if(view != null) {
         view.setShown(false);
      }
   }

   @Override
   public void commitPending() {
      if(this.viewRef != null && this.viewRef.get() != null) {
         PinyinKeyboardView view = (PinyinKeyboardView)this.viewRef.get();
         // Commits only when the view reports pending text, so an idle keyboard leaves the field
         // unchanged.
         if(view.hasPendingText()) {
            PinyinKeyboardView pendingView = (PinyinKeyboardView)this.viewRef.get();
            pendingView.commitPending();
         }
      }

   }

   @Override
   public void refresh() {
      if(this.viewRef != null) {
         PinyinKeyboardView view = (PinyinKeyboardView)this.viewRef.get();
         if(view != null) {
            view.onShow();
         }
      }

   }
}
