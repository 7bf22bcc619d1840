/*
 * STAND-IN for the native part of the pinyin engine (libjni_pinyinime.so with its dictionary),
 * which is not available here. It keeps the JNI entry points that NativePinyinDecoder calls and
 * hands each on to Debian's libgooglepinyin0 (a fork of the same engine: package
 * libgooglepinyin0, /usr/lib/<arch>/libgooglepinyin.so.0 with googlepinyin/data/dict_pinyin.dat)
 * through JNA. The decoder is opened on the first call with that system dictionary and the user
 * dictionary the service names.
 */
package com.android.inputmethod.pinyin;

import android.content.Context;

import com.sun.jna.Function;
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Unlike the Android pinyin IME's PinyinDecoderService, which is a Service whose native methods
 * come from its own JNI library, this stub is a plain class built with a Context, and each method
 * calls through JNA into a decoder library found on the system.
 */
public class PinyinDecoderService {

    /** The C interface of the engine (size_t as NativeLong, char16 as char). */
    interface Engine extends Library {
        boolean im_open_decoder(String sysDict, String usrDict);

        void im_set_max_lens(NativeLong maxSpsLen, NativeLong maxHzsLen);

        void im_flush_cache();

        NativeLong im_search(byte[] spsBuf, NativeLong spsLen);

        NativeLong im_delsearch(NativeLong pos, boolean isPosInSplid, boolean clearFixedThisStep);

        void im_reset_search();

        NativeLong im_add_letter(byte ch);

        Pointer im_get_sps_str(NativeLongByReference decodedLen);

        Pointer im_get_candidate(NativeLong candId, char[] candStr, NativeLong maxLen);

        NativeLong im_get_spl_start_pos(PointerByReference splStart);

        NativeLong im_choose(NativeLong candId);

        NativeLong im_cancel_last_choice();

        NativeLong im_get_fixed_len();

        boolean im_cancel_input();

        NativeLong im_get_predicts(char[] hisBuf, PointerByReference preBuf);
    }

    /** Characters of one prediction, its terminating NUL included. */
    private static final int PREDICT_ITEM_CHARS = 8;
    private static final int CHOICE_CHARS = 256;
    private static final int SYNC_BUFFER_CHARS = 1024 * 32;

    private static NativeLibrary library;
    private static Engine engine;
    private static Pointer predicts;
    private static int predictCount;
    /** The engine's user dictionary synchroniser (a C++ object), while a sync runs. */
    private static Memory sync;

    private final Context context;

    public PinyinDecoderService(Context context) {
        this.context = context;
        // Here the decoder is opened only once per process, at the first construction, with the
        // user dictionary in that context's files directory; later instances keep the first
        // decoder, whereas the IME service opens its decoder when the service is created.
        open(new File(context.getFilesDir(), "usr_dict.dat").getPath());
    }

    /**
     * Writes the user dictionary's file name, NUL-terminated, into the buffer.
     */
    boolean fillBuffer(byte[] buffer) {
        final byte[] name = new File(context.getFilesDir(), "usr_dict.dat").getPath().getBytes(Charset.forName("UTF-8"));
        if (name.length >= buffer.length) {
            return false;
        }
        System.arraycopy(name, 0, buffer, 0, name.length);
        buffer[name.length] = 0;
        return true;
    }

    private static synchronized void open(String usrDict) {
        if (engine != null) {
            return;
        }
        File[] found = new File("/usr/lib").listFiles((dir, name) -> new File(dir, name + "/libgooglepinyin.so.0").exists());
        if (found == null || found.length == 0) {
            throw new UnsatisfiedLinkError("libgooglepinyin.so.0 not found under /usr/lib/<arch>: install libgooglepinyin0");
        }
        library = NativeLibrary.getInstance(new File(found[0], "libgooglepinyin.so.0").getPath());
        engine = Native.load(library.getFile().getPath(), Engine.class);
        // The system dictionary comes from the library's directory, not from the app's packaged
        // raw resource that the IME service opens.
        final String sysDict = new File(found[0], "googlepinyin/data/dict_pinyin.dat").getPath();
        if (!engine.im_open_decoder(sysDict, usrDict)) {
            throw new IllegalStateException("Could not open the pinyin decoder with " + sysDict);
        }
    }

    private static NativeLong size(long value) {
        return new NativeLong(value);
    }

    private static String string(byte[] nulTerminated) {
        int length = 0;
        while (length < nulTerminated.length && nulTerminated[length] != 0) {
            length++;
        }
        return new String(nulTerminated, 0, length, Charset.forName("UTF-8"));
    }

    private static String string(char[] nulTerminated) {
        int length = 0;
        while (length < nulTerminated.length && nulTerminated[length] != 0) {
            length++;
        }
        return new String(nulTerminated, 0, length);
    }

    private static char[] nulTerminated(String text) {
        final char[] chars = new char[text.length() + 1];
        text.getChars(0, text.length(), chars, 0);
        return chars;
    }

    static synchronized int nativeImSearch(byte[] pyBuf, int pyLen) {
        return engine.im_search(pyBuf, size(pyLen)).intValue();
    }

    static synchronized int nativeImAddLetter(byte ch) {
        return engine.im_add_letter(ch).intValue();
    }

    static synchronized int nativeImDelSearch(int pos, boolean isPosInSpl, boolean clearFixedLen) {
        return engine.im_delsearch(size(pos), isPosInSpl, clearFixedLen).intValue();
    }

    static synchronized int nativeImChoose(int candId) {
        return engine.im_choose(size(candId)).intValue();
    }

    static synchronized int nativeImCancelLastChoice() {
        return engine.im_cancel_last_choice().intValue();
    }

