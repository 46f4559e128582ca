package com.oa8000.android.util;

import com.oa8000.android.common.model.ObjectModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String pinyin1 = ((ObjectModel)o1).getmPy();
		String pinyin2 = ((ObjectModel)o2).getmPy();
		if(pinyin1 != null && pinyin2 != null){
			return pinyin1.compareTo(pinyin2);
		}
		// A null key sorts before any other; two null keys compare as equal.
		return pinyin1 == null ? (pinyin2 == null ? 0 : -1) : 1;
	}
}
