/*
 * Produces sample fault lists by page number without any network call. getList wraps generateList
 * in a deferred Observable, so the work runs on whichever scheduler subscribes. Each call blocks
 * for about five seconds before it returns.
 */
package com.galdarix.cabinet.customer.fault;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class FaultUseCase {
    public static Observable<List<FaultModel>> getList(final int page) {
        return Observable.fromCallable(new Callable<List<FaultModel>>() {
            @Override
            public List<FaultModel> call() throws Exception {
                return generateList(page);
            }
        });
    }

    private static List<FaultModel> generateList(int page) {
        List<FaultModel> list;
        try {
            // An interrupt is printed and ignored, and the list is still built.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Pages above 5 give an empty list; any other page, 0 and negatives included, gives 10
        // items. For example, page 2 yields names that begin with "2" and end with index 0 through
        // 9.
        if (page > 5) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                FaultModel faultModel = new FaultModel();
                faultModel.setName(page + "示例市示例街区快递柜" + i);
                faultModel.setCode("2017030400001");
                faultModel.setType("取件跳转到投递页面入密码箱门未开");
                faultModel.setCommitTime(new Date());
                faultModel.setAcceptTime(new Date());
                list.add(faultModel);
            }
        }
        return list;
    }
}
