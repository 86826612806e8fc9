package com.renreto.app.activity;

import com.renreto.app.activity.jianbao.JianbaoRandomActivity;

/**
 * "穿越" from the same-city page: the same random-club topic screen as JianbaoRandomActivity.
 */
public class RandomActivity extends JianbaoRandomActivity {
}
