/*
 * Checks the help screen's message entry, reached from FeedbackActivity's ll_message row after a
 * login. A three-character message is refused with a toast asking for at least ten characters and
 * the screen stays open. A longer message gets a success toast and the screen finishes.
 */
package com.google.android.apps.authenticator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sswl.safe.vivo.R;

import org.junit.Test;

/** Job 18: posting feedback from the help screen's message entry. */
public class MessageActivityTest extends AppTestBase {

    private static void send(MessageActivity screen, String text) {
        type(screen, R.id.et_content, text);
        screen.findViewById(R.id.tv_setting).performClick();
    }

    @Test
    public void shortFeedbackIsRefusedAndADetailedOneIsPosted() {
        login("zhangsan", "zs123456");
        FeedbackActivity help = launch(FeedbackActivity.class, new Intent());
        MessageActivity screen = clickTo(help, R.id.ll_message, MessageActivity.class);

        send(screen, "不好用");
        awaitToast("请您详细描述您的问题，不少于10个字");
        assertFalse(screen.isFinishing());

        send(screen, "动态密码在游戏登录时总是提示已过期，请帮忙看看");
        awaitToast("留言成功");
        assertTrue(screen.isFinishing());
    }
}
