/*
 * Declares one callback per section type; most take a HomeResult, the ad callback also takes an
 * int before it, and the news and service callbacks take their own result types instead.
 */
package com.galdarix.cabinet.customer.interfaces;

import com.galdarix.cabinet.customer.entity.HomeResult;
import com.galdarix.cabinet.customer.entity.HomeResultNews;
import com.galdarix.cabinet.customer.entity.HomeResultService;

public interface HomeTypeListener {
    void InitTypeBanner(HomeResult result);

    void InitTypeIcon(HomeResult result);

    void InitTypeSub(HomeResult result);

    void InitTypeAct(HomeResult result);

    void InitTypeRace(HomeResult result);

    void InitTypeAd(int data, HomeResult result);

    void InitTypeNews(HomeResultNews result);

    void InitTypeService(HomeResultService result);

}
