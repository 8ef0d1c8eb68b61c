/*
 * Expands a string into every pinyin spelling it can have. Each character's readings come from
 * pinyin4j in lowercase, without tones and with v for ü, and are crossed with every prefix built
 * so far.
 */
package com.norlaza.itp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 汉字转拼音（交给pinyin4j）：返回全部读音组合的小写全拼，多音字各种组合都有；
 * 非汉字原样保留（小写）
 */
public class PinYin4j {

	public Set<String> getPinyin(String src) {
		Set<String> result = new LinkedHashSet<String>();
		if (src == null) {
			return result;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		// One empty prefix seeds the cross product, so an empty src returns a set holding just the
		// empty string.
		result.add("");
		for (char c : src.toCharArray()) {
			Set<String> readings = new LinkedHashSet<String>();
			try {
				String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (arr != null) {
					for (String s : arr) {
						readings.add(s);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A character with no readings, or whose lookup threw, keeps itself lowercased, so
			// "A1" stays "a1".
			if (readings.isEmpty()) {
				readings.add(String.valueOf(c).toLowerCase());
			}
			// A HashSet drops duplicate spellings, so after the first character the order is not
			// insertion order. Two characters with 2 and 3 readings give up to 6 strings.
			Set<String> next = new HashSet<String>();
			for (String prefix : result) {
				for (String r : readings) {
					next.add(prefix + r);
				}
			}
			result = next;
		}
		return result;
	}
}
