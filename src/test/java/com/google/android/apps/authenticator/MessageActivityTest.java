package com.google.android.apps.authenticator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 18: posting feedback from the help screen's message entry. */
public class MessageActivityTest extends AppTestBase {

    private static void send(MessageActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        screen.findViewById(R.id.tv_setting).performClick();
    }

    @Test
    public void shortFeedbackIsRefusedAndADetailedOneIsPosted() {
        login("zhangsan", "zs123456");
        FeedbackActivity help = launch(FeedbackActivity.class, new Intent());
        help.findViewById(R.id.ll_message).performClick();
        MessageActivity screen = follow(help, MessageActivity.class);

        send(screen, "不好用");
        await("refusal", () -> "请您详细描述您的问题，不少于10个字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        send(screen, "动态密码在游戏登录时总是提示已过期，请帮忙看看");
        await("success", () -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }
}
