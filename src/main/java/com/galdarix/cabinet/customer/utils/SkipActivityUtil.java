package com.galdarix.cabinet.customer.utils;

import android.content.Context;
import android.content.Intent;

import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.events.TabSwitchEvent;
import cn.pelteno.common.model.ActionEntity;

import com.galdarix.cabinet.customer.LeJiaApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Returns to the main tab screen and selects one of its bottom tabs.
 */
public class SkipActivityUtil {

    public void skip(ActionEntity.BottomStatus status) {
        skipInt(status.getId());
    }

    /**
     * Brings the running MainUIActivity to the front (the screens above it close) and switches it
     * to the tab at index; an index past the last tab leaves the selection as it is.
     */
    public void skipInt(int index) {
        Context context = LeJiaApplication.getInstance();
        Intent intent = new Intent(context, MainUIActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        EventBus.getDefault().post(new TabSwitchEvent(index));
    }
}
