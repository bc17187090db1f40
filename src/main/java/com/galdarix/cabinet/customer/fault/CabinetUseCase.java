/*
 * Supplies a cabinet search result as a Flowable. On subscription it blocks its thread for 5000 ms
 * and then emits one list of five cabinet models, each of type 0.
 */
package com.galdarix.cabinet.customer.fault;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CabinetUseCase {
    public static Flowable<List<CabinetModel>> searchCabinet(String city, String query) {
        return Flowable.fromCallable(new Callable<List<CabinetModel>>() {
            @Override
            public List<CabinetModel> call() throws Exception {
                // The sleep runs inside the callable, so it blocks whichever thread the
                // subscription runs on, and only once something subscribes.
                Thread.sleep(5000);
                List<CabinetModel> cabinetModelList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    CabinetModel cabinetModel = new CabinetModel();
                    cabinetModel.setName("快递柜名称" + i);
                    // The distance is built by string concatenation: i = 3 gives "300m" and i = 0
                    // gives "000m".
                    cabinetModel.setDistance(i + "00m");
                    cabinetModel.setType(0);
                    cabinetModelList.add(cabinetModel);
                }
                return cabinetModelList;
            }
        });
    }
}
