/*
 * Supplies a keyboard's locale, its default, number, symbol and shift row sets, and localized
 * label strings.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

public interface KeyboardResources{
	
	public Locale getLocale();
	
	public String[] getDefaultRows();

	public String[] getNumberRows();

	public String[] getSymbolRows();

	public String[] getShiftRows();

	public HashMap<String, String> getKeyboardStrings();

}
