/*
 * Abstract cell-model base that adds no members to BaseVM; subclasses still supply getViewClass.
 */
package com.quavoza.dxmovie.application.base;

abstract public class BaseCM extends BaseVM {
}
