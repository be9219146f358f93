package tai.mengzhu.circle.ad;

import tai.mengzhu.circle.base.BaseActivity;

/**
 * Stand-in for the ad base of the screens: ads are not rebuilt here, so it shows none.
 */
public abstract class AdActivity extends BaseActivity {
}
