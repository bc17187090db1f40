/* Stand-in for the UMeng share SDK's UMWeb (not served): sharing is not available, so the link, title, thumb and description are not kept. */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
