// Stand-in for q.rorbin BadgeView's Badge (not served by any registry): only the drag listener type
// that the app's tab adapter hands on.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
