/*
 * Base activity that uses the activity_content layout and exposes its contentFL frame, injected by
 * annotation, for subclasses to fill with content.
 */
package com.quavoza.dxmovie.ui.base;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quavoza.dxmovie.R;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.activity_content)
public class ContentActivity extends BaseActivity {
    @ViewById(id = R.id.contentFL)
    protected FrameLayout contentFL;

    /**
     * Adds nothing beyond the base class onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
