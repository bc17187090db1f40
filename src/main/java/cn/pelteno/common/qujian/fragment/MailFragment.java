package cn.pelteno.common.qujian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.base.BaseFragment;

/**
 * 寄件: the app has no sending service of its own; parcels are sent at a cabinet, so the page says
 * how.
 */
public class MailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mail, container, false);
    }
}
