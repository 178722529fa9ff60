/*
 * Fragment counterpart of ContentActivity: it uses the fragment_content layout and exposes the
 * injected contentFL frame to subclasses.
 */
package com.quavoza.dxmovie.ui.base;

import android.widget.FrameLayout;

import com.quavoza.dxmovie.R;
import com.solravia.android.utils.ui_inject.Layout;
import com.solravia.android.utils.ui_inject.ViewById;

@Layout(id = R.layout.fragment_content)
public class ContentFragment extends BaseFragment {
    @ViewById(id = R.id.contentFL)
    protected FrameLayout contentFL;
}
