/*
 * Holds the one provider instance that register() passes to KeyboardManager.
 */
package unnamed;

final class PinyinProviderHolder {
   static final PinyinKeyboardProvider provider = new PinyinKeyboardProvider((byte)0);
}
