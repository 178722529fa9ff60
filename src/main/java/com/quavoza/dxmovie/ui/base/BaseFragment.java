/*
 * Abstract fragment base for the app that adds no members to UlfyBaseFragment.
 */
package com.quavoza.dxmovie.ui.base;

import com.solravia.android.extra.base.UlfyBaseFragment;

public abstract class BaseFragment extends UlfyBaseFragment {
}
