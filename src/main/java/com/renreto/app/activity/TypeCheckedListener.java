/*
 * Sets the activity's postType from the checked radio button: 1 for comment and 0 for topic, while
 * any other id leaves the value unchanged.
 */
package com.renreto.app.activity;

import android.widget.RadioGroup;

import com.renreto.app.R;

//选择评论类型
class TypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PostCommentActivity activity;

    TypeCheckedListener(PostCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_post_comment:
                activity.postType = 1;
                break;
            case R.id.btn_post_topic:
                activity.postType = 0;
                break;
            default:
                break;
        }
    }
}
