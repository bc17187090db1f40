/* Stand-in for BadgeView's Badge interface (q.rorbin.badgeview, not served). */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge setBadgeBackgroundColor(int color);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge bindTarget(View targetView);

    Badge setBadgeText(String text);

    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
