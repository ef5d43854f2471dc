/*
 * Implementers receive onHttpResult from HttpResultListener plus order start, end and cancel
 * events, notices, and loaded use, MAC and car-list beans.
 */
package com.wb.bike.ride.callback;

import com.wb.bike.m.bean.CarListBean;
import com.wb.bike.m.bean.MacBean;
import com.wb.bike.m.bean.UseBean;

public interface BikeDataListener extends HttpResultListener {

	void onOrderStarted(String json);

	void onOrderEnded(String summary);

	void onOrderCancelled(String json);

	void onNotice(String message);

	void onUseLoaded(UseBean use);

	void onMacLoaded(MacBean mac);

	void onCarListLoaded(CarListBean carList);
}