    static synchronized void nativeImResetSearch() {
        engine.im_reset_search();
    }

    static synchronized boolean nativeImCancelInput() {
        return engine.im_cancel_input();
    }

    static synchronized String nativeImGetChoice(int choiceId) {
        final char[] choice = new char[CHOICE_CHARS];
        return engine.im_get_candidate(size(choiceId), choice, size(CHOICE_CHARS)) == null ? "" : string(choice);
    }

    /** @return the spelling, or its decoded part only. */
    static synchronized String nativeImGetPyStr(boolean decoded) {
        final NativeLongByReference decodedLen = new NativeLongByReference();
        final String spelling = engine.im_get_sps_str(decodedLen).getString(0, "US-ASCII");
        return decoded ? spelling.substring(0, (int) decodedLen.getValue().longValue()) : spelling;
    }

    static synchronized int nativeImGetPyStrLen(boolean decoded) {
        return nativeImGetPyStr(decoded).length();
    }

    /**
     * @return the number of syllables, their starts in the spelling, then the end of the last.
     */
    static synchronized int[] nativeImGetSplStart() {
        final PointerByReference starts = new PointerByReference();
        final int count = engine.im_get_spl_start_pos(starts).intValue();
        final int[] result = new int[count + 2];
        result[0] = count;
        if (count > 0) {
            final char[] values = starts.getValue().getCharArray(0, count + 1);
            for (int i = 0; i <= count; i++) {
                result[i + 1] = values[i];
            }
        }
        return result;
    }

    static synchronized int nativeImGetFixedLen() {
        return engine.im_get_fixed_len().intValue();
    }

    static synchronized void nativeImSetMaxLens(int maxSpsLen, int maxHzsLen) {
        engine.im_set_max_lens(size(maxSpsLen), size(maxHzsLen));
    }

    static synchronized void nativeImFlushCache() {
        engine.im_flush_cache();
    }

    /** Predicts what follows the last characters of the fixed text. */
    static synchronized int nativeImGetPredictsNum(String fixedStr) {
        final String history = fixedStr.length() > PREDICT_ITEM_CHARS - 1
                ? fixedStr.substring(fixedStr.length() - (PREDICT_ITEM_CHARS - 1)) : fixedStr;
        final PointerByReference items = new PointerByReference();
        predictCount = engine.im_get_predicts(nulTerminated(history), items).intValue();
        predicts = items.getValue();
        return predictCount;
    }

    static synchronized String nativeImGetPredictItem(int predictNo) {
        if (predicts == null || predictNo < 0 || predictNo >= predictCount) {
            return "";
        }
        return string(predicts.getCharArray((long) predictNo * PREDICT_ITEM_CHARS * 2, PREDICT_ITEM_CHARS));
    }

    // ---- user dictionary synchronisation, through the engine's Sync object ----

    private static Function syncMethod(String mangledName) {
        return library.getFunction(mangledName);
    }

    static synchronized boolean nativeSyncBegin(byte[] fileName) {
        if (sync == null) {
            sync = new Memory(256);
            sync.clear();
            syncMethod("_ZN10ime_pinyin4SyncC1Ev").invokeVoid(new Object[]{sync});
        }
        return syncMethod("_ZN10ime_pinyin4Sync5beginEPKc").invokeInt(new Object[]{sync, string(fileName)}) != 0;
    }

    static synchronized void nativeSyncFinish() {
        if (sync != null) {
            syncMethod("_ZN10ime_pinyin4Sync6finishEv").invokeVoid(new Object[]{sync});
        }
    }

    /** Puts the lemmas into the user dictionary; @return how many were put. */
    static synchronized int nativeSyncPutLemmas(String words) {
        return sync == null ? 0
                : syncMethod("_ZN10ime_pinyin4Sync10put_lemmasEPti").invokeInt(new Object[]{sync, words.toCharArray(), words.length()});
    }

    /** @return the lemmas of the user dictionary not yet got. */
    static synchronized String nativeSyncGetLemmas() {
        if (sync == null) {
            return "";
        }
        final char[] buffer = new char[SYNC_BUFFER_CHARS];
        final int length = syncMethod("_ZN10ime_pinyin4Sync10get_lemmasEPti").invokeInt(new Object[]{sync, buffer, buffer.length});
        return new String(buffer, 0, Math.max(0, length));
    }

    static synchronized int nativeSyncGetLastCount() {
        return sync == null ? 0 : syncMethod("_ZN10ime_pinyin4Sync18get_last_got_countEv").invokeInt(new Object[]{sync});
    }

    static synchronized int nativeSyncGetTotalCount() {
        return sync == null ? 0 : syncMethod("_ZN10ime_pinyin4Sync15get_total_countEv").invokeInt(new Object[]{sync});
    }

    static synchronized void nativeSyncClearLastGot() {
        if (sync != null) {
            syncMethod("_ZN10ime_pinyin4Sync14clear_last_gotEv").invokeVoid(new Object[]{sync});
        }
    }

    static synchronized int nativeSyncGetCapacity() {
        return sync == null ? 0 : syncMethod("_ZN10ime_pinyin4Sync12get_capacityEv").invokeInt(new Object[]{sync});
    }

    /** Merges the lemmas into the user dictionary; @return the lemmas it then holds not yet got. */
    static synchronized String nativeSyncUserDict(byte[] fileName, String text) {
        if (!nativeSyncBegin(fileName)) {
            return null;
        }
        nativeSyncPutLemmas(text);
        final String lemmas = nativeSyncGetLemmas();
        nativeSyncFinish();
        return lemmas;
    }
}
