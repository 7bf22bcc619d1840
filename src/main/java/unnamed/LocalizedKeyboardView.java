/*
 * Keyboard view whose rows and key labels come from one static KeyboardResources object shared by
 * every instance. reloadRows copies the four row sets, getRowsForMode picks one of them by mode,
 * and getKeyLabel maps special key names to localized strings. Typed and deleted characters pass
 * through a ComposingHelper, which may merge a character with the one before the cursor; after
 * either change, a mode of 1002 falls back to 1001.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public final class LocalizedKeyboardView
		extends KeyboardBaseView{

	private static final KeyboardResources resources;

	private String[] defaultRows;
	private String[] shiftRows;
	private String[] symbolRows;
	private String[] numberRows;
	private final ComposingHelper composer=new ComposingHelper();

	public LocalizedKeyboardView(Context context,int width,int height){
		super(context,width,height);
	}

	@Override
	protected void onInit(){
	}

	@Override
	protected String getKeyLabel(String key){
		HashMap<String, String> locStrings=resources.getKeyboardStrings();
		if("*enter".equals(key)){
			okLabel=locStrings.get("keyboard_ok");
			doneLabel=locStrings.get("keyboard_done");
			goLabel=locStrings.get("keyboard_go");
			prevLabel=locStrings.get("keyboard_prev");
			nextLabel=locStrings.get("keyboard_next");
			searchLabel=locStrings.get("keyboard_search");
			key=okLabel;
		}else if("*space".equals(key)){
			key=locStrings.get("keyboard_space");
		}else if("*abc".equals(key)){
			key=locStrings.get("keyboard_abc");
		}else if("*123".equals(key)){
			key=locStrings.get("keyboard_123");
		}else{
			key="";
		}
		return key;
	}

	@Override
	protected int resolveTagId(String tag){
		// Only *flyinpushed is accepted and maps to 0; any other tag throws.
		int image=0;
		if("*flyinpushed".equals(tag)){
			image=0;
		}else{
			throw new IllegalArgumentException("No resource found for tag ["+tag+"]");
		}
		return image;
	}

	@Override
	protected void onPrepare(){
	}

	@Override
	protected boolean onKeyHit(KeyLabelDrawable drawable,int x,int y){
		return false;
	}

	@Override
	protected boolean handleComposedInput(String character,int start,int end){
		char[] testChar=character.toCharArray();
		// Both tests must pass; at start 0 there is no preceding character, so false is returned.
		if(composer.isComposeKey(testChar[0])&&composer.isComposeTarget(testChar[0])){
			int cursorPosition=editText.getSelectionEnd();
			if(start>0){
				String text=editText.getText().toString();
				char cs=text.charAt(start-1);
				String composed=composer.composeChar(cs,testChar[0]);
				// The preceding character and the selected range are replaced by the composed
				// result; when that result is longer than one character the cursor moves one
				// further.
				String working=replaceRange(composed,start-1,end);
				editText.setText(working);
				if(!handleTextChange(text,working,start,end)){
					setCursorPosition(composed.length()>1 ? cursorPosition+1 : cursorPosition);
					resetShiftState();
				}
				return true;
			}
		}
		return false;
	}

	// Leave one-shot shift mode after a character was entered
	private void resetShiftState(){
		// 1002 is one of the two modes getRowsForMode maps to shift rows; only 1002 is reset to
		// 1001, and 1003 is left as it is.
		if(mode==1002){
			super.setKeyboardMode(1001);
		}
	}

	@Override
	protected void clearSuggestions(){
		KeyboardManager.getInstance().clear();
	}

	@Override
	protected String[] getRowsForMode(int mode){
		String[] rows;
		switch(mode){
			case 1002:
			case 1003:
				rows=shiftRows;
				break;
			case 1004:
				rows=symbolRows;
				break;
			case 1005:
				rows=numberRows;
				break;
			default:
				rows=defaultRows;
				break;
		}
		return rows;
	}

	@Override
	public void setKeyboardMode(int mode){
		boolean applyMode=this.mode!=mode;
		// A switch to 1003 from another mode sets 1001 instead, so 1003 is passed on only when it
		// is already current; a request for 1001 first refreshes the layout.
		if(applyMode&&mode==1003){
			super.setKeyboardMode(1001);
		}else{
			if(mode==1001)
				refreshLayout();
			super.setKeyboardMode(mode);
		}
	}

	@Override
	protected void reloadRows(){
		defaultRows=resources.getDefaultRows();
		shiftRows=resources.getShiftRows();
		symbolRows=resources.getSymbolRows();
		numberRows=resources.getNumberRows();
		refreshKeys();
		invalidate();
	}

	@Override
	public void show(){
		setVisibility(View.VISIBLE);
		setKeyboardMode(1001);
	}

	@Override
	protected boolean handleBackspace(int start,int end){
		boolean hasMultis=end-start!=0;
		// Only a collapsed cursor past position 0 is handled here, which keeps start-1 a valid
		// index; otherwise false is returned.
		if(hasMultis||end<=0)
			return false;
		String text=editText.getText().toString();
		char cs=text.charAt(start-1);
		String composed=composer.composeBackspace(cs);
		String working=replaceRange(composed,start-1,end);
		editText.setText(working);
		if(!handleTextChange(text,working,start,end)){
			// An empty composeBackspace result removes the character and the cursor steps back
			// one; otherwise the replacement stays and the cursor remains at end.
			int selectionStart=composed.isEmpty() ? end-1 : end;
			resetShiftState();
			setCursorPosition(selectionStart);
		}
		return true;
	}

	@Override
	public void onHide(){
	}

	static{
		// Runs once when the class loads, so every instance and every reloadRows call reads the
		// same resources object.
		resources=new KeyboardResourcesImpl.DefaultKeyboardResources();
	}

}
