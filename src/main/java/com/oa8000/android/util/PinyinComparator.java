package com.oa8000.android.util;

import com.oa8000.android.common.model.ObjectModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		String str1 = ((ObjectModel)o1).getmPy();
		String str2 = ((ObjectModel)o2).getmPy();
		if(str1 != null && str2 != null){
			return str1.compareTo(str2);
		}
		// A null key sorts before any other; two null keys compare as equal.
		return str1 == null ? (str2 == null ? 0 : -1) : 1;
	}
}
