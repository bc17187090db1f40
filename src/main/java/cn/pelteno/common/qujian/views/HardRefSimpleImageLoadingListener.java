package cn.pelteno.common.qujian.views;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A loading listener that remembers which page asked for the image, so a result that arrives after
 * the pager moved on can be told apart.
 */
public class HardRefSimpleImageLoadingListener extends SimpleImageLoadingListener {
    public int identifier;

    public HardRefSimpleImageLoadingListener(int identifier) {
        this.identifier = identifier;
    }
}
