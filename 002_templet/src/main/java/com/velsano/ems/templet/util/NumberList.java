package com.velsano.ems.templet.util;

import java.util.Vector;

/**
 * Number lists such as "1,3-5" (number_list_format), read through ExtendNumberList.
 */
public class NumberList {

    /**
     * @return 0 when the text is a number list, 1 when it is not
     */
    public static int isNumberListString(String numberList) {
        return numberList != null && ExtendNumberList.isExtendNumberList(numberList) ? 0 : 1;
    }

    /**
     * @return the greatest number of the list, 0 if the text is no number list
     */
    public static int getMaxNumber(String numberList) {
        if (isNumberListString(numberList) == 1) {
            return 0;
        }
        return (int) ExtendNumberList.getMaxFromExtendNumberList(numberList);
    }

    /**
     * @return the smallest number of the list, 0 if the text is no number list
     */
    public static int getMinNumber(String numberList) {
        if (isNumberListString(numberList) == 1) {
            return 0;
        }
        return (int) ExtendNumberList.getMinFromExtendNumberList(numberList);
    }

    /**
     * @return marks[n] is 1 for each number n (0 &lt;= n &lt; size) in the list, else 0
     */
    public static int[] getNumberStringList(String numberList, int size) {
        int[] marks = new int[Math.max(0, size)];
        String[] numbers = numberList == null ? null : ExtendNumberList.getNumberStringList(numberList);
        if (numbers != null) {
            for (int i = 0; i < numbers.length; i++) {
                int n = Integer.parseInt(numbers[i].trim());
                if (n >= 0 && n < marks.length) {
                    marks[n] = 1;
                }
            }
        }
        return marks;
    }

    /**
     * @return the numbers marked in marks (see getNumberStringList), ascending, as Integers
     */
    public static Vector getNumberStringlist(int[] marks) {
        Vector numbers = new Vector();
        for (int i = 0; marks != null && i < marks.length; i++) {
            if (marks[i] != 0) {
                numbers.add(Integer.valueOf(i));
            }
        }
        return numbers;
    }
}
