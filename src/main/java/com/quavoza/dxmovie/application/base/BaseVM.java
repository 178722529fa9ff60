/*
 * Abstract root of every view model here, leaving getViewClass from IViewModel to each subclass.
 */
package com.quavoza.dxmovie.application.base;

import com.solravia.android.model.IViewModel;

abstract public class BaseVM implements IViewModel {
}
