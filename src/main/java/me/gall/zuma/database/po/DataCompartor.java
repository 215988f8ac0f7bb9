/*
 * Orders Data by numeric id; if either id is null or not an integer, the pair compares as equal.
 */
package me.gall.zuma.database.po;

import java.util.Comparator;

public class DataCompartor implements Comparator<Data> {
    @Override
    public int compare(Data o1, Data o2) {
        int result = 0;
        try {
            int i1 = Integer.valueOf(o1.getId());
            int i2 = Integer.valueOf(o2.getId());
            result = i1 - i2;
        } catch (NumberFormatException e) {
        }
        return result;
    }
}
