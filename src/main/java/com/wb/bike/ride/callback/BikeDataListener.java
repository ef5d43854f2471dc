package com.wb.bike.ride.callback;

import com.wb.bike.m.bean.CarListBean;
import com.wb.bike.m.bean.MacBean;
import com.wb.bike.m.bean.UseBean;

public interface BikeDataListener extends HttpResultListener {

	void onMessage(String message);

	void onError(String message);

	void onWarning(String message);

	void onNotice(String message);

	void onUseLoaded(UseBean use);

	void onMacLoaded(MacBean mac);

	void onCarListLoaded(CarListBean carList);
}
