/*
 * Orders Channel objects in ascending order of the int that getiNum returns, for use in sorting;
 * passing anything that is not a Channel throws ClassCastException at the cast.
 */
package com.mobile.widget.easy7.common.util;

import com.mobile.common.vo.Channel;

import java.util.Comparator;

/**
 * 排序工具类
 *
 */
public class SortComparatorUtil implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Channel obj1 = (Channel) o1;
        Channel obj2 = (Channel) o2;
        return obj1.getiNum() - obj2.getiNum();
    }

}
