/*
 * Orders ScenicCityInfo values ascending by comparing the values returned from getSortLetters.
 */
package com.norlaza.itp.view.sortlistview;

import com.norlaza.itp.entity.ScenicCityInfo;

import java.util.Comparator;

/**
 * Description : 根据英文字母排列，实现Comparator接口的排序.
 */
public class PinyinComparator implements Comparator<ScenicCityInfo> {

    @Override
    public int compare(ScenicCityInfo o1, ScenicCityInfo o2) {
        // The result's sign passes straight through, with no tie-breaking on equal letters.
        int temp = o1.getSortLetters().compareTo(o2.getSortLetters());
        return temp;
    }


}
