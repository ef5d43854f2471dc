/*
 * Empty generic base that only ties a presenter to a HttpResultListener type.
 */
package com.wb.bike.m.presenter;

import com.wb.bike.ride.callback.HttpResultListener;

public class BasePresenter<T extends HttpResultListener> {

}
