/*
 * Adapts the PinyinDecoderBase operations to static native entry points on PinyinDecoderService.
 * Nearly every method passes its arguments straight through and returns the native result
 * unchanged, so any decoding state lives behind those static calls and this class keeps none
 * beyond the service reference. Only getChoiceList and getJoinedChoices loop over native choices
 * to build their results. Only syncUserDict and beginSync use the service instance: they ask it to
 * fill a 100-byte buffer before deciding whether to call native code at all.
 */
package com.android.inputmethod.pinyin;

import java.util.List;
import java.util.Vector;

/**
 * Uses actual natively compiled shared objects to perform pinyin decoding.
 *
 */
final class NativePinyinDecoder extends PinyinDecoderBase {
	/**
	 * Used only by syncUserDict and beginSync to fill their scratch buffer; every other method
	 * calls static methods and ignores this instance.
	 */
	private PinyinDecoderService service;
	
	NativePinyinDecoder(PinyinDecoderService service) {
		this.service = service;
	}
	
	@Override
	public final int getDecoderType() {
		// Returns a fixed constant that identifies this decoder implementation to callers of
		// getDecoderType.
		return 12345;
	}

    @Override
    public final int addLetter(byte ch) {
        return PinyinDecoderService.nativeImAddLetter(ch);
    }

    @Override
    public final int deleteSearch(int pos, boolean is_posInSpl,
			boolean clear_fixedlen) {
        return PinyinDecoderService.nativeImDelSearch(pos, is_posInSpl, clear_fixedlen);
    }

    @Override
    public final int getPredictsNum(String fixedStr) {
        return PinyinDecoderService.nativeImGetPredictsNum(fixedStr);
    }

    @Override
    public final int search(byte[] pyBuf, int pyLen) {
        return PinyinDecoderService.nativeImSearch(pyBuf, pyLen);
    }

    @Override
    public final String getChoice(int choiceId) {
        return PinyinDecoderService.nativeImGetChoice(choiceId);
   }

    @Override
    public final String getPyStr(boolean decoded) {
        return PinyinDecoderService.nativeImGetPyStr(decoded);
    }

    @Override
    public final List getChoiceList(int choicesStart, int choicesNum, int activeCmpsLen) {
        Vector vector = new Vector();
        String string;
        // Reads choices choicesStart through choicesStart + choicesNum - 1 one at a time from
        // native code; a choicesNum of zero or less yields an empty list.
        for (int i = choicesStart; i < choicesStart + choicesNum; i++) {
            string = PinyinDecoderService.nativeImGetChoice(i);
            // Only the choice at absolute index 0 is trimmed, so this applies only when the range
            // starts at 0. For example, choice 0 of length 3 with activeCmpsLen 2 keeps just its
            // last character, and an activeCmpsLen longer than the string throws
            // StringIndexOutOfBoundsException.
            if (i == 0) {
                string = string.substring(activeCmpsLen);
            }
            vector.add(string);
        }
        return vector;
    }

    @Override
    public final void setMaxLens(int maxSpsLen, int maxHzsLen) {
        PinyinDecoderService.nativeImSetMaxLens(maxSpsLen, maxHzsLen);
    }

    @Override
    public final int getPyStrLen(boolean decoded) {
        return PinyinDecoderService.nativeImGetPyStrLen(decoded);
    }

    @Override
    public final String getJoinedChoices(int selectedChoicesNum) {
        String joinedChoices = null;
        // Joins choices 0 to selectedChoicesNum - 1 with single spaces, so 3 gives "c0 c1 c2".
        // With 0 or fewer the loop never runs and null is returned rather than an empty string.
        for (int i = 0; i < selectedChoicesNum; i++) {
            if (joinedChoices == null) {
                joinedChoices = PinyinDecoderService.nativeImGetChoice(i);
            } else {
                joinedChoices = joinedChoices + " "
                        + PinyinDecoderService.nativeImGetChoice(i);
            }
        }
        return joinedChoices;
    }

    @Override
    public final String syncUserDict(String text) {
        byte[] tmpBuff = new byte[100];
        // The native sync call runs only when fillBuffer returns true; otherwise the buffer is
        // discarded and null is returned.
        boolean needReset = service.fillBuffer(tmpBuff);
        String restText = null;
        if (needReset) {
            restText = PinyinDecoderService.nativeSyncUserDict(tmpBuff, text);
        }
        return restText;
    }

    @Override
    public final List getPredictItems(int predictNo, int predictNum) {
        Vector predictItems = new Vector();
        for (int i = predictNo; i < predictNo + predictNum; i++) {
            predictItems.add(PinyinDecoderService.nativeImGetPredictItem(i));
        }
        return predictItems;
    }
    
    @Override
    public final void resetSearch() {
        PinyinDecoderService.nativeImResetSearch();
    }
    
    @Override
    public final int choose(int candId) {
        return PinyinDecoderService.nativeImChoose(candId);
    }
    
    @Override
    public final int putLemmas(String words) {
    	return PinyinDecoderService.nativeSyncPutLemmas(words);
    }
    
    @Override
    public final int[] getSplStart() {
		return PinyinDecoderService.nativeImGetSplStart();
	}
    
    @Override
    public final int cancelLastChoice() {
    	return PinyinDecoderService.nativeImCancelLastChoice();
    }
    
    @Override
    public final String getPredictItem(int predictNo) {
    	return PinyinDecoderService.nativeImGetPredictItem(predictNo);
    }
    
    @Override
    public final int getFixedLen() {
    	return PinyinDecoderService.nativeImGetFixedLen();
    }
    
    @Override
    public final boolean cancelInput() {
    	return PinyinDecoderService.nativeImCancelInput();
    }
    
    @Override
    public final void flushCache() {
    	PinyinDecoderService.nativeImFlushCache();
    }
    
    @Override
    public final boolean beginSync() {
    	byte[] tmpBuff = new byte[100];
        // Same gate as syncUserDict: the native session begins only when fillBuffer reports true,
        // and otherwise false is returned without any native call.
        boolean needReset = service.fillBuffer(tmpBuff);
        boolean result = false;
        if (needReset) {
            result = PinyinDecoderService.nativeSyncBegin(tmpBuff);
        }
        return result;
    }
    
    @Override
    public final void finishSync() {
    	PinyinDecoderService.nativeSyncFinish();
    }
    
    @Override
    public final String getLemmas() {
    	return PinyinDecoderService.nativeSyncGetLemmas();
    }
    
    @Override
    public final int getLastCount() {
    	return PinyinDecoderService.nativeSyncGetLastCount();
    }
    
    @Override
    public final int getTotalCount() {
    	return PinyinDecoderService.nativeSyncGetTotalCount();
    }
    
    @Override
    public final void clearLastGot() {
    	PinyinDecoderService.nativeSyncClearLastGot();
    }
    
    @Override
    public final int getCapacity() {
    	return PinyinDecoderService.nativeSyncGetCapacity();
    }
}
