/*
 * Lets the user write a feed and sends it with CircleManager.publish. The caller starts it through
 * startForResult and gets RESULT_OK once the server accepts the post. A failure leaves the screen
 * open with the text kept.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.bgcy.R;
import com.belrebex.core.utils.ErrorHandler;
import com.belrebex.qoffice.biz.circle.manager.CircleManager;

/**
 * Publishes a feed to the work circle; answers RESULT_OK once the feed is on the server.
 */
public class PublishWCActivity extends SwipeBackActivity {

    @BindView(R.id.et_content)
    EditText mEtContent;

    /**
     * The caller gets RESULT_OK in onActivityResult under this requestCode once publishing
     * succeeds.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PublishWCActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_wc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
    }

    @OnClick(R.id.tv_publish)
    void publish() {
        // Leading and trailing spaces are cut before both the empty check and the send, so text of
        // only spaces counts as empty.
        String content = mEtContent.getText().toString().trim();
        // Empty text never reaches the server; a tip is shown and the screen stays open.
        if (content.isEmpty()) {
            showToast(getString(R.string.publish_empty_tips));
            return;
        }
        // The subscription is kept in disposables with the others, and applySchedulers sets the
        // threads the call and its answer run on.
        disposables.add(CircleManager.getInstance().publish(content).compose(RxSchedulers.applySchedulers())
                .subscribe(feed -> {
                    // The new FeedVO is not passed back; the caller only learns that publishing
                    // succeeded and has to reload to show the post.
                    setResult(RESULT_OK);
                    finish();
                }, e -> ErrorHandler.handle(e, (code, message) -> showToast(message))));
    }
}
