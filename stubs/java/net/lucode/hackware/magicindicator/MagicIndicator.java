// Stand-in for MagicIndicator (the ViewPager tab indicator library, not served here): a plain container that
// com.solravia.android.extra.linkage.MagicTabPagerLinkage fills with its title bar.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
