// Stand-in for the Mintegral SDK's settings holder.
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean IS_DOWANLOAD_FINSH_PLAY;
}
