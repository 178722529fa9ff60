/*
 * Fragment type with no members beyond BaseFragment.
 */
package com.quavoza.dxmovie.ui.base;

public class WebFragment extends BaseFragment {
}
