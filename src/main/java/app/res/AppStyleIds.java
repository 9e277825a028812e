/*
 * Holds two constant int arrays, eight and seven ids long, as public static fields; the class has
 * no behavior of its own.
 */
package app.res;

/** Attribute resource ids of two styleables. **/
public final class AppStyleIds
{
public static final int[] primaryAttrs = {
0x7f03012c, 0x7f03012d, 0x7f03012e, 0x7f03012f, 0x7f030130, 0x7f030131, 0x7f030132, 0x7f030133
};

public static final int[] secondaryAttrs = {
0x7f03011a, 0x7f03015a, 0x7f030164, 0x7f03028e, 0x7f030297, 0x7f03029a, 0x7f0302d6
};
}
