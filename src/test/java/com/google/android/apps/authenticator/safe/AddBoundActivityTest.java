package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.EnterKeyActivity;
import com.sswl.safe.vivo.R;

import org.junit.Test;

public class AddBoundActivityTest extends AppTestBase {

    @Test
    public void listsTheOtherBoundAccountsAndSwitchesToOne() {
        String zhangsanKey = bind(login("zhangsan", "zs123456"));
        String lisiKey = bind(login("lisi", "ls123456"));
        Intent open = new Intent().putExtra("account", "lisi").putExtra("key", lisiKey);
        AuthenticatorActivity main = follow(launch(EnterKeyActivity.class, open), AuthenticatorActivity.class);

        main.findViewById(R.id.more_iv).performClick();
        AddBoundActivity others = follow(main, AddBoundActivity.class);
        ListView list = others.findViewById(R.id.add_bound_lv);
        await("the bound accounts", () -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        shadowOf(list).populateItems();
        assertEquals("zh***san", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent next = awaitStarted(others);
        assertEquals(EnterKeyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra("account"));
        assertEquals(zhangsanKey, next.getStringExtra("key"));
    }
}
