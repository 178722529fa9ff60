// Stand-in for Walle's channel reader (not served here): this build is not signed with a channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    /** An unsigned build carries no channel block, so there is none to read. */
    public static String getChannel(Context context) {
        return null;
    }
}
